/*
 * Builds the query for one page of the store list from view state and the saved city, then returns
 * StoreModel.getStoreList's result directly. Filters are added only when they hold a value other
 * than their skip marker. getSortData passes SettingModel's sort options through unchanged.
 */
package com.prinelia.kuaizhi.model_store.presenter;

import com.prinelia.kuaizhi.model_main.activity.MainActivity;
import com.prinelia.kuaizhi.model_setting.model.SettingModel;
import com.prinelia.kuaizhi.model_store.model.StoreModel;
import com.prinelia.kuaizhi.model_store.view.IListStoreView;
import com.prinelia.kuaizhi.utils.HttpParams;
import com.prinelia.library.data.model.DataResult;

import java.util.Vector;

public class ListStorePresenter {

    private IListStoreView mListStoreView;

    private StoreModel mStoreModel;
    private SettingModel mSettingModel;

    public ListStorePresenter(IListStoreView listStoreView) {
        mListStoreView = listStoreView;

        mStoreModel = new StoreModel();
        mSettingModel = new SettingModel();
    }

    public DataResult getStoreList(int count, int page){

        HttpParams params = new HttpParams();

        String pageSize = String.valueOf(count);
        // The request page is 0-based: page 2 with count 20 sends page "1" and size "20".
        String pageAt = String.valueOf(page - 1);

        // The city comes from MainActivity's static preferences rather than the view.
        String cityCode = MainActivity.getSharePreferences().getCityId();
        String countryCode = mListStoreView.getCountryCode();
        String searchString = mListStoreView.getSearchString();
        String sortType = mListStoreView.getSortType();
        String latitude = mListStoreView.getLatitude();
        String longitude = mListStoreView.getLongitude();
        String scope = mListStoreView.getScope();

        params.put("size", pageSize);
        params.put("page", pageAt);

        if (!cityCode.equals("")){
            params.put("cityCode", cityCode);
        }

        // "-1" and "0" both leave out regionCode.
        if (!countryCode.equals("-1") && !countryCode.equals("0")){
            params.put("regionCode", countryCode);
        }

        // A search term adds two keys: the text and the flag "1".
        if (searchString != null && !searchString.equals("")){
            params.put("nameOrAddress", searchString);
            params.put("isNameAndAdress", "1");
        }

        if (!sortType.equals("-1")){
            params.put("sortType", sortType);
        }

        // Unlike the filters around them, the coordinates are always put in the map.
        params.put("latitude", latitude);
        params.put("longitude", longitude);

        if (!scope.equals("-1")){
            params.put("scope", scope);
        }

        return mStoreModel.getStoreList(params);
    }

    public Vector<String> getSortData(){
        return mSettingModel.getSortData();
    }
}
