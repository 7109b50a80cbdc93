/*
 * Lists stores near the user's located position, ten per page, filtered by a search phrase, a
 * region or a distance scope and ordered by a chosen sort. Each change of filter, a cleared search
 * box, a pull-to-refresh or a location fix resets paging and calls loadStoreList. loadStoreList
 * builds request parameters from the shared fields and appends parsed StoreEntity rows to the
 * vector the adapter was given. A per-request token drops the responses of superseded requests, so
 * only the newest request updates the list, the paging counters and the loading flag. No request
 * is sent until the location callback has set the coordinates and the city name.
 */
package com.prinelia.kuaizhi.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.prinelia.kuaizhi.R;
import com.prinelia.kuaizhi.model_store.activity.DetailStoreActivity;
import com.prinelia.kuaizhi.adapter.StoreAdapter;
import com.prinelia.kuaizhi.model.CountyEntity;
import com.prinelia.kuaizhi.model.StoreEntity;
import com.prinelia.kuaizhi.ui.CheckDistanceChips;
import com.prinelia.kuaizhi.ui.CommentChips;
import com.prinelia.kuaizhi.ui.CustomProgressView;
import com.prinelia.kuaizhi.ui.circlerefresh.CircleRefreshLayout;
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
import io.simi.widget.RecyclerView;

