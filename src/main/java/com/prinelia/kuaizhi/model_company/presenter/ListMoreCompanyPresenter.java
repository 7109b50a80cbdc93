/*
 * Builds a paged request for the companies tied to one store and returns the model's DataResult
 * straight to the caller. The view supplies the store id, and the caller supplies the page size
 * and a 1-based page number.
 */
package com.prinelia.kuaizhi.model_company.presenter;

import com.prinelia.kuaizhi.model_company.model.CompanyModel;
import com.prinelia.kuaizhi.model_company.view.IListMoreCompanyView;
import com.prinelia.kuaizhi.utils.HttpParams;
import com.prinelia.library.data.model.DataResult;

public class ListMoreCompanyPresenter {

    private IListMoreCompanyView mListMoreCompanyView;
    private CompanyModel mCompanyModel;

    public ListMoreCompanyPresenter(IListMoreCompanyView iListMoreCompanyView) {
        mListMoreCompanyView = iListMoreCompanyView;
        mCompanyModel = new CompanyModel();
    }

    public DataResult getMoreCompanyList(int nCountPerPage, int nCurrentPage) {
        HttpParams params = new HttpParams();
        String pageSize = String.valueOf(nCountPerPage);
        // The request wants a 0-based page index, so page 1 is sent as "0" and page 3 as "2".
        String pageAt = String.valueOf(nCurrentPage - 1);
        String storeId = mListMoreCompanyView.getStoreId();
        params.put("size", pageSize);
        params.put("page", pageAt);
        params.put("storeId", storeId);
        return mCompanyModel.getStoreCompanyList(params);
    }
}
