/*
 * Shows search results for a query as two auto-height lists, one of stores and one of companies.
 * Tapping a row opens its detail screen, and each list's "more" layout opens the full list screen.
 * The query arrives as an intent extra, and nothing is searched until the map location callback
 * supplies a latitude and longitude. Then search wires both lists to loaders that call
 * SearchPresenter. The presenter reads the query and coordinates back through the ISearchView
 * getters and reports which layouts to show through the visibility setters, which post messages to
 * UIHandler so the view changes run on the main thread.
 */
package com.prinelia.kuaizhi.model_main.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.prinelia.kuaizhi.R;
import com.prinelia.kuaizhi.model_company.activity.DetailCompanyActivity;
import com.prinelia.kuaizhi.model_company.activity.ListCompanyActivity;
import com.prinelia.kuaizhi.model_company.cell.ListCompanyCell;
import com.prinelia.kuaizhi.model_main.presenter.SearchPresenter;
import com.prinelia.kuaizhi.model_main.view.ISearchView;
import com.prinelia.kuaizhi.model_store.activity.DetailStoreActivity;
import com.prinelia.kuaizhi.model_store.activity.ListStoreActivity;
import com.prinelia.kuaizhi.model_store.cell.ListStoreCell;
import com.prinelia.kuaizhi.ui.CustomProgressView;
import com.prinelia.kuaizhi.utils.BaidumapManager;
import com.prinelia.kuaizhi.utils.BaseParamActivity;
import com.prinelia.library.data.model.DataItem;
import com.prinelia.library.data.model.DataResult;
import com.prinelia.library.widget.list.DataListView;
import com.prinelia.library.widget.repeater.DataAdapter;
import com.prinelia.library.widget.repeater.DataLoader;

import java.lang.ref.WeakReference;

public class SearchResultActivity extends BaseParamActivity implements ISearchView {

    /**
     * Message codes telling UIHandler which view to change; the new visibility value travels in
     * arg1.
     */
    private static final int UI_COMPANY = 1;
    private static final int UI_STORE = 2;
    private static final int UI_NULL = 3;
    private static final int UI_LOADING = 4;

    /**
     * Created in onCreate on the main thread, so its messages are handled on the main looper.
     */
    protected UIHandler mUIHandler;
    private SearchPresenter mPresenter;

    /**
     * Query text from the "searchString" extra, shown in the search box and passed on to the full
     * list screens.
     */
    protected String searchString;
    /**
     * Both stay null until the first location callback, and search refuses to load while either is
     * null.
     */
    protected String mLatitude, mLongitude;

    protected LinearLayout mLayoutBack, mLayoutAboutStoreMore, mLayoutAboutCompanyMore, mLayoutAboutStore, mLayoutAboutCompany;
    protected RelativeLayout mLayoutFindResultNull;
    protected EditText mEditSearch;
    protected DataListView mListAboutCompany, mListAboutStore;
    protected CustomProgressView mLoadingProgress;

