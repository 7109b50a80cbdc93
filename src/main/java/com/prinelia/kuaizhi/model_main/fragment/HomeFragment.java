/*
 * Builds the home screen: a fixed four-entry menu grid, a rotating image banner, a grid of hot
 * companies, an event section and a paged company list, all inside a pull-to-refresh layout.
 * onCreateView binds the views, wires the click handlers and calls getLists. getLists asks
 * HomePresenter for events, banners and hot companies, and gives the company list a loader that
 * calls the presenter. Results come back through initDataView, whose type argument picks the
 * section to fill; each call also counts toward stopping the refresh spinner. A pull waits 1000
 * ms, then refreshPage resets that count and reruns getLists 500 ms later.
 */
package com.prinelia.kuaizhi.model_main.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.prinelia.kuaizhi.R;
import com.prinelia.kuaizhi.adapter.HomeMenuAdapter;
import com.prinelia.kuaizhi.model_company.activity.DetailCompanyActivity;
import com.prinelia.kuaizhi.model_company.activity.ListCompanyActivity;
import com.prinelia.kuaizhi.model_company.activity.ListHotCompanyActivity;
import com.prinelia.kuaizhi.model_company.activity.ListWholeCityCompanyActivity;
import com.prinelia.kuaizhi.model_company.cell.ListCompanyHomeCell;
import com.prinelia.kuaizhi.model_event.activity.ActionWebViewActivity;
import com.prinelia.kuaizhi.model_main.holder.HomeEventHolder;
import com.prinelia.kuaizhi.model_main.holder.HotCompanyHolder;
import com.prinelia.kuaizhi.model_main.holder.NetworkImageHolderView;
import com.prinelia.kuaizhi.model_main.presenter.HomePresenter;
import com.prinelia.kuaizhi.model_main.view.IHomeView;
import com.prinelia.kuaizhi.model_store.activity.ListStoreActivity;
import com.prinelia.kuaizhi.ui.circlerefresh.CircleRefreshLayout;
import com.prinelia.library.adapter.EasyRecyclerAdapter;
import com.prinelia.library.base.BaseFragment;
import com.prinelia.library.data.model.DataItem;
import com.prinelia.library.data.model.DataResult;
import com.prinelia.library.widget.cycleview.CrystalCycleView;
import com.prinelia.library.widget.cycleview.adapter.CrystalViewHolderCreator;
import com.prinelia.library.widget.list.DataListView;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * Serves as the IHomeView for HomePresenter: the presenter is built with this fragment and reports
 * each finished section load back through initDataView.
 */
public class HomeFragment extends BaseFragment implements IHomeView {
    /**
     * Replaced on every four-item event result; feeds the two-column mHomeDynamicMenuRecyclerView.
     */
    protected EasyRecyclerAdapter<DataItem> mEventAdapter;
    /**
     * Replaced whenever a non-empty hot company result arrives; feeds the three-column hot company
     * grid.
     */
    protected EasyRecyclerAdapter<DataItem> mHotCompanyAdapter;
    protected Button mHomeFragmentListMoreBtn;
    protected DataListView mHomeFragmentList;
    protected RecyclerView mHomeHotCompanyList;
    protected ScrollView mHomeScrollView;
    protected LinearLayout mHomeTodayCompanyLayout;
    protected TextView mHomeHotCompanyCount;
    protected LinearLayout mHomeDynamicMenuLayout;
    protected RecyclerView mHomeDynamicMenuRecyclerView;
    protected LinearLayout mThreeActionLayout;
    /**
     * Replaced on every three-item event result; its constructor does all the binding, so this
     * reference is only held.
     */
    protected LayoutActionThreeView mLayoutActionThreeView;
    protected LinearLayout mFiveActionLayout;
    /**
     * Replaced on every five-item event result; like the three-slot view, all binding happens in
     * its constructor.
     */
    protected LayoutActionFiveView mLayoutActionFiveView;
    private CrystalCycleView mCrystalCycleView;
    // Counts finished section loads; the refresh indicator stops after all three.
    private int isShowLoadingCount = 0;
    /**
     * Banner image URLs in the same order as the banner result's items, so a banner position can
     * index back into that result.
     */
    private ArrayList<String> localImages = new ArrayList<String>();
    private CircleRefreshLayout mRefreshLayout;
    private HomePresenter mHomePresenter;
    protected HomeMenuAdapter menuAdapter;
    /**
     * Fixed menu entries; their order must match the position switch in onCreateView, or taps open
     * the wrong screen.
     */
    private Vector<HomeMenuAdapter.HomeMenuModel> menuModels = new Vector<>();
    /**
     * A RecyclerView class other than the support one, used here because it offers
     * setOnItemClickListener for the menu grid.
     */
    protected io.simi.widget.RecyclerView mHomeMenuRecyclerView;

