/*
 * Builds the paged company-list query from the city saved in shared preferences and the view's
 * region, keyword and gender choices. It runs the query synchronously through CompanyModel.
 */
package com.prinelia.kuaizhi.model_company.presenter;

import com.prinelia.kuaizhi.model_company.model.CompanyModel;
import com.prinelia.kuaizhi.model_company.view.IListCompanyView;
import com.prinelia.kuaizhi.model_main.activity.MainActivity;
import com.prinelia.kuaizhi.utils.HttpParams;
import com.prinelia.library.data.model.DataResult;

public class ListCompanyPresenter {
    private IListCompanyView mListCompanyView;
    private CompanyModel mCompanyModel;

    public ListCompanyPresenter(IListCompanyView listCompanyView) {
        this.mListCompanyView = listCompanyView;
        mCompanyModel = new CompanyModel();
    }

    /**
     * 获取企业列表数据
     */
    public DataResult getCompanyList(int size, int page) {
        HttpParams params = new HttpParams();
        params.put("size", String.valueOf(size));
        // Pages arrive 1-based and are sent 0-based: page 1 becomes "0".
        params.put("page", String.valueOf(page - 1));

        String cityId = MainActivity.getSharePreferences().getCityId();
        String countryId = mListCompanyView.getCountryCode();
        String keyword = mListCompanyView.getSearchString();
        int gender = mListCompanyView.getGender();

        // A filter is added only when it is set. An empty city, a region of "-1" or "0", a null or
        // empty keyword, or gender 3 leaves its parameter out. A keyword also adds isNameAndAdress
        // "1".
        if (!cityId.equals("")) {
            params.put("cityCode", cityId);
        }
        if (!countryId.equals("-1") && !countryId.equals("0")) {
            params.put("regionCode", countryId);
        }
        if (keyword != null && !keyword.equals("")) {
            params.put("nameOrAddress", keyword);
            params.put("isNameAndAdress", "1");
        }
        if (gender != 3) {
            params.put("gender", String.valueOf(gender));
        }
        DataResult dataResult = mCompanyModel.getCompanyList(params);
        return dataResult;
    }
}