    protected BaidumapManager mBaiDuMapManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_result);

        mPresenter = new SearchPresenter(this);
        mUIHandler = new UIHandler(this);

        // Runs before the location request starts, so every view field is set by the time the
        // callback calls search.
        initView();

        mBaiDuMapManager = new BaidumapManager(this);
        // Each callback overwrites both coordinates and runs a full search again; latLon[0] is
        // taken as latitude and latLon[1] as longitude.
        mBaiDuMapManager.start(true, new BaidumapManager.myLocationListener() {
            @Override
            public void LocationCallback(String[] latLon) {
                mLatitude = latLon[0];
                mLongitude = latLon[1];
                search();
            }
        });
    }

    @Override
    protected void onNewIntent (Intent intent) {
        super.onNewIntent(intent);
        // Re-runs the search with the stored query and coordinates; if no location has arrived yet
        // this only shows the position-fault toast.
        search();
    }

    /**
     * Launches this screen with the query under the "searchString" key, the same key onInitParams
     * reads back.
     */
    public static void showClass(Activity paramsActivity, String searchString) {
        Intent intent = new Intent(paramsActivity, SearchResultActivity.class);
        intent.putExtra("searchString", searchString);
        paramsActivity.startActivity(intent);
    }

    @Override
    protected void onInitParams(Bundle bundle) {
        searchString = bundle.getString("searchString");
    }

    private void initView() {
        mEditSearch = (EditText) findViewById(R.id.searchEdit);
        mLayoutBack = (LinearLayout) findViewById(R.id.mBackLayout);
        mListAboutStore = (DataListView) findViewById(R.id.aboutStoreList);
        mListAboutCompany = (DataListView) findViewById(R.id.aboutCompanyList);
        mLayoutAboutStore = (LinearLayout) findViewById(R.id.aboutStoreLayout);
        mLayoutAboutCompany = (LinearLayout) findViewById(R.id.aboutCompanyLayout);
        mLayoutAboutStoreMore = (LinearLayout) findViewById(R.id.aboutStoreMoreLayout);
        mLayoutAboutCompanyMore = (LinearLayout) findViewById(R.id.aboutCompanyMoreLayout);
        mLayoutFindResultNull = (RelativeLayout) findViewById(R.id.mFindResultNullLayout);
        mLoadingProgress = (CustomProgressView) findViewById(R.id.loadingView);

        // The box only displays the current query: tapping it closes this screen, the same as the
        // back layout.
        mEditSearch.setText(searchString);

        mLayoutAboutStoreMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ListStoreActivity.showClass(SearchResultActivity.this, searchString);
            }
        });
        mLayoutAboutCompanyMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ListCompanyActivity.showClass(SearchResultActivity.this, searchString);
            }
        });
        mLayoutBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mEditSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Resets the cell class, loader and item click listener of both lists on every call, whether
     * it comes from the location callback or from onNewIntent.
     */
    private void search() {
        if(mLatitude != null && mLongitude != null) {
            // The presenter only ever shows the empty layout, so a new search first hides the
            // one an earlier search may have left.
            setNullLayoutVisibility(View.GONE);
            mListAboutStore.setDataCellClass(ListStoreCell.class);
            mListAboutStore.setEnableAutoHeight(true);
            // The loader ignores pageAt and pageSize and always asks the presenter for type 1, the
            // store list; the company list below asks for type 2.
            mListAboutStore.setDataLoader(new DataLoader() {
                @Override
                public DataResult fetchData(DataAdapter adapter, int pageAt, int pageSize) {
                    return mPresenter.search(1);
                }
            }, true);
            mListAboutStore.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> p, View v, int position, long id) {
                    // Opens the store detail using the tapped row's "id" field.
                    DetailStoreActivity.showClass(SearchResultActivity.this, mListAboutStore.getDataItem(position).getLong("id"));
                }
            });

            mListAboutCompany.setDataCellClass(ListCompanyCell.class);
            mListAboutCompany.setEnableAutoHeight(true);
            mListAboutCompany.setDataLoader(new DataLoader() {
                @Override
                public DataResult fetchData(DataAdapter adapter, int pageAt, int pageSize) {
                    return mPresenter.search(2);
                }
            }, true);
            mListAboutCompany.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> p, View v, int position, long id) {
                    // The company detail needs both the row's "id" and its "companyName".
                    DataItem item = mListAboutCompany.getDataItem(position);
                    DetailCompanyActivity.showClass(SearchResultActivity.this,
                            item.getLong("id"), item.getString("companyName"));
                }
            });
        } else {
            // Without coordinates nothing is loaded, and the user only sees this toast.
            toast(getStrings(R.string.common_data_default_position_fault));
        }
    }

    @Override
    public String getSearchString() {
        return searchString;
    }

    @Override
    public String isNameAndAddress() {
        // Always answers "1" to the presenter, as a string rather than a number.
        return String.valueOf(1);
    }

    @Override
    public String getLatitude() {
        return mLatitude;
    }

    @Override
    public String getLongitude() {
        return mLongitude;
    }

    /**
     * The four set...Visibility methods from ISearchView only post a message, and the matching
     * set...Visible methods make the change when UIHandler handles it. Callers off the main thread
     * can therefore use them.
     */
    @Override
    public void setStoreLayoutVisibility(int layoutVisibility) {
        Message message = new Message();
        message.what = SearchResultActivity.UI_STORE;
        message.arg1 = layoutVisibility;
        mUIHandler.sendMessage(message);
    }

    public void setStoreLayoutVisible(int layoutVisibility) {
        mLayoutAboutStore.setVisibility(layoutVisibility);
    }

    @Override
    public void setCompanyLayoutVisibility(int layoutVisibility) {
        Message message = new Message();
        message.what = SearchResultActivity.UI_COMPANY;
        message.arg1 = layoutVisibility;
        mUIHandler.sendMessage(message);
    }

    public void setCompanyLayoutVisible(int layoutVisibility) {
        mLayoutAboutCompany.setVisibility(layoutVisibility);
    }

    @Override
    public void setNullLayoutVisibility(int layoutVisibility) {
        Message message = new Message();
        message.what = SearchResultActivity.UI_NULL;
        message.arg1 = layoutVisibility;
        mUIHandler.sendMessage(message);
    }

    public void setNullLayoutVisible(int layoutVisibility) {
        mLayoutFindResultNull.setVisibility(layoutVisibility);
    }

    @Override
    public void setLoadingLayoutVisibility(int layoutVisibility) {
        Message message = new Message();
        message.what = SearchResultActivity.UI_LOADING;
        message.arg1 = layoutVisibility;
        mUIHandler.sendMessage(message);
    }

    public void setLoadingLayoutVisible(int layoutVisibility) {
        mLoadingProgress.setVisibility(layoutVisibility);
    }

    /**
     * Static, and holding the activity only weakly, so messages still queued do not keep a
     * finished activity in memory.
     */
    static class UIHandler extends Handler {
        WeakReference<SearchResultActivity> mActivity;

        UIHandler(SearchResultActivity activity) {
            mActivity = new WeakReference<SearchResultActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            SearchResultActivity theActivity = mActivity.get();
            // The activity may already have been collected
            if (theActivity == null) {
                return;
            }
            switch (msg.what) {
                case UI_COMPANY:
                    theActivity.setCompanyLayoutVisible(msg.arg1);
                    break;
                case UI_STORE:
                    theActivity.setStoreLayoutVisible(msg.arg1);
                    break;
                case UI_NULL:
                    theActivity.setNullLayoutVisible(msg.arg1);
                    break;
                case UI_LOADING:
                    theActivity.setLoadingLayoutVisible(msg.arg1);
                    break;
                default:
                    break;
            }
        }
    }

}