    /**
     * Adds the four menu entries once per fragment instance; positions 0 to 3 here are the cases
     * handled by the menu click switch.
     */
    public HomeFragment() {
        menuModels.add(new HomeMenuAdapter.HomeMenuModel(R.drawable.home_direct, getStrings(R.string.all_home_action_direct_name)));
        menuModels.add(new HomeMenuAdapter.HomeMenuModel(R.drawable.home_hot, getStrings(R.string.all_home_action_whole_city)));
        menuModels.add(new HomeMenuAdapter.HomeMenuModel(R.drawable.home_store, getStrings(R.string.all_home_action_store_name)));
        menuModels.add(new HomeMenuAdapter.HomeMenuModel(R.drawable.home_company, getStrings(R.string.all_home_action_company_name)));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View mRootView = inflater.inflate(R.layout.fragment_home, container, false);
        mHomePresenter = new HomePresenter(this);
        initView(mRootView);

        // Positions 0 and 1 both open the whole-city company list: 0 goes through showClass with
        // argument 1, 1 starts it with a plain intent. A position outside 0 to 3 matches no case
        // and does nothing.
        mHomeMenuRecyclerView.setOnItemClickListener((view, position) -> {
            switch (position) {
                case 0:
                    ListWholeCityCompanyActivity.showClass(getActivity(), 1);
                    break;
                case 1:
                    startActivity(new Intent(getActivity(), ListWholeCityCompanyActivity.class));
                    break;
                case 2:
                    startActivity(new Intent(getActivity(), ListStoreActivity.class));
                    break;
                case 3:
                    startActivity(new Intent(getActivity(), ListCompanyActivity.class));
                    break;
            }
        });
        getLists();
        return mRootView;
    }

