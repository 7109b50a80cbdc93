/*
 * Contract for a company detail screen: it supplies company ids, location, type and attention
 * state, and receives detail, apply and attention results.
 */
package com.prinelia.kuaizhi.model_company.view;

import com.prinelia.library.data.model.DataResult;

public interface ICompanyDetailView {


    void setjhCount(int jh_count);

    boolean getIsAttention();

    String getCompanyId();

    String getLongitude();

    String getLatitude();

    String getCompanyIds();

    String getType();
    // callback
    void getCompanyDetailComplete(DataResult dataResult);
    /**
     * Unlike the other two callbacks, the apply result arrives as a plain String.
     */
    void getApplyCompanyComplete(String dataResult);
    void attentionCompanyComplete(DataResult dataResult);
}
