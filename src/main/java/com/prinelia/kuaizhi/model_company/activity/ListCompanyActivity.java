/*
 * Shows a paged, filterable list of companies and opens a company's detail screen when a row is
 * tapped. The list pulls each page from ListCompanyPresenter, which is built with this activity as
 * its view and can read the current filters through getCountryCode, getSearchString and getGender.
 * A search string arrives as the "searchString" extra, read by onInitParams and again by
 * onNewIntent. The region and gender buttons open popups whose callbacks update the filter fields
 * and then reload the list. Pull-to-refresh waits one second before reloading, and the circle
 * animation ends when the list reports it has refreshed.
 */
package com.prinelia.kuaizhi.model_company.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.prinelia.kuaizhi.R;
import com.prinelia.kuaizhi.model_company.cell.ListCompanyCell;
import com.prinelia.kuaizhi.model_company.presenter.ListCompanyPresenter;
import com.prinelia.kuaizhi.model_company.view.IListCompanyView;
import com.prinelia.kuaizhi.model_main.activity.MainActivity;
import com.prinelia.kuaizhi.model_main.activity.SearchActivity;
import com.prinelia.kuaizhi.ui.CheckDistanceChips;
import com.prinelia.kuaizhi.ui.CommentChips;
import com.prinelia.kuaizhi.ui.circlerefresh.CircleRefreshLayout;
import com.prinelia.kuaizhi.utils.BaseParamActivity;
import com.prinelia.library.data.model.DataItem;
import com.prinelia.library.data.model.DataResult;
import com.prinelia.library.widget.list.DataListView;
import com.prinelia.library.widget.repeater.DataAdapter;

import java.util.Vector;

public class ListCompanyActivity extends BaseParamActivity implements View.OnClickListener, IListCompanyView {

    /**
     * Index of the last region picked in the region popup, starting at 0; it is passed back in
     * each time the popup is rebuilt.
     */
    private int position = 0;
    /**
     * Region code for the list: the stored country code from onCreate at first, later the
     * countryId chosen in the region popup.
     */
    private String country;
    /**
     * Search text; empty or null means no search, which selects the plain list title.
     */
    private String what = "";
    /**
     * Index into the four gender options built in onClick; the default 3 is "全部", the last of
     * them.
     */
    private int positionGender = 3;

    private ListCompanyPresenter mListCompanyPresenter;

    protected DataListView mFindCompanyList;
    protected Button mFindCompanyGender;
    protected Button mFindCompanyRegion;
    protected CircleRefreshLayout mRefreshLayout;

    protected ImageView mImageFindGender;
    protected ImageView mImageFindRegion;

    protected CheckDistanceChips mCheckDistanceChips;
    protected CommentChips mGenderChips;

    // 初始化
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.setContentView(R.layout.activity_find_company);

