/*
 * Shows a paged, pull-to-refresh list of stores that can be filtered by search text, by region or
 * distance, and by sort order. onCreate asks BaidumapManager for the location, and only when that
 * callback arrives does loadStoreList install the page loader that calls ListStorePresenter. The
 * filter popups never query anything themselves: they change fields and call refreshData. The
 * getters at the end, which implement IListStoreView, expose those fields as strings. Search text
 * comes from the "searchString" extra, read in onInitParams on launch and in onNewIntent when the
 * activity is reused.
 */
package com.prinelia.kuaizhi.model_store.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.prinelia.kuaizhi.R;
import com.prinelia.kuaizhi.model_main.activity.MainActivity;
import com.prinelia.kuaizhi.model_main.activity.SearchActivity;
import com.prinelia.kuaizhi.model_store.cell.ListStoreCell;
import com.prinelia.kuaizhi.model_store.presenter.ListStorePresenter;
import com.prinelia.kuaizhi.model_store.view.IListStoreView;
import com.prinelia.kuaizhi.ui.CheckDistanceChips;
import com.prinelia.kuaizhi.ui.CommentChips;
import com.prinelia.kuaizhi.ui.circlerefresh.CircleRefreshLayout;
import com.prinelia.kuaizhi.utils.BaidumapManager;
import com.prinelia.kuaizhi.utils.BaseParamActivity;
import com.prinelia.library.widget.list.DataListView;
import com.prinelia.library.widget.repeater.DataAdapter;

/**
 * 职介列表
 */

public class ListStoreActivity extends BaseParamActivity implements IListStoreView {

    private DataListView mHotStoreList;
    private CircleRefreshLayout mRefreshLayout;

    private Button mFindStoreRegion;
    private Button mFindStoreCheck;
    private ImageView mImageFindRegion;
    private ImageView mImageFindDistance;

    protected CheckDistanceChips mCheckDistanceChips;
    protected CommentChips mCommentChips;

    private ListStorePresenter mListCompanyPresenter;
    /**
     * Search text; null or empty means no search, and the title falls back to the plain list
     * title.
     */
    private String what = "";
    /**
     * Radius taken from the distance popup; getScope sends it only while isLocal is true.
     */
    private long distance = 30;

    /**
     * Index of the chosen sort option; it preselects the sort popup and getSortType returns it as
     * a string.
     */
    private int sortType = 2;
    /**
     * Selected region index in the left column of the region popup; picking a distance resets it
     * to 0.
     */
    private int position = 0;
    /**
     * Selected distance index; picking a region sets it to -1, so region and distance are never
     * selected together.
     */
    private int positionDistance = 4;

