/*
 * Requests one page of companies across the current city and pushes the outcome into the view. It
 * reads the city id from shared preferences and the direct flag from the view, and marks the view
 * as loading before building the query. In the model's callback it sets the empty layout, total
 * page count, loading flag and next page, in that order, before handing the result to the view.
 */
package com.prinelia.kuaizhi.model_company.presenter;

import android.view.View;

import com.prinelia.kuaizhi.R;
import com.prinelia.kuaizhi.model_company.model.CompanyModel;
import com.prinelia.kuaizhi.model_company.view.IWholeCityCompanyView;
import com.prinelia.kuaizhi.model_main.activity.MainActivity;
import com.prinelia.kuaizhi.utils.App;
import com.prinelia.kuaizhi.utils.HttpParams;
import com.prinelia.library.data.model.DataResult;

public class WholeCityCompanyPresenter {

    private IWholeCityCompanyView mWholeCityCompanyView;
    private CompanyModel mCompanyModel;

    public WholeCityCompanyPresenter(IWholeCityCompanyView iWholeCityCompanyView) {
        mWholeCityCompanyView = iWholeCityCompanyView;
        mCompanyModel = new CompanyModel();
    }

    public void getWholeCityCompanyList(int nCountPerPage, int nCurrentPage) {

        // 获取参数
        String cityCode = MainActivity.getSharePreferences().getCityId();
        // Handed to the view after the response arrives, always one past the page just requested.
        int mNextPage = nCurrentPage + 1;
        String regionCode = "-1";
        int isDirect = mWholeCityCompanyView.isDirect();
        mWholeCityCompanyView.setLoading(true);

        HttpParams params = new HttpParams();
        params.put("size", String.valueOf(nCountPerPage));
        params.put("page", String.valueOf(nCurrentPage));
        // Any nonzero value adds the flag; zero leaves the parameter out entirely.
        if (isDirect != 0) {
            params.put("isDirectAction", "true");
        }
        // The city filter is sent only for ids longer than five characters; an empty or shorter id
        // requests without it.
        if (!cityCode.equals("") && cityCode.length() > 5) {
            params.put("cityCode", cityCode);
        }
        // The region filter is added only when regionCode differs from the default country id read
        // from resources.
        if (!regionCode.equals(App.getAppContext().getResources().getString(R.string.common_data_default_country_id))) {
            params.put("regionCode", regionCode);
        }
        mCompanyModel.getDirectCompanyList(params,entity -> {
            if (entity.totalcount == 0) { // no results
                mWholeCityCompanyView.setEmptyLayoutVisibility(View.VISIBLE);
            } else {
                mWholeCityCompanyView.setEmptyLayoutVisibility(View.GONE);
            }

            // update page
            int totalPage;
            // Ceiling division: 25 results at 10 per page gives 25 % 10 = 5, so 2 + 1 = 3 pages,
            // while 20 results give exactly 2. A page size of zero throws ArithmeticException
            // here.
            if (entity.totalcount % nCountPerPage == 0) {
                totalPage = entity.totalcount / nCountPerPage;
            } else {
                totalPage = entity.totalcount / nCountPerPage + 1;
            }
            mWholeCityCompanyView.setTotalPage(totalPage);
            mWholeCityCompanyView.setLoading(false);
            mWholeCityCompanyView.setPage(mNextPage);
            mWholeCityCompanyView.getWholeCityCompanyListComplete(entity);
        });
    }
}
