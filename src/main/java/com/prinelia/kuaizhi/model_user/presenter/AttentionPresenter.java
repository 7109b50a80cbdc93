/*
 * Builds paging parameters for the followed-company and followed-store lists and passes them to
 * the company and store models, returning each model's DataResult straight to the caller.
 */
package com.prinelia.kuaizhi.model_user.presenter;

import com.prinelia.kuaizhi.model_company.model.CompanyModel;
import com.prinelia.kuaizhi.model_store.model.StoreModel;
import com.prinelia.kuaizhi.utils.HttpParams;
import com.prinelia.library.data.model.DataResult;

public class AttentionPresenter {

    private CompanyModel mCompanyModel;
    private StoreModel mStoreModel;

    public AttentionPresenter(){
        mCompanyModel = new CompanyModel();
        mStoreModel = new StoreModel();
    }

    /**
     * Converts the caller's 1-based page number to the 0-based value sent as "page": pageAt 1
     * becomes "0", and pageAt 3 becomes "2".
     */
    public DataResult getAttentionCompanyList(int pageSize, int pageAt){
        HttpParams params = new HttpParams();
        params.put("size", String.valueOf(pageSize));
        params.put("page", String.valueOf(pageAt-1));
        return mCompanyModel.getAttentionCompanyList(params);
    }

    public DataResult getAttentionStoreList(int pageSize, int pageAt){
        HttpParams params = new HttpParams();
        params.put("size", String.valueOf(pageSize));
        params.put("page", String.valueOf(pageAt-1));

        return mStoreModel.getAttentionStoreList(params);
    }

}