import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HotStoreActivity extends BaseActivity implements View.OnClickListener {

    private EditText searchEdit;
    private ImageView searchButton;

    private Button mFindStoreRegion;
    private Button mFindStoreCheck;
    private RelativeLayout mFindStoreNullLayout;
    private RecyclerView mHotStoreList;
    private CircleRefreshLayout mRefreshLayout;
    private CheckDistanceChips checkDistanceChips;
    private CustomProgressView loadingView;
    /**
     * Given to the adapter at creation; loadStoreList clears it for page 0 and appends each page's
     * rows, then notifies the adapter in onFinish.
     */
    private Vector<StoreEntity> storeEntities = new Vector<>();
    private StoreAdapter adapter;

    private CommentChips commentChips ;

    /**
     * Next page to request, counted from 0 and advanced only after a successful response.
     * totalPage is derived from the last response and set to 1 on reset, so that page 0 passes the
     * page < totalPage check.
     */
    private int page = 0;
    private int totalPage = 1;

    private boolean isLoading = false;
    /**
     * Incremented for each sent request, and callbacks holding an older value return early.
     * loadingKey holds the filter key of the last sent request, so a page-0 call with different
     * filters can go through while one is still running.
     */
    private int loadToken = 0;
    private String loadingKey;
    /**
     * True during the first second after creation, while the loading view stays visible whatever
     * the requests do.
     */
    private boolean isShow = true;
    private BaidumapManager manager;
    /**
     * Region code filter, read from EKZCore when the activity object is built. "-1" means no
     * region: regionCode is left out and the region button shows its generic label.
     */
    private String country = EKZCore.getInstance(this).getCountryCode();
    private String what = "";
    private String latitude;
    private String longitude;
    private String cityName;
    /**
     * Sent as "scope"; -1 leaves it out.
     */
    private long distance = -1;
    /**
     * Index of the chosen sort entry, sent unless -1; 2 is the third dropdown entry. The position
     * fields hold the entries the dropdowns preselect, and positionCheck starts at the same entry
     * as sortType.
     */
    private int sortType = 2;
    private int position = 0;
    private int positionDistance = 4;
    private int positionCheck = sortType;

    private boolean isLocal = false;//定位城市和报名城市是否相同

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hot_store);
        setTitle("职介查询");
        what = getIntent().getStringExtra("searchString");
        manager = new BaidumapManager(this);
        mFindStoreRegion = (Button) findViewById(R.id.mFindCompanyRegion);
        mFindStoreCheck = (Button) findViewById(R.id.mFindCompanyCheck);
        mFindStoreNullLayout = (RelativeLayout) findViewById(R.id.mFindStoreNullLayout);
        searchEdit = (EditText) findViewById(R.id.searchEdit);
        mHotStoreList = (RecyclerView) findViewById(R.id.mHotStoreList);
        mRefreshLayout = (CircleRefreshLayout) findViewById(R.id.mRefreshLayout);
        searchButton = (ImageView) findViewById(R.id.searchButton);
        mHotStoreList.setLayoutManager(new LinearLayoutManager(this));
        searchEdit.setText(what);
        searchEdit.setHint("请输入相关门店、地址查询");
        loadingView = (CustomProgressView) findViewById(R.id.loadingView);
        // The loading view shows for at least one second. The delayed task hides it only if no
        // load is running; otherwise onFinish hides it once isShow is false.
        loadingView.startLoading(R.anim.loading);
        loadingView.setVisibility(View.VISIBLE);
        loadingView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isLoading) {
                    loadingView.setVisibility(View.GONE);
                }
                isShow = false;
            }
        }, 1000);
        // The adapter starts with isLocal false, and loadStoreList updates it through setIsLocal
        // after each city comparison.
        adapter = new StoreAdapter(this, storeEntities, isLocal);
        mHotStoreList.setAdapter(adapter);
        mFindStoreRegion.setOnClickListener(this);
        mFindStoreCheck.setOnClickListener(this);
        searchButton.setOnClickListener(this);
        try {
            mHotStoreList.setOnItemClickListener(new RecyclerView.OnItemClickListener() {
                @Override
                public void onItemClick(View v, int position) {
                    // Clicks are ignored while a load runs or the list is empty, and position -1
                    // is skipped. The detail screen gets the clicked row's store id and comment
                    // count.
                    if (!isLoading && storeEntities != null && storeEntities.size() != 0) {
                        if (position != -1) {
                            Intent intent = new Intent(HotStoreActivity.this, DetailStoreActivity.class);

                            intent.putExtra("StoreID", storeEntities.get(position).getStoreId());
                            intent.putExtra("CommentCount", storeEntities.get(position).getCommentCount());
                            startActivity(intent);
                        }

                    }
                }
            });
        } catch (Exception e) {
            Log.e("KuaiZhi", "Exception in MessageQueue callback:handleReceiveCallback");
        }
        // The list calls onLackData to ask for more rows, with minNumber 4 as its threshold.
        // Whether a request is actually sent is decided by loadStoreList's guard.
        mHotStoreList.setOnLackDataListener(new RecyclerView.OnLackDataListener() {
            @Override
            public boolean isLoading() {
                return false;
            }

            @Override
            public int minNumber() {
                return 4;
            }

            @Override
            public void onLackData() {
                loadStoreList();
            }
        });
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Clearing the box drops the search phrase and reloads from the first page. Typing
                // alone does not search; only search() does.
                if (s.length() == 0) {
                    page = 0;
                    totalPage = 1;
                    what = "";
                    loadStoreList();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The IME send action or the Enter key runs search(), and returning true consumes
                // the event.
                if (actionId == EditorInfo.IME_ACTION_SEND || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    search();
                    return true;
                }
                return false;
            }
        });
        manager.start(true, new BaidumapManager.myLocationListener() {
            @Override
            public void LocationCallback(String[] LatLon) {
                // The fix gives latitude, longitude and city name at indexes 0 to 2. loadStoreList
                // needs all three, so this callback is what makes the first request possible, and
                // each later fix reloads.
                latitude = LatLon[0];
                longitude = LatLon[1];
                cityName = LatLon[2];
                loadStoreList();
            }
        });
        if (country.equals("-1")) {
            mFindStoreRegion.setText("区域");
        } else {
            mFindStoreRegion.setText(EKZCore.getInstance(this).getCountryName());
        }
        mRefreshLayout.setOnRefreshListener(new CircleRefreshLayout.OnCircleRefreshListener() {
            @Override
            public void refreshing() {
                // Refresh waits one second and then calls refreshPage, which restarts from page 0.
                mRefreshLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshPage();
                    }
                }, 1000);
            }

            @Override
            public void completeRefresh() {

            }
        });
    }

    /**
     * Fetches the next page, only when no request is running (or page 0 is asked for with other
     * filters than the running request) and page < totalPage. Callers reset
     * page to 0 and totalPage to 1 to start over. Page 0 empties the list first. Without a
     * location or a saved city name, it only reports failure.
     */
    public void loadStoreList() {
        // Key of the page and all filters. For example, page 0 with an empty phrase, no region,
        // sort 2 and no scope gives "0||-1|2|-1". A repeat call with the same key while its
        // request runs is skipped. A page-0 call with another key goes through, and its newer
        // token makes the running request's response ignored.
        String key = page + "|" + what + "|" + country + "|" + sortType + "|" + distance;
        if ((!isLoading || (page == 0 && !key.equals(loadingKey))) && page < totalPage) {
            if (page == 0) {
                storeEntities.clear();
                adapter.notifyDataSetChanged();
            }
            if (latitude != null && longitude != null && cityName != null && EKZCore.getInstance(this).getCityName() != null) {
                // The cities match when one name is contained in the other, so names that differ
                // only by extra characters still count as local.
                if (EKZCore.getInstance(this).getCityName().contains(cityName) || cityName.contains(EKZCore.getInstance(this).getCityName())) {
                    isLocal = true;
                } else {
                    isLocal = false;
                }
                adapter.setIsLocal(isLocal);
                HttpParams params = new HttpParams();
                // cityCode is left out when it is missing or holds the text "null".
                if (EKZCore.getInstance(HotStoreActivity.this).getCityCode() != null &&
                        !EKZCore.getInstance(HotStoreActivity.this).getCityCode().equals("null")) {
                    params.put("cityCode", EKZCore.getInstance(HotStoreActivity.this).getCityCode());
                }
                if (!country.equals("-1")) params.put("regionCode", country);
                // A non-empty phrase is sent as nameOrAddress with isNameAndAdress set to 1; an
                // empty phrase sends neither.
                if (what != null) {
                    if (!TextUtils.isEmpty(what)) {
                        params.put("nameOrAddress", what);
                            params.put("isNameAndAdress", 1);
                    }

                }
                if (sortType != -1)
                    params.put("sortType", sortType);
                params.put("latitude", latitude);
                params.put("longitude", longitude);
                if (distance != -1)
                    params.put("scope", distance);
                params.put("page", page);
                params.put("size", 10);
                // The key and token are set before the call, so the callbacks compare against this
                // request.
                loadingKey = key;
                final int request = ++loadToken;
                EKZClient.newTask(HTTP.GET, EKZClient.URL.STORE_LIST, params, new OnHttpResponseListener() {
                    @Override
                    public void onSuccess(String response) {
                        // Responses of a superseded request are dropped here and in onFinish, so
                        // they neither append rows nor advance page.
                        if (request != loadToken) return;
                        ResolveHelper.onResolve(response, new OnResolveListener() {
                            @Override
                            public void success(String result) {
                                // page advances before parsing, so page == 1 below means the
                                // response to page 0.
                                page++;
                                try {
                                    JSONArray array = new JSONObject(result).getJSONArray("list");
                                    totalPage = new JSONObject(result).getInt("count");
                                    // count is a row total turned into pages of ten, rounding up.
                                    // 25 gives 25 % 10 = 5, so 2 + 1 = 3 pages; 20 gives 2 pages.
                                    // 0 gives 0 pages, which stops further loads because page 1 is
                                    // not below 0.
                                    totalPage = totalPage % 10 == 0 ? totalPage / 10 : totalPage / 10 + 1;
                                    int length = array.length();
                                    for (int i = 0; i < length; i++) {
                                        storeEntities.add(new StoreEntity(array.getJSONObject(i)));
                                    }
                                    // Only the first page chooses between the list and the
                                    // empty-result layout; later pages leave that choice as it is.
                                    if (storeEntities.size() > 0 && page == 1) {
                                        mHotStoreList.setVisibility(View.VISIBLE);
                                        mFindStoreNullLayout.setVisibility(View.GONE);
                                    } else if ((storeEntities.size() == 0 && page == 1)) {
                                        mHotStoreList.setVisibility(View.GONE);
                                        mFindStoreNullLayout.setVisibility(View.VISIBLE);
                                    }
                                } catch (JSONException e) {
                                    Log.v("[prineLia]", e.toString());
                                }

                            }

                            @Override
                            public void failed(String reason) {

                            }

                            @Override
                            public void error(String cause) {

                            }
                        });
                    }

                    @Override
                    public void onFailure(Exception e) {
                        // When the helper reports the connection is back, refreshPage restarts the
                        // list from page 0; otherwise a network toast is shown.
                        ResolveHelper.onResolveConnect(EKZClient.URL.STORE_LIST, e.toString(), new OnConnectListener() {
                            @Override
                            public void connect() {
                                Log.v("==LoginManager==", "connect success");
                                refreshPage();
                            }

                            @Override
                            public void error(String cause) {
                                ResolveHelper.onFailed("请检查网络是否正常哦@_@");
                            }
                        });
                    }

                    @Override
                    public void onStart() {
                        // Cleared only by the newest request's onFinish or by refreshPage.
                        isLoading = true;
                    }

                    @Override
                    public void onFinish() {
                        if (request != loadToken) return;
                        isLoading = false;
                        // Stops the pull-to-refresh indicator and redraws the rows appended in
                        // onSuccess. The loading view is hidden here only after the first second.
                        mRefreshLayout.finishRefreshing();
                        adapter.notifyDataSetChanged();
                        if (!isShow)
                            loadingView.setVisibility(View.GONE);
                    }
                });
            } else {
                ResolveHelper.onFailed("定位失败，请重新打开");
            }
        }
    }

    /**
     * Clears isLoading so loadStoreList's guard passes even while a request runs. That running
     * request becomes stale through the new token.
     */
    private void refreshPage() {
        isLoading = false;
        page = 0;
        totalPage = 1;
        loadStoreList();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.mFindCompanyRegion:
                // The region dropdown opens only after a location fix has given a city name. The
                // left side sets a county's id as the region filter; the right side sets a scope
                // and clears the region filter.
                if (cityName != null && !cityName.equals("")) {
                    checkDistanceChips = new CheckDistanceChips(HotStoreActivity.this, isLocal, positionDistance, position, new CheckDistanceChips.OnCheckDistanceItemClickListener() {
                        @Override
                        public void onClickLeft(int position, CountyEntity county) {
                            // Choosing a region leaves distance at its current value and marks no
                            // distance entry as preselected.
                            HotStoreActivity.this.position = position;
                            HotStoreActivity.this.positionDistance = -1;
                            mFindStoreRegion.setText(county.getZoneName());
                            country = String.valueOf(county.getId());
                            page = 0;
                            totalPage = 1;
                            loadStoreList();
                        }

                        @Override
                        public void onClickRight(int position, String displayValues) {
                            HotStoreActivity.this.position = 0;
                            HotStoreActivity.this.positionDistance = position;
                            mFindStoreRegion.setText(displayValues);
                            // Entries 0 to 4 map to scopes 1, 3, 5, 10 and 30, and any other index
                            // also gives 30.
                            switch (position) {
                                case 0:
                                    distance = 1;
                                    break;
                                case 1:
                                    distance = 3;
                                    break;
                                case 2:
                                    distance = 5;
                                    break;
                                case 3:
                                    distance = 10;
                                    break;
                                case 4:
                                    distance = 30;
                                    break;
                                default:
                                    distance = 30;
                                    break;
                            }
                            page = 0;
                            totalPage = 1;
                            country = "-1";
                            loadStoreList();
                        }
                    });
                    checkDistanceChips.showChipsDropDown(mFindStoreRegion, 10, 0);
                }
                break;
            case R.id.mFindCompanyCheck:
                // The chosen index is sent unchanged as sortType, so reordering these entries
                // changes what is requested.
                Vector<String> datas = new Vector<>();
                datas.add(0, "离我最近");
                datas.add(1, "人气最高");
                datas.add(2, "智能排序");
                datas.add(3, "评分最高");
                commentChips = new CommentChips(HotStoreActivity.this, positionCheck, datas, new CommentChips.OnCommentChipsItemClickListener() {
                    @Override
                    public void onClick(int position, String value) {
                        positionCheck = position;
                        mFindStoreCheck.setText(value);
                        sortType = position;
                        page = 0;
                        totalPage = 1;
                        loadStoreList();
                    }
                });
                commentChips.showChipsDropDown(mFindStoreCheck, 10, 0);
                break;
            case R.id.searchButton:
                search();
                break;
            default:
                break;
        }
    }

    private void search() {
        // An empty box only shows a toast. Otherwise the text becomes the search phrase and paging
        // restarts.
        if (searchEdit.getText().length() == 0) {
            Toast.makeText(this, "搜索内容不可以为空哦!", Toast.LENGTH_SHORT).show();
        } else {
            what = searchEdit.getText().toString();
            page = 0;
            totalPage = 1;
            loadStoreList();
        }
    }

    @Override
    protected void onDestroy() {
        // Detaches the item listener and stops the refresh indicator before the activity goes
        // away.
        mHotStoreList.setOnItemClickListener(null);
        mRefreshLayout.finishRefreshing();
        super.onDestroy();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Exceptions from the base touch handling are swallowed, and the event is then reported as
        // unhandled.
        boolean result = false;
        try {
            result = super.onTouchEvent(event);
        } catch (Exception ex) {
        }

        return result;
    }
}
