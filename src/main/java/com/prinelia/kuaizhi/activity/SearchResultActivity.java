/*
 * Shows combined search results for stores and companies near the user's current location.
 * onCreate reads the query and search type from the launching intent, builds the views, and starts
 * a location request whose callback runs search(). search() sends one GET with the query,
 * coordinates and city code, then fills the two Vectors that the store and company adapters
 * already hold and refreshes both lists. The isLoading flag is shared by the request callbacks,
 * the loading view's delay and search()'s guard, so that only one request runs at a time. A
 * connection failure can retry through refreshPage().
 */
package com.prinelia.kuaizhi.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.prinelia.kuaizhi.R;
import com.prinelia.kuaizhi.model_company.activity.DetailCompanyActivity;
import com.prinelia.kuaizhi.model_store.activity.DetailStoreActivity;
import com.prinelia.kuaizhi.adapter.CheckStoreAdapter;
import com.prinelia.kuaizhi.adapter.SearchCompanyAdapter;
import com.prinelia.kuaizhi.adapter.SearchStoreAdapter;
import com.prinelia.kuaizhi.model.CompanyEntity;
import com.prinelia.kuaizhi.model.StoreEntity;
import com.prinelia.kuaizhi.ui.CustomProgressView;
import com.prinelia.kuaizhi.ui.ScrollListView;
import com.prinelia.kuaizhi.utils.BaidumapManager;
import com.prinelia.kuaizhi.utils.BaseActivity;
import com.prinelia.kuaizhi.utils.EKZClient;
import com.prinelia.kuaizhi.utils.EKZCore;
import com.prinelia.kuaizhi.utils.OnConnectListener;
import com.prinelia.kuaizhi.utils.OnResolveListener;
import com.prinelia.kuaizhi.utils.ResolveHelper;

import io.simi.http.HttpParams;
import io.simi.listener.OnHttpResponseListener;
import io.simi.norm.HTTP;

