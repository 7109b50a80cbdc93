/*
 * Contract for a company screen opened from a store: it supplies store and company ids plus
 * attention state, and receives results.
 */
package com.prinelia.kuaizhi.model_company.view;

import com.prinelia.library.data.model.DataResult;

public interface ICompanyFromStoreView {

    String getStoreId();

    boolean getIsAttention();

    String getCompanyId();

    String getCompanyIds();

    // callback
    void getCompanyDetailComplete(DataResult dataResult);

    void attentionCompanyComplete(DataResult dataResult);
    void getApplyCompanyComplete(DataResult dataResult);
}