        setSupportActionBar(mToolbar);
        // The search title only appears if onInitParams set what during super.onCreate; otherwise
        // it is still "" here. Example: with what null, "".equals(null) is false so the first test
        // passes, but what != null fails and the plain title is shown.
        if (!"".equals(what) && (what != null)) {
           setTitle("搜索内容： " + what);
        } else{
            setTitle("企业列表");
        }
        // Created before initWidget, since the data loader registered there calls this presenter.
        mListCompanyPresenter = new ListCompanyPresenter(this);
        // Read before initWidget, which compares it with "-1" to choose the region button label.
        country = MainActivity.getSharePreferences().getCountryCode(); // 本地国家code
        initWidget();
    }

    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A reused instance gets the new search string here, and the list is reloaded so the new
        // value is what getSearchString returns.
        what = intent.getStringExtra("searchString");
        if (!"".equals(what) && (what != null)) {
            setTitle("搜索内容： " + what);
        } else{
            setTitle("企业列表");
        }
        mFindCompanyList.refreshData();
    }
    /**
     * Starts this activity with the search text under "searchString", the key read by onInitParams
     * and onNewIntent.
     */
    public static void showClass(Activity paramActivity, String searchString) {
        Intent localIntent = new Intent(paramActivity, ListCompanyActivity.class);
        localIntent.putExtra("searchString", searchString);
        paramActivity.startActivity(localIntent);
    }

    @Override
    protected void onInitParams(Bundle b) {
        what = b.getString("searchString");
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);

        menu.findItem(R.id.action_search);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The search action opens SearchActivity; any other item goes to the base handling.
        switch (id){
            case R.id.action_search:
                Intent findIntent = new Intent(this, SearchActivity.class);
                startActivity(findIntent);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    private void initWidget(){
        // 初始化控件
        mFindCompanyList = (DataListView) findViewById(R.id.mFindCompanyList);
        mFindCompanyGender = (Button) findViewById(R.id.mFindCompanyGender);
        mFindCompanyRegion = (Button) findViewById(R.id.mFindCompanyRegion);
        mRefreshLayout = (CircleRefreshLayout) findViewById(R.id.mRefreshLayout);

        mImageFindGender = (ImageView) findViewById(R.id.mImageFindGender);
        mImageFindRegion = (ImageView) findViewById(R.id.mImageFindRegion);

        // 设置监听
        mFindCompanyRegion.setOnClickListener(this);
        mFindCompanyGender.setOnClickListener(this);

        mFindCompanyList.setDataCellClass(ListCompanyCell.class);
        // The widget supplies page number then size, while the presenter takes them size first.
        mFindCompanyList.setDataLoader((DataAdapter<DataResult> adapter, int toPage, int pageSize) ->{
            return mListCompanyPresenter.getCompanyList(pageSize, toPage);
        }, true);
        // Ends the circle animation when the list reports a refresh.
        mFindCompanyList.setOnRefreshedListener(adapter -> mRefreshLayout.finishRefreshing());
        mFindCompanyList.setOnItemClickListener((parent, view, position, id) -> {
            // Here position is the tapped row, not the region field; the row's "id" and
            // "companyName" open the detail screen.
            DataItem item = mFindCompanyList.getDataItem(position);
            DetailCompanyActivity.showClass(this, item.getLong("id"), item.getString("companyName"));
        });
        // 区域
        if (country.equals("-1")) {
            mFindCompanyRegion.setText("区域");
        } else {
            mFindCompanyRegion.setText(MainActivity.getSharePreferences().getCountryName());
        }
        // 设置刷新监听
        mRefreshLayout.setOnRefreshListener(new CircleRefreshLayout.OnCircleRefreshListener() {
            @Override
            public void refreshing() {
                // The reload is delayed by 1000 ms; the animation then stops through the refreshed
                // listener set above.
                mRefreshLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mFindCompanyList.refreshData();
                    }
                }, 1000);
            }
        });
    }

    // 点击事件
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mFindCompanyRegion: // 区域
                // Highlights the button and arrow while the popup is open; the dismiss listener
                // below restores grey and the plain arrow.
                mFindCompanyRegion.setTextColor(getColors(R.color.BLUE_LIGHT1));
                mImageFindRegion.setBackgroundResource(R.drawable.icon_pull_pop_window_true);
                // A new popup is built on every click, seeded with the last chosen region
                // position.
                mCheckDistanceChips =
                        new CheckDistanceChips(this, false, -2,
                                position,
                                new CheckDistanceChips.OnCheckDistanceItemClickListener() {
                                    @Override
                                    public void onClickLeft(int position, String countryName, String countryId) {
                                        // The callback's own position parameter shadows the field,
                                        // hence the qualified this.
                                        ListCompanyActivity.this.position = position;
                                        mFindCompanyRegion.setText(countryName);
                                        // The new country is stored before refreshData, so it is
                                        // already in place when the list reloads.
                                        country = String.valueOf(countryId);
                                        mFindCompanyList.refreshData();
                                    }

                                    @Override
                                    public void onClickRight(int position, String code, int distance) {
                                    }
                                }, new PopupWindow.OnDismissListener() {
                                    @Override
                                    public void onDismiss() {
                                        mFindCompanyRegion.setTextColor(getColors(R.color.Grey_800));
                                        mImageFindRegion.setBackgroundResource(R.drawable.item_pull);
                                    }
                                });
                mCheckDistanceChips.showChipsDropDown(mFindCompanyRegion, 10, 0);
                break;
            case R.id.mFindCompanyGender: // 性别
                mFindCompanyGender.setTextColor(getColors(R.color.BLUE_LIGHT1));
                mImageFindGender.setBackgroundResource(R.drawable.icon_pull_pop_window_true);
                // These indices 0 to 3 are what positionGender stores and getGender returns, so
                // their order must stay fixed.
                Vector<String> genders = new Vector<>();
                genders.add(0,"全招");
                genders.add(1,"仅招男");
                genders.add(2,"仅招女");
                genders.add(3,"全部");
                mGenderChips = new CommentChips(this, positionGender ,genders, (int position, String comment)->{
                    // Stores the picked index and label, then reloads the list with the new gender
                    // choice.
                    positionGender = position;
                    mFindCompanyGender.setText(comment);
                    mFindCompanyList.refreshData();
                }, new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        mFindCompanyGender.setTextColor(getColors(R.color.Grey_800));
                        mImageFindGender.setBackgroundResource(R.drawable.item_pull);
                    }
                });
                mGenderChips.showChipsDropDown(mFindCompanyGender,10,0);
                break;
            default:
                break;
        }
    }


    /**
     * These IListCompanyView getters return the current filter state, reflecting the latest intent
     * or popup choice.
     */
    @Override
    public String getCountryCode() {
        return country;
    }

    @Override
    public String getSearchString() {
        return what;
    }

    @Override
    public int getGender() {
        return positionGender;
    }

}