    /**
     * Looks up every view by id, sets grid layout managers (4 columns for the menu, 2 for event
     * items, 3 for hot companies) and wires click and refresh listeners; it loads no data itself.
     */
    private void initView(View mRootView) {
        mHomeFragmentList = (DataListView) mRootView.findViewById(R.id.mHomeFragmentList);
        mHomeScrollView = (ScrollView) mRootView.findViewById(R.id.homeScrollView);
        mCrystalCycleView = (CrystalCycleView) mRootView.findViewById(R.id.mCrystalCycleView);
        mRefreshLayout = (CircleRefreshLayout) mRootView.findViewById(R.id.refresh_layout);
        mHomeTodayCompanyLayout = (LinearLayout) mRootView.findViewById(R.id.mHomeTodayCompanyLayout);
        mHomeDynamicMenuLayout = (LinearLayout) mRootView.findViewById(R.id.mHomeDynamicMenuLayout);
        mHomeHotCompanyList = (RecyclerView) mRootView.findViewById(R.id.mHomeHotCompanyList);
        mHomeHotCompanyCount = (TextView) mRootView.findViewById(R.id.homeHotCompanyCount);
        mHomeFragmentListMoreBtn = (Button) mRootView.findViewById(R.id.mHomeFragmentListMoreBtn);
        mThreeActionLayout = (LinearLayout) mRootView.findViewById(R.id.threeActionLayout);
        mFiveActionLayout = (LinearLayout) mRootView.findViewById(R.id.fiveActionLayout);
        mHomeDynamicMenuRecyclerView = (RecyclerView) mRootView.findViewById(R.id.mHomeDynamicMenuRecyclerView);
        mHomeMenuRecyclerView = (io.simi.widget.RecyclerView) mRootView.findViewById(R.id.mHomeMenuRecyclerView);
        menuAdapter = new HomeMenuAdapter(getActivity(), menuModels);
        mHomeMenuRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        mHomeMenuRecyclerView.setAdapter(menuAdapter);
        mHomeDynamicMenuRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        mHomeHotCompanyList.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        mHomeTodayCompanyLayout.setOnClickListener((view) -> {
            startActivity(new Intent(getActivity(), ListHotCompanyActivity.class));
        });
        mHomeFragmentListMoreBtn.setOnClickListener((view) -> {
            startActivity(new Intent(getActivity(), ListCompanyActivity.class));
        });
        // Starts the scroll view at a vertical offset of 20 pixels.
        mHomeScrollView.smoothScrollTo(0, 20);
        // The first drawable is the normal page dot, the second the focused one.
        mCrystalCycleView
                .setPageIndicator(new int[]{R.drawable.ic_page_indicator, R.drawable.ic_page_indicator_focused})
                    .setPageTransformer(CrystalCycleView.Transformer.ZoomOutSlideTransformer);
        // The pull callback waits 1000 ms before refreshPage, which adds its own 500 ms delay, so
        // new requests start about 1.5 s after the pull.
        mRefreshLayout.setOnRefreshListener(new CircleRefreshLayout.OnCircleRefreshListener() {
            @Override
            public void refreshing() {
                mRefreshLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshPage();
                    }
                }, 1000);
            }
        });
    }

    @Override
    protected void onLoadData() {

    }

    /**
     * Sends the three presenter requests, then resets the company list. The loader is installed
     * only on the first call; later calls from refreshPage keep it and reload through refreshData.
     * The loader ignores pageAt and pageSize and always calls getCompanyList.
     */
    private void getLists() {
        mHomePresenter.getEventList();
        mHomePresenter.getAdvertList();
        mHomePresenter.getHotCompanyList();
        mHomeFragmentList.setDataCellClass(ListCompanyHomeCell.class);
        mHomeFragmentList.setEnableAutoHeight(true);
        // Empties the list's held items so a reload replaces them instead of adding to the old
        // rows.
        mHomeFragmentList.getDataList().clear();
        if (mHomeFragmentList.getDataLoader() == null) {
            mHomeFragmentList.setDataLoader((adapter, pageAt, pageSize) -> mHomePresenter.getCompanyList(), true);
        } else {
            mHomeFragmentList.refreshData();
        }
        // The row click listener is set again on each call; the tapped row's id and companyName go
        // to the detail screen.
        mHomeFragmentList.setOnItemClickListener((parent, view, position, id) -> {
            DataItem item = mHomeFragmentList.getDataItem(position);
           DetailCompanyActivity.showClass(getActivity(), item.getLong("id"),item.getString("companyName"));
        });
    }

    /**
     * Restarts banner rotation every 5000 ms and reports the page start to Umeng analytics as
     * MainScreen; onPause stops both with the same page name.
     */
    @Override
    public void onResume() {
        super.onResume();
        mCrystalCycleView.startTurning(5000);
        MobclickAgent.onPageStart("MainScreen");
    }

    /**
     * Reads a static int field named variableName from class c by reflection, such as an id in a
     * generated resource class. Because the field is static, the object passed to getInt is
     * ignored. Any failure, such as no field of that name or a value that cannot be read as an
     * int, is printed and yields -1.
     */
    public static int getResId(String variableName, Class<?> c) {
        try {
            Field idField = c.getDeclaredField(variableName);
            return idField.getInt(idField);
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }

    /**
     * Resets the load counter before requesting again, so the spinner stops after the next three
     * results. The reload is posted 500 ms later on mLoadHandler, inherited from BaseFragment.
     */
    public void refreshPage() {
        isShowLoadingCount = 0;
        mLoadHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                getLists();
            }
        }, 500);
    }

    @Override
    public void onPause() {
        super.onPause();
        // The banner keeps turning until it is paused here; onResume restarts it.
        mCrystalCycleView.stopTurning();
        MobclickAgent.onPageEnd("MainScreen");
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Runs once per finished section load. The counter rises before any section is touched, and
     * the spinner stops only on the exact third call, so a fourth call does nothing more until
     * refreshPage resets the count. Example: after a pull, results of types 2, 1 and 3 arrive in
     * any order, and the third one stops the spinner.
     */
    @Override
    public void initDataView(DataResult result, int type) {
        this.isShowLoadingCount++;
        if (isShowLoadingCount == 3) {
            mRefreshLayout.finishRefreshing();
        }
        switch (type) {
            case 1:
                // The label shows result.totalcount, the server's total, not the number of items
                // listed; it is set even when the item list is empty.
                mHomeHotCompanyCount.setText("全部" + result.totalcount + "家");
                // An empty result hides both the grid and its header layout, which is also the tap
                // target for the full hot company list.
                if (result.items.size() == 0) {
                    mHomeHotCompanyList.setVisibility(View.GONE);
                    mHomeTodayCompanyLayout.setVisibility(View.GONE);
                } else {
                    mHomeHotCompanyList.setVisibility(View.VISIBLE);
                    mHomeTodayCompanyLayout.setVisibility(View.VISIBLE);
                    // A new adapter is built on each result. Tapping a company opens its detail
                    // page with id and companyAbbName, while the main company list uses
                    // companyName.
                    mHotCompanyAdapter = new EasyRecyclerAdapter<>(getActivity(), HotCompanyHolder.class, result.items.getItems(), new HotCompanyHolder.OnItemClickListener() {
                        @Override
                        public void onItemClicked(DataItem item) {
                            DetailCompanyActivity.showClass(getActivity(), item.getLong("id"), item.getString("companyAbbName"));
                        }
                    });
                    mHomeHotCompanyList.setAdapter(mHotCompanyAdapter);
                }
                break;
            case 2:
                // Cleared first so a refresh replaces the banner URLs rather than adding to them;
                // each entry is an item's transferUrl, in item order.
                localImages.clear();
                int length = result.items.size();
                for (int i = 0; i < length; i++) {
                    localImages.add(result.items.getItem(i).getString("transferUrl"));
                }
                if (localImages.size() == 0) {
                    mCrystalCycleView.setVisibility(View.GONE);
                } else {
                    mCrystalCycleView.setVisibility(View.VISIBLE);
                    mCrystalCycleView.setPages(new CrystalViewHolderCreator() {
                        @Override
                        public Object createHolder() {
                            return new NetworkImageHolderView();
                        }
                    }, this.localImages).setOnItemClickListener((position) -> {
                        Intent intent = new Intent(getActivity(), ActionWebViewActivity.class);
                        intent.putExtra("url", "http://m.jobportal.example/" + result.items.getItem(position).getString("linkUrl"));
                        startActivity(intent);
                    });
                    // Turning starts here as well as in onResume, so a banner that arrives after
                    // resume also rotates.
                    mCrystalCycleView.startTurning(5000);
                }
                break;
            case 3:
                // The layout is picked by exact item count: 0 hides the whole section, 4 uses the
                // two-column grid, and 3 or 5 use the fixed slot layouts. Any other count, such as
                // 2 or 6, matches no branch and leaves visibility as the previous result set it.
                List<DataItem> mActionItem = result.items.getItems();
                if (result.items.size() == 0) {
                    mHomeDynamicMenuRecyclerView.setVisibility(View.GONE);
                    mHomeDynamicMenuLayout.setVisibility(View.GONE);
                    mThreeActionLayout.setVisibility(View.GONE);
                    mFiveActionLayout.setVisibility(View.GONE);
                } else {
                    if (result.items.size() == 4) {
                        mHomeDynamicMenuRecyclerView.setVisibility(View.VISIBLE);
                        mHomeDynamicMenuLayout.setVisibility(View.VISIBLE);
                        mThreeActionLayout.setVisibility(View.GONE);
                        mFiveActionLayout.setVisibility(View.GONE);
                        // Each grid item opens the web page built from its own linkUrl.
                        mEventAdapter = new EasyRecyclerAdapter<DataItem>(getActivity(), HomeEventHolder.class, result.items.getItems(), (HomeEventHolder.OnItemClickListener) item -> {
                            Intent intent = new Intent(getActivity(), ActionWebViewActivity.class);
                            intent.putExtra("url", "http://m.jobportal.example/" + item.getString("linkUrl"));
                            startActivity(intent);
                        });
                        mHomeDynamicMenuRecyclerView.setAdapter(mEventAdapter);
                    } else if (result.items.size() == 3) {
                        mHomeDynamicMenuLayout.setVisibility(View.VISIBLE);
                        mThreeActionLayout.setVisibility(View.VISIBLE);
                        mHomeDynamicMenuRecyclerView.setVisibility(View.GONE);
                        mFiveActionLayout.setVisibility(View.GONE);
                        // getView() is the fragment root, so the three-slot ids are looked up
                        // across the whole home layout.
                        mLayoutActionThreeView = new LayoutActionThreeView(getView(), mActionItem);
                    } else if (result.items.size() == 5) {
                        mHomeDynamicMenuLayout.setVisibility(View.VISIBLE);
                        mFiveActionLayout.setVisibility(View.VISIBLE);
                        mThreeActionLayout.setVisibility(View.GONE);
                        mHomeDynamicMenuRecyclerView.setVisibility(View.GONE);
                        mLayoutActionFiveView = new LayoutActionFiveView(getView(), mActionItem);
                    }
                }
                break;
        }
    }

    /**
     * Binds exactly three action items into fixed slots found in the given view. All the work
     * happens in the constructor; the fields only hold the found views.
     */
    public class LayoutActionThreeView {

        private TextView mHomeDynamicName_1;
        private TextView mHomeDynamicName_2;
        private TextView mHomeDynamicName_3;
        private TextView mHomeDynamicContent_1;
        private TextView mHomeDynamicContent_2;
        private TextView mHomeDynamicContent_3;
        private ImageView mHomeDynamicImage_1;
        private ImageView mHomeDynamicImage_2;
        private ImageView mHomeDynamicImage_3;

        private RelativeLayout mHomeDynamicLayout_1;
        private RelativeLayout mHomeDynamicLayout_2;
        private RelativeLayout mHomeDynamicLayout_3;

        public LayoutActionThreeView(View itemView, List<DataItem> items) {
            this.mHomeDynamicImage_1 = (ImageView) itemView.findViewById(R.id.mHomeDynamicImage_1);
            this.mHomeDynamicImage_2 = (ImageView) itemView.findViewById(R.id.mHomeDynamicImage_2);
            this.mHomeDynamicImage_3 = (ImageView) itemView.findViewById(R.id.mHomeDynamicImage_3);

            this.mHomeDynamicName_1 = (TextView) itemView.findViewById(R.id.mHomeDynamicName_1);
            this.mHomeDynamicName_2 = (TextView) itemView.findViewById(R.id.mHomeDynamicName_2);
            this.mHomeDynamicName_3 = (TextView) itemView.findViewById(R.id.mHomeDynamicName_3);

            this.mHomeDynamicContent_1 = (TextView) itemView.findViewById(R.id.mHomeDynamicContent_1);
            this.mHomeDynamicContent_2 = (TextView) itemView.findViewById(R.id.mHomeDynamicContent_2);
            this.mHomeDynamicContent_3 = (TextView) itemView.findViewById(R.id.mHomeDynamicContent_3);

            this.mHomeDynamicLayout_1 = (RelativeLayout) itemView.findViewById(R.id.mHomeDynamicLayout_1);
            this.mHomeDynamicLayout_2 = (RelativeLayout) itemView.findViewById(R.id.mHomeDynamicLayout_2);
            this.mHomeDynamicLayout_3 = (RelativeLayout) itemView.findViewById(R.id.mHomeDynamicLayout_3);
            // Repeats the caller's size check; the reads of indexes 0 to 2 below depend on it.
            // With any other count the three-slot layout is hidden instead.
            if (items.size() == 3) {
                mThreeActionLayout.setVisibility(View.VISIBLE);

                Glide.with(getActivity()).load(items.get(0).getString("imgUrl")).placeholder(R.drawable.loading_logo_01).crossFade().into(this.mHomeDynamicImage_1);
                Glide.with(getActivity()).load(items.get(1).getString("imgUrl")).placeholder(R.drawable.loading_logo_01).crossFade().into(this.mHomeDynamicImage_2);
                Glide.with(getActivity()).load(items.get(2).getString("imgUrl")).placeholder(R.drawable.loading_logo_01).crossFade().into(this.mHomeDynamicImage_3);

                this.mHomeDynamicName_1.setText(items.get(0).getString("name"));
                this.mHomeDynamicName_2.setText(items.get(1).getString("name"));
                this.mHomeDynamicName_3.setText(items.get(2).getString("name"));

                this.mHomeDynamicContent_1.setText(items.get(0).getString("content"));
                this.mHomeDynamicContent_2.setText(items.get(1).getString("content"));
                this.mHomeDynamicContent_3.setText(items.get(2).getString("content"));

                // Color.parseColor throws IllegalArgumentException for a string it cannot parse,
                // so each item needs a valid color value such as #RRGGBB. A throw here stops
                // before the click handlers below are set.
                this.mHomeDynamicName_1.setTextColor(Color.parseColor(items.get(0).getString("color")));
                this.mHomeDynamicName_2.setTextColor(Color.parseColor(items.get(1).getString("color")));
                this.mHomeDynamicName_3.setTextColor(Color.parseColor(items.get(2).getString("color")));

                // Each handler captures items and a fixed index, so slot n always opens item n's
                // linkUrl appended to the base address.
                this.mHomeDynamicLayout_1.setOnClickListener(v -> {
                    Intent intent = new Intent(getActivity(), ActionWebViewActivity.class);
                    intent.putExtra("url", "http://m.jobportal.example/" + items.get(0).getString("linkUrl"));
                    startActivity(intent);
                });

                this.mHomeDynamicLayout_2.setOnClickListener(v -> {
                    Intent intent = new Intent(getActivity(), ActionWebViewActivity.class);
                    intent.putExtra("url", "http://m.jobportal.example/" + items.get(1).getString("linkUrl"));
                    startActivity(intent);
                });

                this.mHomeDynamicLayout_3.setOnClickListener(v -> {
                    Intent intent = new Intent(getActivity(), ActionWebViewActivity.class);
                    intent.putExtra("url", "http://m.jobportal.example/" + items.get(2).getString("linkUrl"));
                    startActivity(intent);
                });
            } else {
                mThreeActionLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Does the same binding as the three-slot view for five items, using the five-slot ids. Unlike
     * the three-slot view, it never changes section visibility itself; initDataView sets it before
     * building this view.
     */
    public class LayoutActionFiveView {

        private TextView mHomeDynamicName_1;
        private TextView mHomeDynamicName_2;
        private TextView mHomeDynamicName_3;
        private TextView mHomeDynamicName_4;
        private TextView mHomeDynamicName_5;

        private TextView mHomeDynamicContent_1;
        private TextView mHomeDynamicContent_2;
        private TextView mHomeDynamicContent_3;
        private TextView mHomeDynamicContent_4;
        private TextView mHomeDynamicContent_5;

        private ImageView mHomeDynamicImage_1;
        private ImageView mHomeDynamicImage_2;
        private ImageView mHomeDynamicImage_3;
        private ImageView mHomeDynamicImage_4;
        private ImageView mHomeDynamicImage_5;

        private RelativeLayout mHomeDynamicLayout_1;
        private RelativeLayout mHomeDynamicLayout_2;
        private RelativeLayout mHomeDynamicLayout_3;
        private RelativeLayout mHomeDynamicLayout_4;
        private RelativeLayout mHomeDynamicLayout_5;

        public LayoutActionFiveView(View itemView, List<DataItem> items) {
            this.mHomeDynamicImage_1 = (ImageView) itemView.findViewById(R.id.mHomeDynamicImage_five_1);
            this.mHomeDynamicImage_2 = (ImageView) itemView.findViewById(R.id.mHomeDynamicImage_five_2);
            this.mHomeDynamicImage_3 = (ImageView) itemView.findViewById(R.id.mHomeDynamicImage_five_3);
            this.mHomeDynamicImage_4 = (ImageView) itemView.findViewById(R.id.mHomeDynamicImage_five_4);
            this.mHomeDynamicImage_5 = (ImageView) itemView.findViewById(R.id.mHomeDynamicImage_five_5);

            this.mHomeDynamicName_1 = (TextView) itemView.findViewById(R.id.mHomeDynamicName_five_1);
            this.mHomeDynamicName_2 = (TextView) itemView.findViewById(R.id.mHomeDynamicName_five_2);
            this.mHomeDynamicName_3 = (TextView) itemView.findViewById(R.id.mHomeDynamicName_five_3);
            this.mHomeDynamicName_4 = (TextView) itemView.findViewById(R.id.mHomeDynamicName_five_4);
            this.mHomeDynamicName_5 = (TextView) itemView.findViewById(R.id.mHomeDynamicName_five_5);

            this.mHomeDynamicContent_1 = (TextView) itemView.findViewById(R.id.mHomeDynamicContent_five_1);
            this.mHomeDynamicContent_2 = (TextView) itemView.findViewById(R.id.mHomeDynamicContent_five_2);
            this.mHomeDynamicContent_3 = (TextView) itemView.findViewById(R.id.mHomeDynamicContent_five_3);
            this.mHomeDynamicContent_4 = (TextView) itemView.findViewById(R.id.mHomeDynamicContent_five_4);
            this.mHomeDynamicContent_5 = (TextView) itemView.findViewById(R.id.mHomeDynamicContent_five_5);


            this.mHomeDynamicLayout_1 = (RelativeLayout) itemView.findViewById(R.id.mHomeDynamicLayout_five_1);
            this.mHomeDynamicLayout_2 = (RelativeLayout) itemView.findViewById(R.id.mHomeDynamicLayout_five_2);
            this.mHomeDynamicLayout_3 = (RelativeLayout) itemView.findViewById(R.id.mHomeDynamicLayout_five_3);
            this.mHomeDynamicLayout_4 = (RelativeLayout) itemView.findViewById(R.id.mHomeDynamicLayout_4);
            this.mHomeDynamicLayout_5 = (RelativeLayout) itemView.findViewById(R.id.mHomeDynamicLayout_5);
            // With any count other than 5 nothing is bound and no visibility changes, so the slots
            // keep whatever they showed before.
            if (items.size() == 5) {
                Glide.with(getActivity()).load(items.get(0).getString("imgUrl")).placeholder(R.drawable.loading_logo_01).crossFade().into(this.mHomeDynamicImage_1);
                Glide.with(getActivity()).load(items.get(1).getString("imgUrl")).placeholder(R.drawable.loading_logo_01).crossFade().into(this.mHomeDynamicImage_2);
                Glide.with(getActivity()).load(items.get(2).getString("imgUrl")).placeholder(R.drawable.loading_logo_01).crossFade().into(this.mHomeDynamicImage_3);
                Glide.with(getActivity()).load(items.get(3).getString("imgUrl")).placeholder(R.drawable.loading_logo_01).crossFade().into(this.mHomeDynamicImage_4);
                Glide.with(getActivity()).load(items.get(4).getString("imgUrl")).placeholder(R.drawable.loading_logo_01).crossFade().into(this.mHomeDynamicImage_5);

                this.mHomeDynamicName_1.setText(items.get(0).getString("name"));
                this.mHomeDynamicName_2.setText(items.get(1).getString("name"));
                this.mHomeDynamicName_3.setText(items.get(2).getString("name"));
                this.mHomeDynamicName_4.setText(items.get(3).getString("name"));
                this.mHomeDynamicName_5.setText(items.get(4).getString("name"));

                this.mHomeDynamicContent_1.setText(items.get(0).getString("content"));
                this.mHomeDynamicContent_2.setText(items.get(1).getString("content"));
                this.mHomeDynamicContent_3.setText(items.get(2).getString("content"));
                this.mHomeDynamicContent_4.setText(items.get(3).getString("content"));
                this.mHomeDynamicContent_5.setText(items.get(4).getString("content"));

                // The same color rule as the three-slot view applies: an unparseable color throws
                // here, and the click handlers below are never set.
                this.mHomeDynamicName_1.setTextColor(Color.parseColor(items.get(0).getString("color")));
                this.mHomeDynamicName_2.setTextColor(Color.parseColor(items.get(1).getString("color")));
                this.mHomeDynamicName_3.setTextColor(Color.parseColor(items.get(2).getString("color")));
                this.mHomeDynamicName_4.setTextColor(Color.parseColor(items.get(3).getString("color")));
                this.mHomeDynamicName_5.setTextColor(Color.parseColor(items.get(4).getString("color")));

                // Handlers capture fixed indexes 0 to 4, matching the slot numbers, so each slot
                // opens its own item's linkUrl.
                this.mHomeDynamicLayout_1.setOnClickListener(v -> {
                    Intent intent = new Intent(getActivity(), ActionWebViewActivity.class);
                    intent.putExtra("url", "http://m.jobportal.example/" + items.get(0).getString("linkUrl"));
                    startActivity(intent);
                });

                this.mHomeDynamicLayout_2.setOnClickListener(v -> {
                    Intent intent = new Intent(getActivity(), ActionWebViewActivity.class);
                    intent.putExtra("url", "http://m.jobportal.example/" + items.get(1).getString("linkUrl"));
                    startActivity(intent);
                });

                this.mHomeDynamicLayout_3.setOnClickListener(v -> {
                    Intent intent = new Intent(getActivity(), ActionWebViewActivity.class);
                    intent.putExtra("url", "http://m.jobportal.example/" + items.get(2).getString("linkUrl"));
                    startActivity(intent);
                });
                this.mHomeDynamicLayout_4.setOnClickListener(v -> {
                    Intent intent = new Intent(getActivity(), ActionWebViewActivity.class);
                    intent.putExtra("url", "http://m.jobportal.example/" + items.get(3).getString("linkUrl"));
                    startActivity(intent);
                });

                this.mHomeDynamicLayout_5.setOnClickListener(v -> {
                    Intent intent = new Intent(getActivity(), ActionWebViewActivity.class);
                    intent.putExtra("url", "http://m.jobportal.example/" + items.get(4).getString("linkUrl"));
                    startActivity(intent);
                });
            }

        }
    }

}
