/*
 * Builds a paged request for hot companies in the city saved in shared preferences. It returns
 * CompanyModel's synchronous result.
 */
package com.prinelia.kuaizhi.model_company.presenter;

import com.prinelia.kuaizhi.model_company.model.CompanyModel;
import com.prinelia.kuaizhi.model_company.view.IListHotCompanyView;
import com.prinelia.kuaizhi.model_main.activity.MainActivity;
import com.prinelia.kuaizhi.utils.HttpParams;
import com.prinelia.library.data.model.DataResult;

/**
 * 热门企业列表的 Presenter
 */
public class ListHotCompanyPresenter {
    private IListHotCompanyView mListHotCompanyView;
    private CompanyModel mCompanyModel;

    public ListHotCompanyPresenter(IListHotCompanyView listHotCompanyView) {
        this.mListHotCompanyView = listHotCompanyView;
        mCompanyModel = new CompanyModel();
    }

    /**
     * 请求热门企业列表
     */
    public DataResult getHotCompanyList(int size, int page) {
        String cityId = MainActivity.getSharePreferences().getCityId();

        HttpParams params = new HttpParams();
        params.put("size", String.valueOf(size));
        // Page 1 is sent as "0", and size passes through as a string.
        params.put("page", String.valueOf(page - 1));
        // Unlike the full company list, this always sends cityCode, even when the stored city id
        // is empty.
        params.put("cityCode", cityId);

        DataResult dataResult = mCompanyModel.getHotCompanyList(params);
        return dataResult;
    }

}
