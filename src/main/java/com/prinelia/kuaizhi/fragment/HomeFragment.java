/*
 * Builds the app's home screen: an advert carousel, a fixed four-entry menu, a server-driven
 * action block, a three-item hot-company grid and a paged company list, each opening a detail,
 * list or web-view activity when tapped. onCreateView finds the views, attaches adapters and
 * listeners, and then starts four independent GET requests for companies, hot companies, actions
 * and adverts. Each response is unpacked by ResolveHelper, its "list" array is parsed into a
 * Vector, and the result goes to an adapter or a hand-built card view. The four requests share the
 * isShowLoadingCount counter, and the full-screen spinner and pull-to-refresh indicator are
 * dismissed once four completions have been counted. refreshPage resets company paging and repeats
 * all four requests, while pull-to-refresh repeats them after a one-second delay without resetting
 * paging.
 */
package com.prinelia.kuaizhi.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.daimajia.slider.library.Animations.DescriptionAnimation;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.TextSliderView;
import com.prinelia.kuaizhi.R;
import com.prinelia.kuaizhi.activity.ActionWebViewActivity;
import com.prinelia.kuaizhi.activity.FindCompanyActivity;
import com.prinelia.kuaizhi.activity.HotCompanyActivity;
import com.prinelia.kuaizhi.activity.HotStoreActivity;
import com.prinelia.kuaizhi.activity.MainActivity;
import com.prinelia.kuaizhi.activity.MessageActivity;
import com.prinelia.kuaizhi.model_company.activity.DetailCompanyActivity;
import com.prinelia.kuaizhi.activity.TodayCompanyActivity;
import com.prinelia.kuaizhi.adapter.HomeAdapter;
import com.prinelia.kuaizhi.adapter.HomeDynamicMenuAdapter;
import com.prinelia.kuaizhi.adapter.HomeMenuAdapter;
import com.prinelia.kuaizhi.adapter.HotCompanyAdapter;
import com.prinelia.kuaizhi.fragment.base.BaseFragment;
import com.prinelia.kuaizhi.model.AdvertEntity;
import com.prinelia.kuaizhi.model.CompanyEntity;
import com.prinelia.kuaizhi.model.HotCompanyEntity;
import com.prinelia.kuaizhi.ui.CustomProgressView;
import com.prinelia.kuaizhi.ui.ScrollListView;
import com.prinelia.kuaizhi.ui.circlerefresh.CircleRefreshLayout;
import com.prinelia.kuaizhi.utils.EKZClient;
import com.prinelia.kuaizhi.utils.EKZCore;
import com.prinelia.kuaizhi.utils.OnConnectListener;
import com.prinelia.kuaizhi.utils.OnResolveListener;
import com.prinelia.kuaizhi.utils.ResolveHelper;
import com.umeng.analytics.MobclickAgent;

import io.simi.http.HttpParams;
import io.simi.listener.OnHttpResponseListener;
import io.simi.norm.HTTP;
import io.simi.widget.RecyclerView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the slider click callback so each advert slide routes its tap back to this fragment.
 * Every network callback below writes straight to views, so the loaders are meant to run only
 * after onCreateView has found them.
 */
public class HomeFragment extends BaseFragment implements BaseSliderView.OnSliderClickListener {
    //下拉刷新控件
    private CircleRefreshLayout mRefreshLayout;
    //加载控件(全屏)
    private CustomProgressView loadingView;
    //控件
    private MainActivity parent;
    protected ScrollListView mHomeFragmentList;
    protected RecyclerView mHomeMenuRecyclerView;
    protected RecyclerView mHomeDynamicMenuRecyclerView;
    protected HomeMenuAdapter menuAdapter;
    private HomeDynamicMenuAdapter homeDynamicMenuAdapter;
    private HomeAdapter adapter;
    private HotCompanyAdapter hotCompanyAdapter;
    protected RecyclerView homeHotCompanyList;
    protected LinearLayout mHomeTodayCompanyLayout;
    private Button mHomeFragmentListMoreBtn;
    protected LinearLayout mHomeDynamicMenuLayout;
    /**
     * Containers for the three-card and five-card action layouts. loadActionList shows at most one
     * of them, or the two-column grid, depending on how many actions arrive.
     */
    public LinearLayout fiveActionLayout;
    public LinearLayout threeActionLayout;
    private ScrollView homeScrollView;
    private TextView homeHotCompanyCount;

    //加载相关
    public int page = 0;

    /**
     * Number of company pages of ten, derived from the server's count. It starts at 1 so the first
     * request passes the page < totalPage guard. For example, count 25 gives 3 pages and count 30
     * gives 3. Count 0 gives 0, which blocks further company requests until refreshPage sets it
     * back to 1.
     */
    public int totalPage = 1;

    /**
     * True from a company request's onStart until its onFinish. It stops loadCompanyList from
     * starting an overlapping request, and the startup timer reads it to decide whether to hide
     * the spinner. Only the company loader sets it; the other three loaders ignore it.
     */
    private boolean isLoading = false;

    /**
     * Completions counted across the onFinish callbacks of all four loaders. When it reaches 4,
     * the spinner is hidden and the refresh indicator is finished. Nothing in this class lowers it
     * again, so after the first full round every later completion dismisses both at once.
     */
    private int isShowLoadingCount = 0;

    /**
     * Image addresses of the current adverts, kept in step with advertEntities. Its size alone
     * decides whether the carousel is shown.
     */
    private ArrayList<String> localImages = new ArrayList<>();

    /**
     * Carousel of advert slides. It is filled only by loadAdvertList, and auto-cycling follows
     * onResume and onStop.
     */
    private SliderLayout homeSlider;

    //广告实体类数组
    private Vector<AdvertEntity> advertEntities = new Vector<>();

    /**
     * Accumulates company rows across pages and is cleared only when a request starts at page 0.
     * Row taps index straight into it by list position.
     */
    private Vector<CompanyEntity> companyEntities = new Vector<>();

