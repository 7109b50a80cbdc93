/*
 * Shows a grid of companies that loads in 30-item pages as the user scrolls near the end, and
 * restarts from the first page on pull-to-refresh or a new intent. The presenter is handed this
 * activity as its view, and the view callbacks below set the loading flag, the next page and the
 * page count, and append each result to mWholeCityLists, the list the adapter displays. The scroll
 * guard and the refresh reset both read that shared state, and a refresh that arrives mid-load is
 * deferred until the running page completes.
 */
package com.prinelia.kuaizhi.model_company.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.RelativeLayout;

import com.prinelia.kuaizhi.R;
import com.prinelia.kuaizhi.model_company.holder.ListWholeCityCompanyHolder;
import com.prinelia.kuaizhi.model_company.presenter.WholeCityCompanyPresenter;
import com.prinelia.kuaizhi.model_company.view.IWholeCityCompanyView;
import com.prinelia.kuaizhi.ui.circlerefresh.CircleRefreshLayout;
import com.prinelia.kuaizhi.utils.BaseParamActivity;
import com.prinelia.library.adapter.EasyAdapter;
import com.prinelia.library.data.model.DataItem;
import com.prinelia.library.data.model.DataResult;

import java.util.ArrayList;

public class ListWholeCityCompanyActivity extends BaseParamActivity implements IWholeCityCompanyView {

    protected CircleRefreshLayout mRefreshLayout;
    protected RelativeLayout mLayoutEmpty;
    protected GridView mWholeCityList;
    protected EasyAdapter<DataItem> mWholeCityAdapter;
    private WholeCityCompanyPresenter mWholeCityCompanyPresenter;
    /**
     * page is the next page to request; totalPage starts at 1 so the first scroll can request page
     * 0 before any count is known.
     */
    private int page = 0;
    private int totalPage = 1;
    /**
     * refreshPending records a refresh that found a load in progress;
     * getWholeCityCompanyListComplete consumes it once that page has been appended.
     */
    private boolean isLoading = false, refreshPending = false;
    /**
     * A value of 0 selects the whole-city title and any other value the direct title; the
     * presenter can also read it through isDirect().
     */
    protected int isDirect = 0;

    protected ArrayList<DataItem> mWholeCityLists = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hot_company);

        if (isDirect == 0) {
            setTitle(getStrings(R.string.company_whole_title_name));
        } else {
            setTitle(getStrings(R.string.company_direct_title_name));
        }

        mWholeCityCompanyPresenter = new WholeCityCompanyPresenter(this);

        mRefreshLayout = (CircleRefreshLayout) findViewById(R.id.mRefreshLayout);
        mWholeCityList = (GridView) findViewById(R.id.mWholeCityList);
        mLayoutEmpty = (RelativeLayout) findViewById(R.id.mLayoutEmpty);
        // The adapter wraps the same list object, so appends and clears made to mWholeCityLists
        // only need notifyDataSetChanged to show.
        mWholeCityAdapter = new EasyAdapter<>(this, ListWholeCityCompanyHolder.class, mWholeCityLists);
        mWholeCityList.setAdapter(mWholeCityAdapter);

        mWholeCityList.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                // Loads when fewer than four items remain past the last visible one: 30 items with
                // position 27 visible gives 3 and triggers a request. While isLoading is set,
                // further scroll events request nothing, and page < totalPage stops requests after
                // the last page.
                if ((totalItemCount - mWholeCityList.getLastVisiblePosition()) < 4 && !isLoading && page < totalPage) {
                    mWholeCityCompanyPresenter.getWholeCityCompanyList(30, page);
                }
            }
        });

        mWholeCityList.setOnItemClickListener((parent, view, position, id) -> {
                    // position indexes mWholeCityLists directly, which matches the grid because
                    // that list backs the adapter.
                    DetailCompanyActivity.showClass(ListWholeCityCompanyActivity.this, mWholeCityLists.get(position).getLong("id"), mWholeCityLists.get(position).getString("companyName"));
                }
        );

        mRefreshLayout.setOnRefreshListener(() -> {
            // Resets after a 1000 ms delay. page and totalPage go back to their initial values so
            // the scroll guard allows loading again, and the list is cleared first because results
            // are appended.
            // A page still loading would append to the cleared list, so the reset then waits for it.
            mRefreshLayout.postDelayed(() -> {
                if (isLoading) {
                    refreshPending = true;
                } else {
                    reloadFirstPage();
                }
            }, 1000);
        });
    }

    /**
     * Shared by pull-to-refresh, onNewIntent and the deferred refresh; the clear and notify run
     * before the request, so page 0 is not appended after stale rows.
     */
    private void reloadFirstPage() {
        totalPage = 1;
        page = 0;
        mWholeCityLists.clear();
        mWholeCityAdapter.notifyDataSetChanged();
        mWholeCityCompanyPresenter.getWholeCityCompanyList(30, page);
    }

    /**
     * Starts this screen with the flag as the "isDirect" extra, the same key onInitParams reads
     * back with a default of 0.
     */
    public static void showClass(Activity paramActivity, int isDirect) {
        Intent intent = new Intent(paramActivity, ListWholeCityCompanyActivity.class);
        intent.putExtra("isDirect", isDirect);
        paramActivity.startActivity(intent);
    }

    @Override
    protected void onInitParams(Bundle bundle) {
        isDirect = bundle.getInt("isDirect", 0);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Restarts from page 0 whenever the activity receives a new intent.
        reloadFirstPage();
    }

    @Override
    public void setLoading(boolean isLoading) {
        this.isLoading = isLoading;
    }

    @Override
    public void setPage(int page) {
        this.page = page;
    }

    @Override
    public void setTotalPage(int totalPage) {
        this.totalPage = totalPage;
    }

    @Override
    public int isDirect() {
        return isDirect;
    }

    @Override
    public void setEmptyLayoutVisibility(int Visibility) {
        mLayoutEmpty.setVisibility(Visibility);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops any running refresh animation as the screen is torn down.
        mRefreshLayout.finishRefreshing();
    }

    @Override
    public void getWholeCityCompanyListComplete(DataResult result) {
        // Ends the refresh indicator on every completed page, whether the request came from
        // scrolling or from a refresh.
        mRefreshLayout.finishRefreshing();
        // An empty item list appends nothing but still notifies the adapter.
        for (DataItem dataItem : result.items.getItems()) {
            mWholeCityLists.add(dataItem);
        }
        mWholeCityAdapter.notifyDataSetChanged();
        // The deferred reset runs only after the finished page has been appended, so
        // reloadFirstPage clears those rows as well and no late page lands on the fresh list.
        if (refreshPending) {
            refreshPending = false;
            reloadFirstPage();
        }
    }
}