import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchResultActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Only shows the query; tapping it closes this screen (see onClick) rather than editing in
     * place.
     */
    private EditText searchEdit;

    private ScrollListView aboutStoreList, aboutCompanyList;//关于门店和关于公司列表
    private LinearLayout aboutStoreLayout, aboutCompanyLayout, aboutStoreMoreLayout, aboutCompanyMoreLayout;
    private LinearLayout back;
    private CustomProgressView loadingView;

    private RelativeLayout mFindResultNullLayout;//搜索结果为空布局
    private LinearLayout mFindResultNotNullLayout;//正常布局

    private SearchStoreAdapter storeAdapter;
    private SearchCompanyAdapter companyAdapter;

    private String searchString;
    /**
     * isLoading is true between the request's onStart and onFinish; isShow stays true until the
     * loading view's one-second delay has elapsed.
     */
    private boolean isLoading = false, isShow = true;
    /**
     * Stays -1 when the intent carries no "searchType", and search() then does nothing.
     */
    private int searchType = -1;
    /**
     * These lists are handed to the adapters in initView and filled in place by search(), so
     * notifyDataSetChanged is enough to redraw them.
     */
    private Vector<CompanyEntity> companyEntities = new Vector<CompanyEntity>();
    private Vector<StoreEntity> storeEntities = new Vector<StoreEntity>();

    private String mLongitude,                    //经度
            mLatitude;                     //纬度
    private BaidumapManager manager;//百度地图定位管理类

    /**
     * Shared by both result lists; it picks the detail screen by the id of the clicked view and
     * reads the entity at the same position in the matching Vector.
     */
    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            switch (view.getId()) {
                case R.id.aboutStoreList:
                    Intent storeIntent = new Intent(SearchResultActivity.this, DetailStoreActivity.class);
                    storeIntent.putExtra("StoreID", storeEntities.get(position).getStoreId());
                    startActivity(storeIntent);
                    break;
                case R.id.aboutCompanyList:
                    Intent companyIntent = new Intent(SearchResultActivity.this, DetailCompanyActivity.class);
                    companyIntent.putExtra("CompanyID", companyEntities.get(position).getId());
                    companyIntent.putExtra("CompanyName", companyEntities.get(position).getCompanyName());
                    startActivity(companyIntent);
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_result);
        // The same string is sent as the search term, shown in the search box and forwarded to the
        // "more" screens.
        searchString = getIntent().getStringExtra("searchString");
        searchType = getIntent().getIntExtra("searchType", -1);


        initView();
        manager = new BaidumapManager(this);
        // search() runs only after a location fix arrives, because the request needs both
        // coordinates; element 0 is stored as latitude and element 1 as longitude.
        manager.start(true, new BaidumapManager.myLocationListener() {
            @Override
            public void LocationCallback(String[] LatLon) {
                mLatitude = LatLon[0];
                mLongitude = LatLon[1];
                search();
            }


        });
    }

    private void initView() {
        searchEdit = (EditText) findViewById(R.id.searchEdit);

        aboutStoreLayout = (LinearLayout) findViewById(R.id.aboutStoreLayout);
        aboutCompanyLayout = (LinearLayout) findViewById(R.id.aboutCompanyLayout);
        aboutStoreMoreLayout = (LinearLayout) findViewById(R.id.aboutStoreMoreLayout);
        aboutCompanyMoreLayout = (LinearLayout) findViewById(R.id.aboutCompanyMoreLayout);

        back = (LinearLayout) findViewById(R.id.back);
        mFindResultNullLayout = (RelativeLayout) findViewById(R.id.mFindResultNullLayout);
        mFindResultNotNullLayout = (LinearLayout) findViewById(R.id.mFindResultNotNullLayout);
        aboutStoreList = (ScrollListView) findViewById(R.id.aboutStoreList);
        aboutCompanyList = (ScrollListView) findViewById(R.id.aboutCompanyList);

        loadingView = (CustomProgressView) findViewById(R.id.loadingView);
        // The spinner is shown for at least one second: the delayed task below hides it only if no
        // request is running, and otherwise onFinish hides it once isShow has turned false.
        loadingView.startLoading(R.anim.loading);
        loadingView.setVisibility(View.VISIBLE);
        loadingView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isLoading) loadingView.setVisibility(View.GONE);
                isShow = false;
            }
        }, 1000);

        // The adapters get their own click callbacks; the company one also passes "isRecruit" to
        // the detail screen.
        companyAdapter = new SearchCompanyAdapter(this, companyEntities, new CheckStoreAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                Intent companyIntent = new Intent(SearchResultActivity.this, DetailCompanyActivity.class);
                companyIntent.putExtra("isRecruit", companyEntities.get(position).isRecruit());
                companyIntent.putExtra("CompanyID", companyEntities.get(position).getId());
                companyIntent.putExtra("CompanyName", companyEntities.get(position).getCompanyName());
                startActivity(companyIntent);
            }
        });

        storeAdapter = new SearchStoreAdapter(this, storeEntities, new CheckStoreAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                Intent storeIntent = new Intent(SearchResultActivity.this, DetailStoreActivity.class);
                storeIntent.putExtra("StoreID", storeEntities.get(position).getStoreId());
                startActivity(storeIntent);
            }
        });

        // The adapters must be attached before search() can populate the shared Vectors.
        aboutStoreList.setAdapter(storeAdapter);
        aboutCompanyList.setAdapter(companyAdapter);
        searchEdit.setText(searchString);
        aboutStoreMoreLayout.setOnClickListener(this);
        aboutCompanyMoreLayout.setOnClickListener(this);
        aboutStoreList.setOnItemClickListener(onItemClickListener);
        aboutCompanyList.setOnItemClickListener(onItemClickListener);

        back.setOnClickListener(this);
        searchEdit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            // Tapping the search box also finishes this screen, returning to the previous one.
            case R.id.searchEdit:
                finish();
                break;
            // The "more" links hand the same query to the full store or company search screens.
            case R.id.aboutStoreMoreLayout:
                Intent storeIntent = new Intent(SearchResultActivity.this, HotStoreActivity.class);
                storeIntent.putExtra("searchString", searchString);
                startActivity(storeIntent);
                break;
            case R.id.aboutCompanyMoreLayout:
                Intent companyIntent = new Intent(SearchResultActivity.this, FindCompanyActivity.class);
                companyIntent.putExtra("searchString", searchString);
                startActivity(companyIntent);
                break;
        }
    }


    private void search() {

        // Drops the call while a request is in flight or when no search type was given.
        if (isLoading || searchType == -1)
            return;
        // Both coordinates come only from the location callback, so null here means no usable fix;
        // the user is told to reopen the screen.
        if (mLatitude == null || mLongitude == null) {
            ResolveHelper.onFailed("定位失败，请重新打开");
            return;
        }

        final HttpParams params = new HttpParams();
        params.put("nameOrAddress", searchString);
        // Sent as the constant 1 together with the single nameOrAddress term.
        params.put("isNameAndAdress", 1);
        params.put("latitude", mLatitude);
        params.put("longitude", mLongitude);
        params.put("cityCode", EKZCore.getInstance(SearchResultActivity.this).getCityCode());
        EKZClient.newTask(HTTP.GET, EKZClient.URL.SEARCH_ALL, params, new OnHttpResponseListener() {

            @Override
            public void onSuccess(String response) {
                ResolveHelper.onResolve(response, new OnResolveListener() {
                    @Override
                    public void success(String response) {
                        try {
                            // Only the first element of "list" is read; its "storeList" and
                            // "jobList" arrays become the store and company results.
                            JSONArray jsonArray = new JSONObject(response).getJSONArray("list");
                            JSONArray jsonArrayStore = jsonArray.getJSONObject(0).getJSONArray("storeList");
                            JSONArray jsonArrayCompany = jsonArray.getJSONObject(0).getJSONArray("jobList");
                            // Entities are appended to the existing Vectors rather than replacing
                            // them.
                            for (int i = 0; i < jsonArrayStore.length(); i++) {
                                storeEntities.add(new StoreEntity(jsonArrayStore.getJSONObject(i)));
                            }
                            for (int i = 0; i < jsonArrayCompany.length(); i++) {
                                companyEntities.add(new CompanyEntity(jsonArrayCompany.getJSONObject(i)));
                            }
                            if (storeEntities.size() == 0) {
                                aboutStoreLayout.setVisibility(View.GONE);
                            } else if (storeEntities.size() == 3) {
                                aboutStoreLayout.setVisibility(View.VISIBLE);
                                aboutStoreMoreLayout.setVisibility(View.VISIBLE);
                            } else {
                                aboutStoreLayout.setVisibility(View.VISIBLE);
                                aboutStoreMoreLayout.setVisibility(View.INVISIBLE);
                            }
                            if (companyEntities.size() == 0) {
                                aboutCompanyLayout.setVisibility(View.GONE);
                            } else if (companyEntities.size() == 3) {
                                aboutCompanyLayout.setVisibility(View.VISIBLE);
                                aboutCompanyMoreLayout.setVisibility(View.VISIBLE);
                            } else {
                                aboutCompanyLayout.setVisibility(View.VISIBLE);
                                aboutCompanyMoreLayout.setVisibility(View.INVISIBLE);
                            }

                            // When both sections are empty, the whole result area is swapped for
                            // the empty-result layout.
                            if (companyEntities.size() == 0 && storeEntities.size() == 0) {
                                mFindResultNotNullLayout.setVisibility(View.GONE);
                                mFindResultNullLayout.setVisibility(View.VISIBLE);
                            } else {
                                mFindResultNotNullLayout.setVisibility(View.VISIBLE);
                                mFindResultNullLayout.setVisibility(View.GONE);
                            }
                            storeAdapter.notifyDataSetChanged();
                            companyAdapter.notifyDataSetChanged();
                        } catch (JSONException e) {
                            // A malformed response is only logged, so the lists and section
                            // visibility stay as they were.
                            Log.e("JSONException", e.toString());
                        }
                    }

                    @Override
                    public void failed(String response) {
                    }

                    @Override
                    public void error(String error) {

                    }
                });
            }

            @Override
            public void onFailure(Exception error) {
                // On a network failure the connection is checked; if it comes back, the page
                // retries through refreshPage, otherwise a network-error message is shown.
                ResolveHelper.onResolveConnect(EKZClient.URL.SEARCH_ALL, error.toString(), new OnConnectListener() {
                    @Override
                    public void connect() {
                        Log.v("==LoginManager==", "connect success");
                        refreshPage();
                    }

                    @Override
                    public void error(String error) {
                        ResolveHelper.onFailed("请检查网络是否正常哦@_@");
                    }
                });
            }

            @Override
            public void onStart() {
                isLoading = true;
            }

            @Override
            public void onFinish() {
                // The spinner is hidden here only after the one-second minimum has passed; before
                // that, the delayed task in initView hides it.
                isLoading = false;
                if (!isShow)
                    loadingView.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Clears isLoading first so that search()'s guard does not drop the retry.
     */
    private void refreshPage() {
        isLoading = false;
        search();
    }


}