    protected BaidumapManager mapManager;
    /**
     * True when the detected city matches the saved city or the city is unknown; decides whether
     * getScope sends a radius.
     */
    private boolean isLocal = false;
    private String strCityName = "";
    /**
     * Latitude, longitude and city stay null until the location callback fills them, and
     * loadStoreList will not load without them.
     */
    private String strLatitude;
    private String strLongitude;
    private String country;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hot_store);
        setSupportActionBar(mToolbar);

        // "".equals(what) is false for null, so a null search text reaches the else branch without
        // an exception.
        if (!"".equals(what) && what != null) {
            setTitle("搜索内容： " + what);
        } else {
            setTitle("职介列表");
        }
        mapManager = new BaidumapManager(this);
        // Must be set before initView, which calls country.equals when labelling the region
        // button.
        country = MainActivity.getSharePreferences().getCountryCode();
        mListCompanyPresenter = new ListStorePresenter(this);
        initView();

        // The callback array holds latitude, longitude and city name in that order; the list stays
        // empty until it fires.
        mapManager.start(true, (String[] ss) -> {
            strLatitude = ss[0];
            strLongitude = ss[1];
            strCityName = ss[2];
            loadStoreList();
        });

        mRefreshLayout.setOnRefreshListener(new CircleRefreshLayout.OnCircleRefreshListener() {
            @Override
            public void refreshing() {
                // Reloads after a 1000 ms delay; the spinner is stopped by the refreshed listener
                // set in initView, not here.
                mRefreshLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mHotStoreList.refreshData();
                    }
                }, 1000);
            }

        });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Takes the new search text and reloads with the loader that is already installed.
        what = intent.getStringExtra("searchString");
        if (!"".equals(what) && what != null) {
            setTitle("搜索内容： " + what);
        } else {
            setTitle("职介列表");
        }
        mHotStoreList.refreshData();
    }


    /**
     * Starts this screen; a null or empty searchString opens the plain unfiltered list.
     */
    public static void showClass(Activity paramActivity, String searchString) {
        Intent intent = new Intent(paramActivity, ListStoreActivity.class);
        intent.putExtra("searchString", searchString);
        paramActivity.startActivity(intent);
    }

    @Override
    protected void onInitParams(Bundle bundle) {
        what = getIntent().getStringExtra("searchString");
    }


    /**
     * 初始化UI
     */
    private void initView() {
        mFindStoreRegion = (Button) findViewById(R.id.mFindCompanyRegion);
        mFindStoreCheck = (Button) findViewById(R.id.mFindCompanyCheck);
        mImageFindRegion = (ImageView) findViewById(R.id.mImageFindRegion);
        mImageFindDistance = (ImageView) findViewById(R.id.mImageFindDistance);
        mHotStoreList = (DataListView) findViewById(R.id.mHotStoreList);
        mRefreshLayout = (CircleRefreshLayout) findViewById(R.id.mRefreshLayout);

        mHotStoreList.setDataCellClass(ListStoreCell.class);
        mHotStoreList.setOnRefreshedListener((DataAdapter adapter) -> {
            mRefreshLayout.finishRefreshing();
        });
        //点击跳转详情页
        mHotStoreList.setOnItemClickListener((AdapterView parent, View view, int position, long id) -> {
            // Opens the detail screen with the long "id" field of the tapped row.
            DetailStoreActivity.showClass(this, mHotStoreList.getDataItem(position).getLong("id"));
        });
        mFindStoreRegion.setOnClickListener((View v) -> {
            showCompanyRegionChips();
        });
        mFindStoreCheck.setOnClickListener((View v) -> {
            showSortChips();
        });
        // With the default country id the button shows a generic region label; otherwise it shows
        // the saved country name.
        if (country.equals(getStrings(R.string.common_data_default_country_id))) {
            mFindStoreRegion.setText("区域");
        } else {
            mFindStoreRegion.setText(MainActivity.getSharePreferences().getCountryName());
        }
    }

    /**
     * 加载数据
     */
    public void loadStoreList() {
        if (strLatitude != null && strLongitude != null) {
            // Cities match when either name contains the other, e.g. detected "深圳市" contains saved
            // "深圳", so isLocal becomes true; a null detected city also counts as local.
            if (strCityName == null || MainActivity.getSharePreferences().getCityName().contains(strCityName)
                    || strCityName.contains(MainActivity.getSharePreferences().getCityName())) {
                isLocal = true;
            } else {
                isLocal = false;
            }
            // The lambda receives (pageAt, pageSize) but passes them to the presenter as
            // (pageSize, pageAt).
            mHotStoreList.setDataLoader((DataAdapter adapter, int pageAt, int pageSize) ->
                    mListCompanyPresenter.getStoreList(pageSize, pageAt), true);
        } else {
            // Without coordinates no loader is installed and only a positioning-failure toast is
            // shown.
            toast(getStrings(R.string.common_data_default_position_fault));
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        menu.findItem(R.id.action_search);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case R.id.action_search:
                // The search action opens SearchActivity and leaves this list as it is.
                startActivity(new Intent(this, SearchActivity.class));
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * 显示排序列表
     */
    private void showSortChips() {
        // Highlights the sort button while the popup is open; the dismiss listener restores the
        // grey text and icon.
        mFindStoreCheck.setTextColor(getColors(R.color.BLUE_LIGHT1));
        mImageFindDistance.setBackgroundResource(R.drawable.icon_pull_pop_window_true);
        mCommentChips = new CommentChips(this,
                sortType,
                mListCompanyPresenter.getSortData(),
                (int position, String name) -> {
                    // Stores the chosen index, shows its name on the button and reloads from the
                    // first page through the loader.
                    sortType = position;
                    mFindStoreCheck.setText(name);
                    mHotStoreList.refreshData();

                },
                new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        mFindStoreCheck.setTextColor(getColors(R.color.Grey_800));
                        mImageFindDistance.setBackgroundResource(R.drawable.item_pull);
                    }
                });
        mCommentChips.showChipsDropDown(mFindStoreCheck, 10, 0);
    }


    /**
     * 显示 范围 地区列表(距离&地区)
     */
    private void showCompanyRegionChips() {
        // The region popup opens only once a city name is known; before that, the click does
        // nothing.
        if (strCityName != null && !strCityName.equals("")) {
            mFindStoreRegion.setTextColor(getColors(R.color.BLUE_LIGHT1));
            mImageFindRegion.setBackgroundResource(R.drawable.icon_pull_pop_window_true);

            mCheckDistanceChips = new CheckDistanceChips(this,
                    isLocal,
                    positionDistance,
                    position,
                    new CheckDistanceChips.OnCheckDistanceItemClickListener() {
                        @Override
                        public void onClickLeft(int positionLeft, String strLeft, String countreyId) {
                            // A region pick clears the distance index and switches country to the
                            // chosen id, so the query becomes region-based.
                            position = positionLeft;
                            positionDistance = -1;
                            mFindStoreRegion.setText(strLeft);
                            country = String.valueOf(countreyId);
                            mHotStoreList.refreshData();
                        }

                        @Override
                        public void onClickRight(int positionRight, String strRight, int distance) {
                            // A distance pick resets the region to 0 and country to the default
                            // id, so the query is centred on the current coordinates.
                            position = 0;
                            positionDistance = positionRight;
                            ListStoreActivity.this.distance = distance;
                            mFindStoreRegion.setText(strRight);
                            country = getStrings(R.string.common_data_default_country_id);
                            mHotStoreList.refreshData();
                        }
                    },
                    new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            mFindStoreRegion.setTextColor(getColors(R.color.Grey_800));
                            mImageFindRegion.setBackgroundResource(R.drawable.item_pull);
                        }
                    });
            mCheckDistanceChips.showChipsDropDown(mFindStoreRegion, 10, 0);

        }

    }

    @Override
    protected void onDestroy() {
        // Stops any running refresh animation before the activity is torn down.
        mRefreshLayout.finishRefreshing();
        super.onDestroy();
    }

    @Override
    public String getCountryCode() {
        return country;
    }

    @Override
    public String getSearchString() {
        return what;
    }

    @Override
    public String getSortType() {
        // For example, the default sortType 2 is returned as "2".
        return String.valueOf(sortType);
    }

    @Override
    public String getLatitude() {
        return strLatitude;
    }

    @Override
    public String getLongitude() {
        return strLongitude;
    }

    @Override
    public String getScope() {
        // For example, a local user with distance 30 gets "30"; a non-local user gets "-1"
        // whatever the distance is.
        return isLocal ? String.valueOf(distance) : "-1";
    }

    @Override
    public void showToast(String msg) {
        toast(msg);
    }

}