    /**
     * Hot-company rows for the three-column grid. They are replaced on each successful response,
     * and grid taps index into them by position.
     */
    private Vector<HotCompanyEntity> hotCompanyEntities = new Vector<>();

    /**
     * Fixed menu entries filled in the constructor. Their order is the position numbering used by
     * the menu click switch, so reordering them changes which screen each tile opens.
     */
    private Vector<HomeMenuAdapter.HomeMenuModel> menuModels = new Vector<>();

    /**
     * Server-driven action entries. The size of this list (0, 3, 4 or 5) selects which action
     * layout is shown, and the card views and click handlers read it by fixed index.
     */
    private Vector<HomeDynamicMenuAdapter.HomeMenuDynamicModel> menuDynamicModels = new Vector<>();

    /**
     * Total number of hot companies from the response's count field. It can be larger than the
     * three rows actually fetched.
     */
    private int hotCompanyCount;



    //动态菜单控件
    public LayoutActionFiveView mLayoutActionFiveView;

    /**
     * Rebuilt on each three-entry action response so its views are rebound to the newest models;
     * the five-card field is handled the same way for five entries.
     */
    public LayoutActionThreeView mLayoutActionThreeView;

    /**
     * The menu models are added in the constructor rather than in onCreateView, so a recreated
     * view reuses the same four entries instead of appending duplicates.
     */
    public HomeFragment() {
        menuModels.add(new HomeMenuAdapter.HomeMenuModel(R.drawable.home_hot, "全城招聘", false));
        menuModels.add(new HomeMenuAdapter.HomeMenuModel(R.drawable.home_store, "职介", false));
        menuModels.add(new HomeMenuAdapter.HomeMenuModel(R.drawable.home_company, "企业", false));
        menuModels.add(new HomeMenuAdapter.HomeMenuModel(R.drawable.home_message, "通知中心", false));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without attaching; the fragment framework attaches the returned root to the
        // container.
        View mRootView = inflater.inflate(R.layout.fragment_home, container, false);

        // Set up before any loader starts, because every response and network failure below goes
        // through ResolveHelper.
        ResolveHelper.newInstance(getActivity());

        // The cast requires the host activity to be MainActivity. Its member field is handed to
        // the company-search and agency screens and supplies the city code for the first menu
        // entry.
        parent = (MainActivity) getActivity();
        //初始化Adapter
        menuAdapter = new HomeMenuAdapter(getActivity(), menuModels);
        homeDynamicMenuAdapter = new HomeDynamicMenuAdapter(getActivity(), menuDynamicModels);
        hotCompanyAdapter = new HotCompanyAdapter(getActivity(),hotCompanyEntities);
        // Each adapter is built from the Vector that its loader fills, and the loaders call
        // notifyDataSetChanged after changing a list so the rows redraw.
        adapter = new HomeAdapter(getActivity(), companyEntities);

        //初始化控件
        loadingView = (CustomProgressView) mRootView.findViewById(R.id.loadingView);
        mHomeFragmentList = (ScrollListView) mRootView.findViewById(R.id.mHomeFragmentList);

        homeScrollView = (ScrollView) mRootView.findViewById(R.id.homeScrollView);

        homeSlider = (SliderLayout) mRootView.findViewById(R.id.homeSlider);

        mRefreshLayout = (CircleRefreshLayout) mRootView.findViewById(R.id.refresh_layout);

        mHomeTodayCompanyLayout = (LinearLayout) mRootView.findViewById(R.id.mHomeTodayCompanyLayout);

        mHomeDynamicMenuLayout = (LinearLayout) mRootView.findViewById(R.id.mHomeDynamicMenuLayout);

        homeHotCompanyList = (RecyclerView) mRootView.findViewById(R.id.homeHotCompanyList);

        homeHotCompanyCount = (TextView) mRootView.findViewById(R.id.homeHotCompanyCount);

        mHomeFragmentListMoreBtn = (Button) mRootView.findViewById(R.id.mHomeFragmentListMoreBtn);

        threeActionLayout = (LinearLayout) mRootView.findViewById(R.id.threeActionLayout);

        fiveActionLayout = (LinearLayout) mRootView.findViewById(R.id.fiveActionLayout);

        //今日招聘
        mHomeTodayCompanyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), TodayCompanyActivity.class));
            }
        });

        //加载更多企业
        mHomeFragmentListMoreBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent findCompanyIntent = new Intent(getActivity(), FindCompanyActivity.class);
                // Passes the host activity's member object to the search screen, the same way as
                // menu position 2.
                findCompanyIntent.putExtra("member", parent.member);
                startActivity(findCompanyIntent);
            }
        });

        //刷新
        mRefreshLayout.setOnRefreshListener(
                new CircleRefreshLayout.OnCircleRefreshListener() {
                    @Override
                    public void completeRefresh() {

                    }

                    @Override
                    public void refreshing() { // 下拉刷新开始执行的回调
                        // Waits one second, then reruns all four loaders. Unlike refreshPage, this
                        // keeps page and totalPage and does not touch isLoading or
                        // isShowLoadingCount. The company list therefore reloads only if page is
                        // still below the last computed totalPage and no company request is in
                        // flight.
                        mRefreshLayout.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                loadCompanyList();
                                loadHotCompanyList();
                                loadActionList();
                                loadAdvertList();
                            }
                        }, 1000);
                    }
                });

        //企业列表点击事件
        mHomeFragmentList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parents, View view, int position, long id) {
                // Ignores taps while the list is empty, for example just after a page-0 request
                // has cleared it and before new rows arrive.
                if (companyEntities == null || companyEntities.size() == 0)
                    return;
                Intent intent = new Intent(getActivity(), DetailCompanyActivity.class);
                // The recruit flag, id and name come from the same entity at the tapped position,
                // which assumes list positions line up one-to-one with companyEntities.
                intent.putExtra("isRecruit", companyEntities.get(position).isRecruit());
                intent.putExtra("CompanyID", companyEntities.get(position).getId());
                intent.putExtra("CompanyName", companyEntities.get(position).getCompanyName());
                startActivity(intent);
            }
        });

        //动态菜单列表
        mHomeDynamicMenuRecyclerView = (RecyclerView) mRootView.findViewById(R.id.mHomeDynamicMenuRecyclerView);
        //给企业列表添加Adapter
        mHomeFragmentList.setAdapter(adapter);

        //菜单列表
        mHomeMenuRecyclerView = (RecyclerView) mRootView.findViewById(R.id.mHomeMenuRecyclerView);
        //给动态菜单列表添加Adapter
        mHomeDynamicMenuRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        // Two columns for the four-action case, which is the only case in which this grid is made
        // visible.
        mHomeDynamicMenuRecyclerView.setAdapter(homeDynamicMenuAdapter);
        //给菜单列表添加Adapter
        mHomeMenuRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        // Four columns, so the four fixed menu entries fill one row.
        mHomeMenuRecyclerView.setAdapter(menuAdapter);

        //热门企业列表
        homeHotCompanyList.setLayoutManager(new GridLayoutManager(getActivity(),3));
        // Three columns, to match the three hot companies requested by loadHotCompanyList.
        homeHotCompanyList.setAdapter(hotCompanyAdapter);
        homeHotCompanyList.setOnItemClickListener(new RecyclerView.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(getActivity(), DetailCompanyActivity.class);
                // Hot companies are always opened as recruiting, unlike the company list, which
                // passes each entity's own flag.
                intent.putExtra("isRecruit", true);
                intent.putExtra("CompanyID", hotCompanyEntities.get(position).getmHotCompanyId());
                intent.putExtra("CompanyName",hotCompanyEntities.get(position).getmHotCompanyAbbName());
                startActivity(intent);
            }
        });


        mHomeDynamicMenuRecyclerView.setOnItemClickListener(new RecyclerView.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(getActivity(), ActionWebViewActivity.class);
                // Prefixes the action's relative url with the fixed mobile-site base before
                // opening it in the web view. Advert slides and action cards follow the same
                // pattern.
                intent.putExtra("url", "http://m.jobsite.example/" + menuDynamicModels.get(position).url);
                startActivity(intent);
            }
        });


        //菜单点击事件
        mHomeMenuRecyclerView.setOnItemClickListener(new RecyclerView.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Positions follow the order of menuModels from the constructor: 0 is the first
                // entry added, 3 the last. Any other position matches no case and does nothing.
                switch (position) {
                    case 0:
                        Intent intentHotCompany = new Intent(getActivity(), HotCompanyActivity.class);
                        // Only the city code is passed here, whereas positions 1 and 2 pass the
                        // whole member object.
                        intentHotCompany.putExtra("cityCode",parent.member.getCityCode());
                        startActivity(intentHotCompany);
                        break;
                    case 1:
                        Intent intentHotStore = new Intent(getActivity(), HotStoreActivity.class);
                        intentHotStore.putExtra("member", parent.member);
                        startActivity(intentHotStore);
                        break;
                    case 2:
                        Intent findCompanyIntent = new Intent(getActivity(), FindCompanyActivity.class);
                        findCompanyIntent.putExtra("member", parent.member);
                        startActivity(findCompanyIntent);
                        break;
                    case 3:
                        startActivity(new Intent(getActivity(), MessageActivity.class));
                        break;
                }
            }
        });

        // The spinner is shown at once. After one second it is hidden if no company request is in
        // progress; otherwise it stays until four completions have been counted.
        loadingView.startLoading(R.anim.loading);
        loadingView.setVisibility(View.VISIBLE);
        loadingView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isLoading == false)
                    loadingView.setVisibility(View.GONE);
            }
        }, 1000);


        // Scrolls slightly off the top. The company loader's onFinish scrolls back to 0 once a
        // response has been handled.
        homeScrollView.smoothScrollTo(0, 20);

        // The four requests are independent and may finish in any order. Each onFinish adds one to
        // isShowLoadingCount.
        loadCompanyList();
        loadHotCompanyList();
        loadActionList();
        loadAdvertList();


        //广告轮播初始化
        homeSlider.setPresetTransformer(SliderLayout.Transformer.Default);
        homeSlider.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
        homeSlider.setCustomAnimation(new DescriptionAnimation());
        homeSlider.setDuration(4000);
        return mRootView;
    }

    /**
     * Looks up a resource id by field name through reflection, for example getResId("home_hot",
     * R.drawable.class). getInt receives the Field object as its instance argument, which
     * reflection ignores for static fields such as generated resource ids. Any failure, such as a
     * missing field or a non-int value, is printed and -1 is returned, so callers must check for
     * -1 before using the result.
     */
    public static int getResId(String variableName, Class<?> c) {
        int resId = -1;
        try {
            Field field = c.getDeclaredField(variableName);
            resId = field.getInt(field);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return resId;
    }

    /**
     * 加载企业列表
     */
    private void loadCompanyList() {
        // Requests one page of ten companies for the current page number and appends the result.
        // The guard skips the call while another company request is running or once page has
        // reached totalPage. A page-0 request first empties the list and refreshes the adapter, so
        // old rows vanish before new ones arrive.
        if (!isLoading && page < totalPage) {
            if (page == 0) {
                companyEntities.clear();
                adapter.notifyDataSetChanged();
            }
            HttpParams params = new HttpParams();
            // cityCode is sent only when one is set, and regionCode only when the country code is
            // not the string "-1"; otherwise the server receives no region filter.
            if (EKZCore.getInstance(getActivity()).getCityCode() != null) {
                params.put("cityCode", EKZCore.getInstance(getActivity()).getCityCode());
            }
            if (!EKZCore.getInstance(getActivity()).getCountryCode().equals("-1")) {
                params.put("regionCode", EKZCore.getInstance(getActivity()).getCountryCode());
            }
            params.put("size", 10);
            params.put("page", page);

            // onStart sets isLoading before the response arrives, so the guard above rejects
            // overlapping calls until onFinish clears it.
            EKZClient.newTask(HTTP.GET, EKZClient.URL.GET_COMPANY_LIST, params, new OnHttpResponseListener() {
                @Override
                public void onStart() {
                    isLoading = true;
                }

                @Override
                public void onSuccess(String response) {
                    ResolveHelper.onResolve(response, new OnResolveListener() {
                        @Override
                        public void success(String response) {
                            try {
                                JSONArray array = new JSONObject(response).getJSONArray("list");
                                // count is the total number of companies, turned into a page count
                                // by ceiling division by the page size of ten. For example, 25
                                // gives 25 / 10 + 1 = 3, and 30 gives exactly 3.
                                totalPage = new JSONObject(response).getInt("count");
                                totalPage = (totalPage % 10 == 0 ? (totalPage / 10) : (totalPage / 10 + 1));

                                int length = array.length();
                                for (int i = 0; i < length; i++) {
                                    // Rows are appended rather than replaced, so rows from later
                                    // pages extend the list after the page-0 clear.
                                    companyEntities.add(new CompanyEntity(array.getJSONObject(i)));
                                }
                                adapter.notifyDataSetChanged();
                                // The "more" button is only made visible when page is 0 and at
                                // least 10 companies are loaded. Nothing here hides it again.
                                if (companyEntities.size() >= 10 && page == 0) {
                                    mHomeFragmentListMoreBtn.setVisibility(View.VISIBLE);
                                }
                            } catch (JSONException e) {
                                // If the JSON is malformed, the error is only logged. Rows parsed
                                // before the failure stay in the list, but the adapter is not
                                // notified of them.
                                Log.e("HomeFragment", e.toString());
                            }
                        }

                        // Server-reported failures and errors leave the list as it was, and
                        // onFinish still runs to release isLoading.
                        @Override
                        public void failed(String error) {

                        }

                        @Override
                        public void error(String error) {

                        }
                    });
                }

                @Override
                public void onFailure(Exception error) {
                    // Network failures go through ResolveHelper's connection check. When it
                    // reports a working connection, the whole page is reloaded through
                    // refreshPage, not just this list.
                    ResolveHelper.onResolveConnect(EKZClient.URL.GET_COMPANY_LIST, error.toString(), new OnConnectListener() {
                        @Override
                        public void connect() {
                            Log.v("==LoginManager==", "connect success");
                            refreshPage();
                        }

                        @Override
                        public void error(String info) {
                            ResolveHelper.onFailed("请检查网络是否正常哦@_@");
                        }
                    });
                }

                @Override
                public void onFinish() {
                    // Cleared whether the request succeeded or failed, so that a later call can
                    // pass the guard.
                    isLoading = false;
                    isShowLoadingCount++;
                    if (isShowLoadingCount >= 4) {
                        loadingView.setVisibility(View.GONE);
                        mRefreshLayout.finishRefreshing();
                    }
                    // Returns the scroll position to the top after every company response, undoing
                    // the small offset set in onCreateView.
                    homeScrollView.smoothScrollTo(0, 0);
                }
            });

        }
    }

    //加载广告
    private void loadAdvertList() {
        // Reloads the advert carousel for the current city. The entities, images and slides are
        // cleared before the request, so stale slides disappear at once, and cleared again on
        // success, so repeated responses never stack.
        HttpParams params = new HttpParams();
        if (EKZCore.getInstance(getActivity()).getCityCode() != null) {
            params.put("cityCode", EKZCore.getInstance(getActivity()).getCityCode());
        }
        advertEntities.clear();
        localImages.clear();
        homeSlider.removeAllSliders();
        EKZClient.newTask(HTTP.GET, EKZClient.URL.GET_ADVERT_LIST, params, new OnHttpResponseListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(String response) {
                ResolveHelper.onResolve(response, new OnResolveListener() {
                    @Override
                    public void success(String response) {
                        try {
                            JSONArray array = new JSONObject(response).getJSONArray("list");
                            advertEntities.clear();
                            localImages.clear();
                            homeSlider.removeAllSliders();
                            int length = array.length();
                            for (int i = 0; i < length; i++) {
                                advertEntities.add(new AdvertEntity(array.getJSONObject(i)));
                                // Index i matches the entity just added only because
                                // advertEntities was emptied just above.
                                localImages.add(advertEntities.get(i).getImg());
                                // Each slide shows the advert's name as its caption and its image
                                // scaled to fit, and routes taps to onSliderClick on this
                                // fragment.
                                TextSliderView textSliderView = new TextSliderView(getActivity());
                                textSliderView
                                        .description(advertEntities.get(i).getName())
                                        .image(advertEntities.get(i).getImg())
                                        .setScaleType(BaseSliderView.ScaleType.Fit)
                                        .setOnSliderClickListener(HomeFragment.this);
                                // The advert's relative url travels in the slide's bundle under
                                // "extra", where onSliderClick reads it back.
                                textSliderView.bundle(new Bundle());
                                textSliderView.getBundle().putString("extra", advertEntities.get(i).getUrl());
                                homeSlider.addSlider(textSliderView);
                            }

                            // An empty list hides the carousel, and any slide shows it again, so
                            // the visibility follows the latest response.
                            if(localImages.size() == 0) {
                                homeSlider.setVisibility(View.GONE);
                            } else {
                                homeSlider.setVisibility(View.VISIBLE);
                            }
                        } catch (JSONException e) {
                            Log.e("HomeFragment", e.toString());
                        }
                    }

                    // Server-reported failures leave the carousel empty, since its slides were
                    // removed before the request was sent.
                    @Override
                    public void failed(String error) {

                    }

                    @Override
                    public void error(String error) {

                    }
                });
            }

            @Override
            public void onFailure(Exception error) {
                ResolveHelper.onResolveConnect(EKZClient.URL.GET_ADVERT_LIST, error.toString(), new OnConnectListener() {
                    @Override
                    public void connect() {

                    }

                    @Override
                    public void error(String info) {
                        ResolveHelper.onFailed("请检查网络是否正常哦@_@");
                    }
                });
            }

            @Override
            public void onFinish() {
                // Counts toward the shared total but leaves isLoading alone, because that flag
                // belongs to the company loader.
                isShowLoadingCount++;
                if (isShowLoadingCount >= 4) {
                    mRefreshLayout.finishRefreshing();
                    loadingView.setVisibility(View.GONE);
                }
            }
        });
    }

    private void loadActionList() {
        // Loads the action entries for the city and picks one of three layouts according to how
        // many arrive.
        HttpParams params = new HttpParams();
        if (EKZCore.getInstance(getActivity()).getCityCode() != null) {
            params.put("cityCode", EKZCore.getInstance(getActivity()).getCityCode());
        }
        EKZClient.newTask(HTTP.GET, EKZClient.URL.GET_ACTION_LIST, params, new OnHttpResponseListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(String response) {
                ResolveHelper.onResolve(response, new OnResolveListener() {
                    @Override
                    public void success(String response) {
                        try {
                            JSONArray array = new JSONObject(response).getJSONArray("list");
                            int length = array.length();
                            // Cleared only after the response has parsed, so a request that fails
                            // before this point keeps the previous entries.
                            menuDynamicModels.clear();
                            for (int i = 0; i < length; i++) {
                                menuDynamicModels.add(new HomeDynamicMenuAdapter.HomeMenuDynamicModel(array.getJSONObject(i)));
                            }
                            // Each count has its own layout. None hides the whole block, four use
                            // the two-column grid, and three and five use the fixed card layouts
                            // built by initActionThree and initActionFive. Any other count, such
                            // as 2 or 6, matches no branch and leaves visibility as the previous
                            // response set it.
                            if(menuDynamicModels.size() == 0) {
                                mHomeDynamicMenuRecyclerView.setVisibility(View.GONE);
                                mHomeDynamicMenuLayout.setVisibility(View.GONE);
                                threeActionLayout.setVisibility(View.GONE);
                                fiveActionLayout.setVisibility(View.GONE);
                            } else if(menuDynamicModels.size() == 4) {
                                mHomeDynamicMenuRecyclerView.setVisibility(View.VISIBLE);
                                mHomeDynamicMenuLayout.setVisibility(View.VISIBLE);
                                threeActionLayout.setVisibility(View.GONE);
                                fiveActionLayout.setVisibility(View.GONE);
                                // Only the grid path notifies its adapter. The card paths bind
                                // their data by constructing a new card view instead.
                                homeDynamicMenuAdapter.notifyDataSetChanged();
                            } else if(menuDynamicModels.size() == 3) {
                                mHomeDynamicMenuLayout.setVisibility(View.VISIBLE);
                                threeActionLayout.setVisibility(View.VISIBLE);
                                mHomeDynamicMenuRecyclerView.setVisibility(View.GONE);
                                fiveActionLayout.setVisibility(View.GONE);
                                initActionThree();
                            } else if (menuDynamicModels.size() == 5) {
                                mHomeDynamicMenuLayout.setVisibility(View.VISIBLE);
                                fiveActionLayout.setVisibility(View.VISIBLE);
                                threeActionLayout.setVisibility(View.GONE);
                                mHomeDynamicMenuRecyclerView.setVisibility(View.GONE);
                                initActionFive();
                            }
                        } catch (JSONException e) {
                            Log.e("HomeFragment", e.toString());
                        }
                    }

                    @Override
                    public void failed(String error) {
                        // A server-reported failure hides the grid, both card layouts and their
                        // shared container, whatever was shown before.
                        mHomeDynamicMenuRecyclerView.setVisibility(View.GONE);
                        mHomeDynamicMenuLayout.setVisibility(View.GONE);
                        threeActionLayout.setVisibility(View.GONE);
                        fiveActionLayout.setVisibility(View.GONE);
                    }

                    @Override
                    public void error(String error) {
                        mHomeDynamicMenuRecyclerView.setVisibility(View.GONE);
                        mHomeDynamicMenuLayout.setVisibility(View.GONE);
                        threeActionLayout.setVisibility(View.GONE);
                        fiveActionLayout.setVisibility(View.GONE);
                    }
                });
            }

            @Override
            public void onFailure(Exception error) {
                ResolveHelper.onResolveConnect(EKZClient.URL.GET_ACTION_LIST, error.toString(), new OnConnectListener() {
                    @Override
                    public void connect() {
                        // On a restored connection, only the action request is retried, unlike the
                        // company loader, which reloads the whole page.
                        loadActionList();
                    }

                    @Override
                    public void error(String info) {
                        ResolveHelper.onFailed("请检查网络是否正常哦@_@");
                    }
                });
            }

            @Override
            public void onFinish() {
                isShowLoadingCount++;
                if (isShowLoadingCount >= 4) {
                    mRefreshLayout.finishRefreshing();
                    loadingView.setVisibility(View.GONE);
                }
            }
        });
    }

    private void loadHotCompanyList() {
        HttpParams params = new HttpParams();
        if (EKZCore.getInstance(getActivity()).getCityCode() != null) {
            params.put("cityCode", EKZCore.getInstance(getActivity()).getCityCode());
        }
        // Only the first three hot companies are fetched, to fill the three-column grid, while
        // count still reports the full total.
        params.put("size", 3);
        params.put("page", 0);
        EKZClient.newTask(HTTP.GET, EKZClient.URL.GET_HOT_COMPANY_LIST, params, new OnHttpResponseListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(String response) {
                ResolveHelper.onResolve(response, new OnResolveListener() {
                    @Override
                    public void success(String response) {
                        try {
                            JSONArray array = new JSONObject(response).getJSONArray("list");
                            hotCompanyCount = new JSONObject(response).getInt("count");
                            int length = array.length();
                            hotCompanyEntities.clear();
                            for (int i = 0; i < length; i++) {
                                hotCompanyEntities.add(new HotCompanyEntity(array.getJSONObject(i)));
                            }
                            hotCompanyAdapter.notifyDataSetChanged();
                            // Shows the server's total count, not the number of rows fetched. For
                            // example, count 12 with three rows still shows 12.
                            String mHotCompanyCount = "全部"+ hotCompanyCount +"家";
                            homeHotCompanyCount.setText(mHotCompanyCount);
                            // An empty list also hides the today-company entry, not just the grid.
                            if(hotCompanyEntities.size() == 0) {
                                homeHotCompanyList.setVisibility(View.GONE);
                                mHomeTodayCompanyLayout.setVisibility(View.GONE);
                            } else {
                                homeHotCompanyList.setVisibility(View.VISIBLE);
                                mHomeTodayCompanyLayout.setVisibility(View.VISIBLE);
                            }
                        } catch (JSONException e) {
                            Log.e("HomeFragment", e.toString());
                        }
                    }

                    @Override
                    public void failed(String error) {
                        // Unlike the other loaders, server-reported failures here show a message
                        // asking the user to reload.
                        ResolveHelper.onFailed("数据加载失败了，请刷新页面");
                    }

                    @Override
                    public void error(String error) {
                        ResolveHelper.onFailed("数据加载失败了，请刷新页面");
                    }
                });
            }

            @Override
            public void onFailure(Exception error) {
                ResolveHelper.onResolveConnect(EKZClient.URL.GET_HOT_COMPANY_LIST, error.toString(), new OnConnectListener() {
                    @Override
                    public void connect() {
                        // On a restored connection, only the hot-company request is retried.
                        loadHotCompanyList();
                    }

                    @Override
                    public void error(String info) {
                        ResolveHelper.onFailed("请检查网络是否正常哦@_@");
                    }
                });
            }

            @Override
            public void onFinish() {
                isShowLoadingCount++;
                if (isShowLoadingCount >= 4) {
                    loadingView.setVisibility(View.GONE);
                    mRefreshLayout.finishRefreshing();
                }
            }
        });
    }

    /**
     * Builds the card view from the fragment's root view, so it only works after onCreateView has
     * returned that view. getView() is null before then and after the view is destroyed.
     */
    private void initActionThree() {
        mLayoutActionThreeView = new LayoutActionThreeView(getView());
    }

    private void initActionFive() {
        // Same as initActionThree, for the five-card layout. Each call replaces the previous
        // instance and rebinds all five cards.
        mLayoutActionFiveView = new LayoutActionFiveView(getView());
    }

    @Override
    public void onSliderClick(BaseSliderView slider) {

        // Reads back the url that loadAdvertList stored in the slide's bundle and opens it,
        // prefixed with the mobile-site base, in the web view.
        Intent intent = new Intent(getActivity(), ActionWebViewActivity.class);
        intent.putExtra("url", "http://m.jobsite.example/" + slider.getBundle().get("extra"));
        startActivity(intent);
    }

    //刷新功能
    public void refreshPage() {
        // Clears isLoading and resets paging to page 0 of at least one page, so the company guard
        // always passes. It then shows the spinner and reruns all four loaders. isShowLoadingCount
        // is not reset here.
        isLoading = false;
        page = 0;
        totalPage = 1;
        loadingView.setVisibility(View.VISIBLE);
        loadCompanyList();
        loadHotCompanyList();
        loadActionList();
        loadAdvertList();
    }

    /**
     * Binds the three-card action layout to the first three action models. Each card gets its icon
     * through Glide with a placeholder, its title in the model's color, its content text, and a
     * tap that opens the action's url. It reads menuDynamicModels when constructed, so it has to
     * be rebuilt after that list changes.
     */
    public class LayoutActionThreeView {

        private ImageView mHomeDynamicImage_1;
        private TextView mHomeDynamicName_1;
        private TextView mHomeDynamicContent_1;
        private RelativeLayout mHomeDynamicLayout_1;

        private ImageView mHomeDynamicImage_2;
        private TextView mHomeDynamicName_2;
        private TextView mHomeDynamicContent_2;
        private RelativeLayout mHomeDynamicLayout_2;

        private ImageView mHomeDynamicImage_3;
        private TextView mHomeDynamicName_3;
        private TextView mHomeDynamicContent_3;
        private RelativeLayout mHomeDynamicLayout_3;

        public LayoutActionThreeView(View itemView) {

            //IMG
            this.mHomeDynamicImage_1 = (ImageView) itemView.findViewById(R.id.mHomeDynamicImage_1);
            this.mHomeDynamicImage_2 = (ImageView) itemView.findViewById(R.id.mHomeDynamicImage_2);
            this.mHomeDynamicImage_3 = (ImageView) itemView.findViewById(R.id.mHomeDynamicImage_3);
            //Name
            this.mHomeDynamicName_1 = (TextView) itemView.findViewById(R.id.mHomeDynamicName_1);
            this.mHomeDynamicName_2 = (TextView) itemView.findViewById(R.id.mHomeDynamicName_2);
            this.mHomeDynamicName_3 = (TextView) itemView.findViewById(R.id.mHomeDynamicName_3);
            //Content
            this.mHomeDynamicContent_1 = (TextView) itemView.findViewById(R.id.mHomeDynamicContent_1);
            this.mHomeDynamicContent_2 = (TextView) itemView.findViewById(R.id.mHomeDynamicContent_2);
            this.mHomeDynamicContent_3 = (TextView) itemView.findViewById(R.id.mHomeDynamicContent_3);
            //Layout
            this.mHomeDynamicLayout_1 = (RelativeLayout) itemView.findViewById(R.id.mHomeDynamicLayout_1);
            this.mHomeDynamicLayout_2 = (RelativeLayout) itemView.findViewById(R.id.mHomeDynamicLayout_2);
            this.mHomeDynamicLayout_3 = (RelativeLayout) itemView.findViewById(R.id.mHomeDynamicLayout_3);

            // Binding needs exactly three models. With any other size, the three-card layout is
            // hidden instead of indexing past the end of the list.
            if (menuDynamicModels.size() == 3) {
                threeActionLayout.setVisibility(View.VISIBLE);
                Glide.with(getActivity())
                        .load(menuDynamicModels.get(0).icon)
                        .placeholder(R.drawable.loading_logo_01)
                        .crossFade()
                        .into(this.mHomeDynamicImage_1);

                Glide.with(getActivity())
                        .load(menuDynamicModels.get(1).icon)
                        .placeholder(R.drawable.loading_logo_01)
                        .crossFade()
                        .into(this.mHomeDynamicImage_2);

                Glide.with(getActivity())
                        .load(menuDynamicModels.get(2).icon)
                        .placeholder(R.drawable.loading_logo_01)
                        .crossFade()
                        .into(this.mHomeDynamicImage_3);

                this.mHomeDynamicName_1.setText(menuDynamicModels.get(0).title);
                this.mHomeDynamicName_2.setText(menuDynamicModels.get(1).title);
                this.mHomeDynamicName_3.setText(menuDynamicModels.get(2).title);

                // Each color must be a string that Color.parseColor accepts, such as #RRGGBB;
                // otherwise parseColor throws IllegalArgumentException.
                this.mHomeDynamicName_1.setTextColor(Color.parseColor(menuDynamicModels.get(0).color));
                this.mHomeDynamicName_2.setTextColor(Color.parseColor(menuDynamicModels.get(1).color));
                this.mHomeDynamicName_3.setTextColor(Color.parseColor(menuDynamicModels.get(2).color));

                this.mHomeDynamicContent_1.setText(menuDynamicModels.get(0).content);
                this.mHomeDynamicContent_2.setText(menuDynamicModels.get(1).content);
                this.mHomeDynamicContent_3.setText(menuDynamicModels.get(2).content);

                this.mHomeDynamicLayout_1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity(), ActionWebViewActivity.class);
                        // The listener reads the model list when tapped, not when bound, so it
                        // opens whatever entry holds index 0 at that moment.
                        intent.putExtra("url", "http://m.jobsite.example/" + menuDynamicModels.get(0).url);
                        startActivity(intent);
                    }
                });

                this.mHomeDynamicLayout_2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity(), ActionWebViewActivity.class);
                        intent.putExtra("url", "http://m.jobsite.example/" + menuDynamicModels.get(1).url);
                        startActivity(intent);
                    }
                });

                this.mHomeDynamicLayout_3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity(), ActionWebViewActivity.class);
                        intent.putExtra("url", "http://m.jobsite.example/" + menuDynamicModels.get(2).url);
                        startActivity(intent);
                    }
                });
            } else {
                threeActionLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Same binding as the three-card view, but for five entries, using the five-card view ids for
     * image, name and content. If the list does not hold exactly five models, nothing is bound and
     * no visibility is changed.
     */
    public class LayoutActionFiveView {

        private ImageView mHomeDynamicImage_1;
        private TextView mHomeDynamicName_1;
        private TextView mHomeDynamicContent_1;
        private RelativeLayout mHomeDynamicLayout_1;

        private ImageView mHomeDynamicImage_2;
        private TextView mHomeDynamicName_2;
        private TextView mHomeDynamicContent_2;
        private RelativeLayout mHomeDynamicLayout_2;

        private ImageView mHomeDynamicImage_3;
        private TextView mHomeDynamicName_3;
        private TextView mHomeDynamicContent_3;
        private RelativeLayout mHomeDynamicLayout_3;

        private ImageView mHomeDynamicImage_4;
        private TextView mHomeDynamicName_4;
        private TextView mHomeDynamicContent_4;
        private RelativeLayout mHomeDynamicLayout_4;

        private ImageView mHomeDynamicImage_5;
        private TextView mHomeDynamicName_5;
        private TextView mHomeDynamicContent_5;
        private RelativeLayout mHomeDynamicLayout_5;

        public LayoutActionFiveView(View itemView) {

            //IMG
            this.mHomeDynamicImage_1 = (ImageView) itemView.findViewById(R.id.mHomeDynamicImage_five_1);
            this.mHomeDynamicImage_2 = (ImageView) itemView.findViewById(R.id.mHomeDynamicImage_five_2);
            this.mHomeDynamicImage_3 = (ImageView) itemView.findViewById(R.id.mHomeDynamicImage_five_3);
            this.mHomeDynamicImage_4 = (ImageView) itemView.findViewById(R.id.mHomeDynamicImage_five_4);
            this.mHomeDynamicImage_5 = (ImageView) itemView.findViewById(R.id.mHomeDynamicImage_five_5);
            //Name
            this.mHomeDynamicName_1 = (TextView) itemView.findViewById(R.id.mHomeDynamicName_five_1);
            this.mHomeDynamicName_2 = (TextView) itemView.findViewById(R.id.mHomeDynamicName_five_2);
            this.mHomeDynamicName_3 = (TextView) itemView.findViewById(R.id.mHomeDynamicName_five_3);
            this.mHomeDynamicName_4 = (TextView) itemView.findViewById(R.id.mHomeDynamicName_five_4);
            this.mHomeDynamicName_5 = (TextView) itemView.findViewById(R.id.mHomeDynamicName_five_5);
            //Content
            this.mHomeDynamicContent_1 = (TextView) itemView.findViewById(R.id.mHomeDynamicContent_five_1);
            this.mHomeDynamicContent_2 = (TextView) itemView.findViewById(R.id.mHomeDynamicContent_five_2);
            this.mHomeDynamicContent_3 = (TextView) itemView.findViewById(R.id.mHomeDynamicContent_five_3);
            this.mHomeDynamicContent_4 = (TextView) itemView.findViewById(R.id.mHomeDynamicContent_five_4);
            this.mHomeDynamicContent_5 = (TextView) itemView.findViewById(R.id.mHomeDynamicContent_five_5);
            //Layout
            this.mHomeDynamicLayout_1 = (RelativeLayout) itemView.findViewById(R.id.mHomeDynamicLayout_1);
            this.mHomeDynamicLayout_2 = (RelativeLayout) itemView.findViewById(R.id.mHomeDynamicLayout_2);
            this.mHomeDynamicLayout_3 = (RelativeLayout) itemView.findViewById(R.id.mHomeDynamicLayout_3);
            this.mHomeDynamicLayout_4 = (RelativeLayout) itemView.findViewById(R.id.mHomeDynamicLayout_4);
            this.mHomeDynamicLayout_5 = (RelativeLayout) itemView.findViewById(R.id.mHomeDynamicLayout_5);

            // There is no else branch, so with any other size the five-card layout keeps whatever
            // visibility the caller set.
            if (menuDynamicModels.size() == 5) {

                Glide.with(getActivity())
                        .load(menuDynamicModels.get(0).icon)
                        .placeholder(R.drawable.loading_logo_01)
                        .crossFade()
                        .into(this.mHomeDynamicImage_1);

                Glide.with(getActivity())
                        .load(menuDynamicModels.get(1).icon)
                        .placeholder(R.drawable.loading_logo_01)
                        .crossFade()
                        .into(this.mHomeDynamicImage_2);

                Glide.with(getActivity())
                        .load(menuDynamicModels.get(2).icon)
                        .placeholder(R.drawable.loading_logo_01)
                        .crossFade()
                        .into(this.mHomeDynamicImage_3);

                Glide.with(getActivity())
                        .load(menuDynamicModels.get(3).icon)
                        .placeholder(R.drawable.loading_logo_01)
                        .crossFade()
                        .into(this.mHomeDynamicImage_4);

                Glide.with(getActivity())
                        .load(menuDynamicModels.get(4).icon)
                        .placeholder(R.drawable.loading_logo_01)
                        .crossFade()
                        .into(this.mHomeDynamicImage_5);

                this.mHomeDynamicName_1.setText(menuDynamicModels.get(0).title);
                this.mHomeDynamicName_2.setText(menuDynamicModels.get(1).title);
                this.mHomeDynamicName_3.setText(menuDynamicModels.get(2).title);
                this.mHomeDynamicName_4.setText(menuDynamicModels.get(3).title);
                this.mHomeDynamicName_5.setText(menuDynamicModels.get(4).title);

                this.mHomeDynamicContent_1.setText(menuDynamicModels.get(0).content);
                this.mHomeDynamicContent_2.setText(menuDynamicModels.get(1).content);
                this.mHomeDynamicContent_3.setText(menuDynamicModels.get(2).content);
                this.mHomeDynamicContent_4.setText(menuDynamicModels.get(3).content);
                this.mHomeDynamicContent_5.setText(menuDynamicModels.get(4).content);

                // As in the three-card view, each color string must be parseable by
                // Color.parseColor or an IllegalArgumentException is thrown.
                this.mHomeDynamicName_1.setTextColor(Color.parseColor(menuDynamicModels.get(0).color));
                this.mHomeDynamicName_2.setTextColor(Color.parseColor(menuDynamicModels.get(1).color));
                this.mHomeDynamicName_3.setTextColor(Color.parseColor(menuDynamicModels.get(2).color));
                this.mHomeDynamicName_4.setTextColor(Color.parseColor(menuDynamicModels.get(3).color));
                this.mHomeDynamicName_5.setTextColor(Color.parseColor(menuDynamicModels.get(4).color));

                this.mHomeDynamicLayout_1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity(), ActionWebViewActivity.class);
                        // Like the three-card listeners, these read menuDynamicModels when tapped,
                        // so index 0 here is the first entry at tap time.
                        intent.putExtra("url", "http://m.jobsite.example/" + menuDynamicModels.get(0).url);
                        startActivity(intent);
                    }
                });

                this.mHomeDynamicLayout_2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity(), ActionWebViewActivity.class);
                        intent.putExtra("url", "http://m.jobsite.example/" + menuDynamicModels.get(1).url);
                        startActivity(intent);
                    }
                });

                this.mHomeDynamicLayout_3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity(), ActionWebViewActivity.class);
                        intent.putExtra("url", "http://m.jobsite.example/" + menuDynamicModels.get(2).url);
                        startActivity(intent);
                    }
                });

                this.mHomeDynamicLayout_4.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity(), ActionWebViewActivity.class);
                        intent.putExtra("url", "http://m.jobsite.example/" + menuDynamicModels.get(3).url);
                        startActivity(intent);
                    }
                });

                this.mHomeDynamicLayout_5.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity(), ActionWebViewActivity.class);
                        intent.putExtra("url", "http://m.jobsite.example/" + menuDynamicModels.get(4).url);
                        startActivity(intent);
                    }
                });
            }
        }
    }

    @Override
    public void onResume() {
        // Page tracking starts here and ends in onPause, so each visit is recorded as one start
        // and one end. The carousel resumes cycling.
        super.onResume();
        MobclickAgent.onPageStart("MainScreen"); //统计页面
        homeSlider.startAutoCycle();
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("MainScreen");
    }


    @Override
    public void onStop() {
        // Cycling stops in onStop rather than onPause, so the carousel keeps moving between
        // onPause and onStop. It is stopped before the superclass call.
        homeSlider.stopAutoCycle();
        super.onStop();
    }


}
