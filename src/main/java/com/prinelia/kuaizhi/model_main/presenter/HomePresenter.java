/*
 * Loads the home screen data. Three asynchronous requests (hot companies, adverts, events) each
 * report through initDataView, tagged with one of the GET_ constants. getCompanyList fetches a
 * company page and returns it directly, and getHomeMenuList builds the shortcut menu locally. Each
 * request's filters read the city id from shared preferences, and a cityCode parameter is added
 * only when that id is longer than five characters.
 */
package com.prinelia.kuaizhi.model_main.presenter;

import com.prinelia.kuaizhi.R;
import com.prinelia.kuaizhi.model_company.model.CompanyModel;
import com.prinelia.kuaizhi.model_event.model.EventModel;
import com.prinelia.kuaizhi.model_main.activity.MainActivity;
import com.prinelia.kuaizhi.model_main.view.IHomeView;
import com.prinelia.kuaizhi.utils.App;
import com.prinelia.kuaizhi.utils.HttpParams;
import com.prinelia.library.data.model.DataItem;
import com.prinelia.library.data.model.DataResult;
import com.prinelia.library.http.utils.OnHttpCallback;
import com.prinelia.library.presenter.BasePresenter;

import java.util.ArrayList;
import java.util.List;

public class HomePresenter extends BasePresenter {

    /**
     * Request codes passed to initDataView so the view can tell which of the three responses it is
     * receiving.
     */
    public static final int GET_HOT_COMPANY_LIST = 0x001;
    public static final int GET_ADVERT_LIST = 0x002;
    public static final int GET_EVENT_LIST = 0x003;

    private CompanyModel mCompanyModel;
    private EventModel mEventModel;

    private IHomeView mHomeView;

    public HomePresenter(IHomeView homeView) {
        mHomeView = homeView;
        mCompanyModel = new CompanyModel();
        mEventModel = new EventModel();
    }

    /**
     * Returns the model's result directly instead of through a callback, asking for page 0 with
     * ten companies.
     */
    public DataResult getCompanyList() {
        String country_code = MainActivity.getSharePreferences().getCityId();
        String city_code = MainActivity.getSharePreferences().getCountryCode();
        HttpParams httpParams = new HttpParams();
        httpParams.put("size", "10");
        httpParams.put("page", "0");
        // The local country_code holds the city id, and it becomes cityCode only if it is
        // non-empty and longer than five characters: a six-character id such as 320200 is sent,
        // while a two-character one is dropped.
        if(!country_code.equals("") && country_code.length() > 5) {
            httpParams.put("cityCode", country_code);
        }
        // city_code holds the stored country code. It is sent as regionCode unless it equals the
        // app's default country id string resource, so the default country adds no region filter.
        if (!city_code.equals(App.getAppContext().getResources().getString(R.string.common_data_default_country_id))) {
            httpParams.put("regionCode", city_code);
        }

        DataResult dataResult = mCompanyModel.getCompanyList(httpParams);

        // The total is set to 10 whatever the response says, matching the page size requested
        // above.
        dataResult.totalcount = 10;

        return dataResult;
    }

    /**
     * Asks for the first page (page 0) with three hot companies.
     */
    public void getHotCompanyList() {

        String num = "3";
        String startIndex = "0";

        String cityId = MainActivity.getSharePreferences().getCityId();

        HttpParams httpParams = new HttpParams();
        httpParams.put("size", num);
        httpParams.put("page", startIndex);
        if(!cityId.equals("") && cityId.length()>5)
        {
            httpParams.put("cityCode", cityId);
        }

        // The view gets the full result tagged GET_HOT_COMPANY_LIST; the cast relies on the model
        // passing a DataResult.
        mCompanyModel.getHotCompanyListFromHome(httpParams, new OnHttpCallback() {
            @Override
            public void onSuccess(Object object) {

                DataResult dataResult = (DataResult) object;

                mHomeView.initDataView(dataResult, GET_HOT_COMPANY_LIST);
            }
        });
    }

    /**
     * Uses the same city filter as the hot company list but sends no paging parameters, and the
     * result is tagged GET_ADVERT_LIST.
     */
    public void getAdvertList() {

        String cityId = MainActivity.getSharePreferences().getCityId();

        HttpParams httpParams = new HttpParams();
        if(!cityId.equals("") && cityId.length()>5)
        {
            httpParams.put("cityCode", cityId);
        }
        mEventModel.getAdvertList(httpParams, new OnHttpCallback() {
            @Override
            public void onSuccess(Object object) {

                DataResult dataResult = (DataResult) object;

                mHomeView.initDataView(dataResult, GET_ADVERT_LIST);
            }
        });
    }

    /**
     * Uses the same city filter and no paging, and the result is tagged GET_EVENT_LIST.
     */
    public void getEventList() {

        String cityId = MainActivity.getSharePreferences().getCityId();

        HttpParams httpParams = new HttpParams();
        if(!cityId.equals("") && cityId.length()>5)
        {
            httpParams.put("cityCode", cityId);
        }
        mEventModel.getEventList(httpParams, new OnHttpCallback() {
            @Override
            public void onSuccess(Object object) {

                DataResult dataResult = (DataResult) object;

                mHomeView.initDataView(dataResult, GET_EVENT_LIST);
            }
        });
    }

    /**
     * Builds four entries in a fixed order: whole city, store, company, message. Each is a
     * DataItem with a localized "name" string and an "image" drawable resource id, and each call
     * returns a new list.
     */
    public List<DataItem> getHomeMenuList() {

        List<DataItem> mHomeDataList = new ArrayList<>();

        DataItem hotMenuItem = new DataItem();
        hotMenuItem.setString("name", getString(R.string.all_home_action_whole_city));
        hotMenuItem.setInt("image", R.drawable.home_hot);
        mHomeDataList.add(hotMenuItem);

        DataItem storeMenuItem = new DataItem();
        storeMenuItem.setString("name", getString(R.string.all_home_action_store_name));
        storeMenuItem.setInt("image", R.drawable.home_store);
        mHomeDataList.add(storeMenuItem);

        DataItem companyMenuItem = new DataItem();
        companyMenuItem.setString("name", getString(R.string.all_home_action_company_name));
        companyMenuItem.setInt("image", R.drawable.home_company);
        mHomeDataList.add(companyMenuItem);

        DataItem messagechatMenuItem = new DataItem();
        messagechatMenuItem.setString("name", getString(R.string.all_home_action_message_name));
        messagechatMenuItem.setInt("image", R.drawable.home_message);
        mHomeDataList.add(messagechatMenuItem);

        return mHomeDataList;
    }
}
