/*
 * Runs a combined store and company search and decides which sections of the search screen are
 * visible. search calls the setting model and gets the result directly, building its filter from
 * the view's search text, name-and-address flag and coordinates plus the stored city id. It then
 * copies either the store array or the company array into the result's items, depending on the
 * requested type. The loading layout is shown on entry and hidden on both outcomes.
 */
package com.prinelia.kuaizhi.model_main.presenter;

import android.view.View;

import com.prinelia.kuaizhi.model_main.activity.MainActivity;
import com.prinelia.kuaizhi.model_main.view.ISearchView;
import com.prinelia.kuaizhi.model_setting.model.SettingModel;
import com.prinelia.kuaizhi.utils.HttpParams;
import com.prinelia.library.data.model.DataItem;
import com.prinelia.library.data.model.DataResult;

public class SearchPresenter {

    /**
     * Values for search's type argument. Any other value leaves items and totalcount untouched and
     * changes no layout beyond hiding loading.
     */
    public static final int TYPE_STORE_LIST = 0x001;
    public static final int TYPE_COMPANY_LIST = 0x002;

    private ISearchView mSearchView;
    private SettingModel mSettingModel;

    public SearchPresenter(ISearchView searchView) {
        mSearchView = searchView;
        mSettingModel = new SettingModel();
    }

    public DataResult search(int type) {

        mSearchView.setLoadingLayoutVisibility(View.VISIBLE);

        String searchString = mSearchView.getSearchString();
        String isNameAndAddress = mSearchView.isNameAndAddress();
        String mLatitude = mSearchView.getLatitude();
        String mLongitude = mSearchView.getLongitude();
        String city_code = MainActivity.getSharePreferences().getCityId();

        HttpParams httpParams = new HttpParams();
        httpParams.put("nameOrAddress", searchString);
        httpParams.put("isNameAndAdress", isNameAndAddress);
        httpParams.put("latitude", mLatitude);
        httpParams.put("longitude", mLongitude);
        httpParams.put("cityCode", city_code);

        DataResult dataResult = mSettingModel.searchAll(httpParams);

        // A null result or a missing company or store array hides every section and shows the
        // empty layout.
        if (dataResult != null && dataResult.detailinfo.getDataItemArray("company") != null
                && dataResult.detailinfo.getDataItemArray("store") != null) {
            // Store mode. An empty company array hides the company section, and the store array
            // decides between the empty layout and the store section. For example, 0 stores and 4
            // companies shows the empty layout, leaves the company section as it was, and sets
            // totalcount to 0.
            if (type == TYPE_STORE_LIST) {
                if (dataResult.detailinfo.getDataItemArray("company").size() == 0) {
                    mSearchView.setCompanyLayoutVisibility(View.GONE);
                }

                if (dataResult.detailinfo.getDataItemArray("store").size() == 0) {
                    mSearchView.setNullLayoutVisibility(View.VISIBLE);
                } else {
                    mSearchView.setStoreLayoutVisibility(View.VISIBLE);
                }

                // Items are appended to whatever dataResult.items already holds, and totalcount
                // then becomes the store count.
                for (DataItem item : dataResult.detailinfo.getDataItemArray("store").getItems()) {
                    dataResult.items.add(item);
                }
                dataResult.totalcount = dataResult.detailinfo.getDataItemArray("store").size();

            } else if (type == TYPE_COMPANY_LIST) {
                if (dataResult.detailinfo.getDataItemArray("store").size() == 0) {
                    mSearchView.setStoreLayoutVisibility(View.GONE);
                }
                if (dataResult.detailinfo.getDataItemArray("company").size() == 0) {
                    mSearchView.setNullLayoutVisibility(View.VISIBLE);
                } else {
                    mSearchView.setCompanyLayoutVisibility(View.VISIBLE);
                }

                for (DataItem item : dataResult.detailinfo.getDataItemArray("company").getItems()) {
                    dataResult.items.add(item);
                }
                dataResult.totalcount = dataResult.detailinfo.getDataItemArray("company").size();
            }
            mSearchView.setLoadingLayoutVisibility(View.GONE);
        } else {
            mSearchView.setLoadingLayoutVisibility(View.GONE);
            mSearchView.setCompanyLayoutVisibility(View.GONE);
            mSearchView.setStoreLayoutVisibility(View.GONE);
            mSearchView.setNullLayoutVisibility(View.VISIBLE);
        }
        // Returns null when the model returned null, after the view has already switched to the
        // empty layout.
        return dataResult;
    }
}
