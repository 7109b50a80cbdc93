/*
 * Shows a map route from the device's current position to a destination passed in the launching
 * intent as latitude and longitude strings, in bus, car or walking mode. onCreate reads the
 * destination and sets up the map, a RoutePlanSearch and a LocationClient. The location listener
 * stores each fix and, on the first usable one, runs the search for the selected mode. All search
 * results come back to one listener, which draws the first route line on the map and fills the
 * step list from its instructions. The mode buttons go through checkAction, which tracks the
 * selected mode in index, and the zoom buttons step the map zoom within fixed bounds.
 */
package com.prinelia.kuaizhi.model_main.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ZoomControls;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.overlayutil.DrivingRouteOverlay;
import com.baidu.mapapi.overlayutil.TransitRouteOverlay;
import com.baidu.mapapi.overlayutil.WalkingRouteOverlay;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteLine;
import com.baidu.mapapi.search.route.TransitRoutePlanOption;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteLine;
import com.baidu.mapapi.search.route.WalkingRoutePlanOption;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.prinelia.kuaizhi.R;
import com.prinelia.kuaizhi.adapter.StatusAdapter;
import com.prinelia.kuaizhi.utils.BaseActivity;
import com.prinelia.library.base.BaseApp;
import com.umeng.analytics.MobclickAgent;

import io.simi.utils.Unit;
import io.simi.widget.RefreshRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * {百度地图导航}
 */
public class BaiduMapActivity extends BaseActivity implements View.OnClickListener {

    /**
     * 地图展示控件
     */
    protected MapView mBaiduMapView;

    /**
     * 路线步骤列表
     */
    protected RefreshRecyclerView mRefreshRecyclerView;

    /**
     * 底部的操作布局
     */
    protected LinearLayout baiduLayout;
    /**
     * Mode buttons. onCreate puts bus, car and walk into mActions in that order, matching the
     * index values 0, 1 and 2 used by checkAction.
     */
    protected TextView baiduActionWalk;
    protected TextView baiduActionBus;
    protected TextView baiduActionCar;
    /**
     * Custom zoom-in and zoom-out buttons. They stand in for the map's own ZoomControls, which
     * hideZoomView hides.
     */
    protected TextView baiduZoomU;
    protected TextView baiduZoomD;

    /**
     * Created by the first successful route result and reused afterwards through refresh.
     */
    private StatusAdapter mStatusAdapter;
    /**
     * Selected travel mode. It is -1 before the first checkAction call, then 0 for bus, 1 for car
     * or 2 for walk. It indexes mActions and picks the search run on the first location fix.
     */
    private int index = -1;

    /**
     * 当前地图
     */
    private BaiduMap mBaiduMap;

    /**
     * 定位客户端
     */
    private LocationClient mLocationClient;

    /**
     * 路线规划
     */
    private RoutePlanSearch mSearch;

    /**
     * 当前位置经纬度
     */
    private double mLatitude, mLongitude;

    /**
     * 目的地经纬度
     */
    private double eLatitude = 31.534249;
    /**
     * The activity finishes unless both intent extras are present, and when they are, onCreate
     * overwrites these defaults. A drawn route therefore always ends at the intent's coordinates.
     */
    private double eLongitude = 120.391190;

    /**
     * 当前城市
     */
    private String mCity;

    /**
     * 详细步骤
     */
    private List<String[]> datas = new ArrayList<String[]>();

    /**
     * Kept as a field so the anonymous listeners can pass the activity as a Context.
     */
    private Activity activity = this;

    /**
     * Mode buttons in index order. They are only set when the destination extras are present.
     */
    private TextView[] mActions;

    /**
     * Set once a route search has run with a real origin from the location client.
     */
    private boolean mRoutePlanned = false;

    /**
     * The map is set up only when both coordinate extras are present. Otherwise the method shows a
     * toast and finishes, leaving mBaiduMap, mSearch, mLocationClient and mActions null.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 百度地图 SDK 初始化
        SDKInitializer.initialize(getApplicationContext());

        // 初始化 View 部分
        setContentView(R.layout.activity_baidu);
        setTitle("导航");
        mBaiduMapView = (MapView) findViewById(R.id.mBaiduMapView);
        mRefreshRecyclerView = (RefreshRecyclerView) findViewById(R.id.baiduListView);
        mRefreshRecyclerView.setLayoutManager(new LinearLayoutManager(activity));
        mRefreshRecyclerView.setColorSchemeColors(0xFF4876FF, 0xFFF3456D, 0xFF009EFC, 0xFF00B58A);
        mRefreshRecyclerView.getConfigRecyclerView().setBackgroundColor(0xFFEFEFEF);
        mRefreshRecyclerView.getConfigRecyclerView().setOverScrollMode(View.OVER_SCROLL_NEVER);
        baiduLayout = (LinearLayout) findViewById(R.id.baiduLayout);
        baiduActionBus = (TextView) findViewById(R.id.baiduActionBus);
        baiduActionCar = (TextView) findViewById(R.id.baiduActionCar);
        baiduActionWalk = (TextView) findViewById(R.id.baiduActionWalk);
        baiduZoomU = (TextView) findViewById(R.id.baiduZoomU);
        baiduZoomD = (TextView) findViewById(R.id.baiduZoomD);
        baiduActionBus.setOnClickListener(this);
        baiduActionCar.setOnClickListener(this);
        baiduActionWalk.setOnClickListener(this);
        baiduZoomU.setOnClickListener(this);
        baiduZoomD.setOnClickListener(this);
        // This later title is the one shown.
        setTitle("地图查看");

        // 地址不为空
        String latitude = getIntent().getStringExtra("latitude");
        String longitude = getIntent().getStringExtra("longitude");
        // Both extras must be non-empty. A value that isn't a number makes Double.parseDouble
        // throw NumberFormatException, which isn't caught here.
        if (!TextUtils.isEmpty(latitude) && !TextUtils.isEmpty(longitude)) {
            eLatitude = Double.parseDouble(getIntent().getStringExtra("latitude"));
            eLongitude = Double.parseDouble(getIntent().getStringExtra("longitude"));
            // Order matters: checkAction addresses bus, car and walk here through index 0, 1 and
            // 2.
            mActions = new TextView[]{baiduActionBus, baiduActionCar, baiduActionWalk};
            mBaiduMap = mBaiduMapView.getMap();
            mBaiduMap.setMyLocationEnabled(true);
            // Starts at zoom 15, inside the range that the custom zoom buttons keep.
            mBaiduMap.animateMapStatus(MapStatusUpdateFactory.zoomTo(15.0f));
            // FOLLOWING mode keeps the map tied to the location marker as new location data
            // arrives.
            mBaiduMap.setMyLocationConfigeration(new MyLocationConfiguration(MyLocationConfiguration.LocationMode.FOLLOWING, true, null));

            // 公交，自驾，步行路线规划搜索
            mSearch = RoutePlanSearch.newInstance();
            // A single listener receives the results of the transit, driving and walking searches.
            mSearch.setOnGetRoutePlanResultListener(busListener);

            // 定位设置
            mLocationClient = new LocationClient(getApplicationContext());
            mLocationClient.setLocOption(getOption());
            mLocationClient.registerLocationListener(mLocationListener);
            // The client is started first; the explicit request is only made once isStarted
            // reports true.
            mLocationClient.start();
            if (mLocationClient != null && mLocationClient.isStarted()) {
                mLocationClient.requestLocation();
            }
            // index is still -1 here, so this only selects and highlights bus without searching.
            // The first location fix runs the actual search.
            checkAction(0);
            hideZoomView();
        } else {
            Toast.makeText(BaseApp.getAppContext(), "该门店的位置不在地球，无法导航", Toast.LENGTH_SHORT).show();
            // When the activity ends here, onDestroy still runs and deals with the fields that
            // were never created.
            finish();
        }
    }

    /**
     * 定位监听
     */
    private BDLocationListener mLocationListener = new BDLocationListener() {
        @Override
        public void onReceiveLocation(BDLocation location) {
            // The listener is called repeatedly at the 800 ms scan span set in getOption. A null
            // location is ignored and nothing is stored.
            if (location != null) {

                // These fields are the origin for every later search, including those started from
                // checkAction.
                BaiduMapActivity.this.mLatitude = location.getLatitude();
                BaiduMapActivity.this.mLongitude = location.getLongitude();
                // The transit search passes this city as its search city.
                BaiduMapActivity.this.mCity = location.getCity();
                // Each fix recentres the map, even after a route is drawn.
                mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(new LatLng(mLatitude, mLongitude)));

                // 设置定位数据
                mBaiduMap.setMyLocationData(new MyLocationData.Builder()
                        .accuracy(location.getRadius())
                                // 设置定位数据的方向信息.
                        .direction(100).latitude(mLatitude).longitude(mLongitude).build());

                // Runs the search for the selected mode once, on the first fix. Later fixes only
                // move the map and the location marker.
                if (mRoutePlanned) {
                    return;
                }
                // The search is chosen by index, and 0 or -1 both fall to the bus search. If the
                // call throws, mRoutePlanned stays false, so the next fix tries again after the
                // permission toast.
                try {
                    if (index == 1) {
                        planByCar();
                    } else if (index == 2) {
                        planByWalk();
                    } else {
                        planByBus();
                    }
                    mRoutePlanned = true;
                } catch (Exception e) {
                    Toast.makeText(BaseApp.getAppContext(), "请授予定位权限！", Toast.LENGTH_SHORT).show();
                }
            }
        }
    };

    /**
     * 定位参数
     */
    private LocationClientOption getOption() {
        // bd09ll asks the client for coordinates in the map's coordinate system. Address info is
        // switched on for the city that the transit search uses.
        LocationClientOption option = new LocationClientOption();
        // 可选，设置定位模式，默认高精度,LocationMode.Hight_Accuracy：高精度；
        // LocationMode. Battery_Saving：低功耗；LocationMode. Device_Sensors：仅使用设备；
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        option.setCoorType("bd09ll"); // 可选，设置返回经纬度坐标类型，默认gcj02
        option.setScanSpan(800);// 可选，设置发起定位请求的间隔，int类型，单位ms
        // 可选，是否使用gps，默认false
        option.setOpenGps(false);
        option.setIsNeedAddress(true); // 获取详细地址信息
        option.setNeedDeviceDirect(true); // 可选，设置是否需要设备方向结果
        return option;
    }

    /**
     * 导航方式选择
     */
    private void checkAction(int action) {
        // Pressing the selected mode again only toggles the bottom layout. Otherwise the old
        // button turns grey, the layout is hidden and the new mode's search runs from the origin
        // the location listener last stored. On the first call (index -1) none of this happens and
        // only the selection is made.
        if (action == index) {
            hideOrShowLayout();
        } else {
            if (index != -1) {
                mActions[index].setTextColor(0xFF636363);
                if (baiduLayout.getVisibility() == View.VISIBLE) {
                    baiduLayout.setVisibility(View.GONE);
                }
                switch (action) {
                    case 0:
                        try {
                            planByBus();
                        } catch (Exception e) {
                            Toast.makeText(BaseApp.getAppContext(), "请授予定位权限！", Toast.LENGTH_SHORT).show();
                        }
                        break;
                    case 1:
                        try {
                            planByCar();
                        } catch (Exception e) {
                            Toast.makeText(BaseApp.getAppContext(), "请授予定位权限！", Toast.LENGTH_SHORT).show();
                        }
                        break;
                    default:
                        try {
                            planByWalk();
                        } catch (Exception e) {
                            Toast.makeText(BaseApp.getAppContext(), "请授予定位权限！", Toast.LENGTH_SHORT).show();
                        }
                        break;
                }
            }
            // index is updated even when the search threw, so the highlight always follows the
            // click.
            index = action;
            mActions[index].setTextColor(0xFFF3456D);
        }
    }


    /**
     * 隐藏地图自带的缩放控件
     */
    private void hideZoomView() {
        // Walks the map view's direct children and hides the first ZoomControls found, then stops.
        int count = mBaiduMapView.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = mBaiduMapView.getChildAt(i);
            if (child instanceof ZoomControls) {
                child.setVisibility(View.GONE);
                break;
            }
        }
    }

    /**
     * 乘坐公交
     */
    private void planByBus() {
        // Unlike the car and walk searches, the transit search also takes mCity from the last fix.
        // Both endpoints are coordinates read from the fields at call time.
        mSearch.transitSearch(new TransitRoutePlanOption()
                .from(PlanNode.withLocation(new LatLng(mLatitude, mLongitude)))
                .city(mCity)
                .to(PlanNode.withLocation(new LatLng(eLatitude, eLongitude))));
    }

    /**
     * 驾车线路
     */
    private void planByCar() {
        // The origin is the last fix held in mLatitude and mLongitude, and the destination is the
        // intent's coordinates.
        mSearch.drivingSearch(new DrivingRoutePlanOption()
                .from(PlanNode.withLocation(new LatLng(mLatitude, mLongitude)))
                .to(PlanNode.withLocation(new LatLng(eLatitude, eLongitude))));
    }

    /**
     * 步行路线
     */
    private void planByWalk() {
        mSearch.walkingSearch(new WalkingRoutePlanOption()
                .from(PlanNode.withLocation(new LatLng(mLatitude, mLongitude)))
                .to(PlanNode.withLocation(new LatLng(eLatitude, eLongitude))));
    }


    /**
     * 路线规划结果监听
     */
    private OnGetRoutePlanResultListener busListener = new OnGetRoutePlanResultListener() {
        // 获取步行线路
        @Override
        public void onGetWalkingRouteResult(WalkingRouteResult result) {
            // Each listed error code gets its own toast, in the same order in all three callbacks.
            // Any code not listed falls through to the final else and the not-found toast.
            if (result == null || result.error == SearchResult.ERRORNO.RESULT_NOT_FOUND) {
                Toast.makeText(BaseApp.getAppContext(), "没有找到检索结果", Toast.LENGTH_SHORT).show();
            } else if (result.error == SearchResult.ERRORNO.ST_EN_TOO_NEAR) {
                Toast.makeText(BaseApp.getAppContext(), "目的地太近了，无法显示", Toast.LENGTH_SHORT).show();
            } else if (result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
                Toast.makeText(BaseApp.getAppContext(), "起终点或途经点地址有岐义", Toast.LENGTH_SHORT).show();
            } else if (result.error == SearchResult.ERRORNO.NOT_SUPPORT_BUS_2CITY) {
                Toast.makeText(BaseApp.getAppContext(), "不支持跨城市查询", Toast.LENGTH_SHORT).show();
            } else if (result.error == SearchResult.ERRORNO.NO_ERROR) {
                // Clearing first removes the previous mode's overlay, so only one route is drawn
                // at a time.
                mBaiduMap.clear();
                WalkingRouteOverlay overlay = new WalkingRouteOverlay(mBaiduMap);
                // The new overlay becomes the marker click listener, replacing the one set for the
                // previous route.
                mBaiduMap.setOnMarkerClickListener(overlay);
                // Only the first route line is drawn. If drawing fails, the method returns before
                // datas is touched, so the list keeps showing the previous route's steps.
                try {
                    overlay.setData(result.getRouteLines().get(0));
                    overlay.addToMap();
                    overlay.zoomToSpan();
                } catch (Exception e) {
                    Toast.makeText(BaseApp.getAppContext(), "没有找到检索结果", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Each step becomes a two-element row: its instruction text and an empty second
                // string.
                datas.clear();
                List<WalkingRouteLine.WalkingStep> steps = result.getRouteLines().get(0).getAllStep();
                for (WalkingRouteLine.WalkingStep step : steps) {
                    datas.add(new String[]{step.getInstructions(), ""});
                }
                // 填充数据
                if (mStatusAdapter == null) {
                    mStatusAdapter = new StatusAdapter(activity, datas);
                    mRefreshRecyclerView.setAdapter(mStatusAdapter);
                } else {
                    mStatusAdapter.refresh(datas);
                }
                // The list is sized to fit every row at 82 dp each: for example, 6 steps give 492
                // dp, which is passed to Unit.dp2px. The cast requires the list's parent to be a
                // LinearLayout, otherwise it throws ClassCastException.
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mRefreshRecyclerView.getLayoutParams();
                layoutParams.height = Unit.dp2px(activity, datas.size() * 82);
                mRefreshRecyclerView.setLayoutParams(layoutParams);
            } else {
                Toast.makeText(BaseApp.getAppContext(), "没有找到检索结果", Toast.LENGTH_SHORT).show();
            }
        }

        // 获取驾车线路
        @Override
        public void onGetDrivingRouteResult(DrivingRouteResult result) {
            // Same flow as the walking callback, using the driving overlay and steps. Only this
            // callback also logs the exception.
            if (result == null || result.error == SearchResult.ERRORNO.RESULT_NOT_FOUND) {
                Toast.makeText(BaseApp.getAppContext(), "没有找到检索结果", Toast.LENGTH_SHORT).show();
            } else if (result.error == SearchResult.ERRORNO.ST_EN_TOO_NEAR) {
                Toast.makeText(BaseApp.getAppContext(), "目的地太近了，无法显示", Toast.LENGTH_SHORT).show();
            } else if (result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
                Toast.makeText(BaseApp.getAppContext(), "起终点或途经点地址有岐义", Toast.LENGTH_SHORT).show();
            } else if (result.error == SearchResult.ERRORNO.NOT_SUPPORT_BUS_2CITY) {
                Toast.makeText(BaseApp.getAppContext(), "不支持跨城市查询", Toast.LENGTH_SHORT).show();
            } else if (result.error == SearchResult.ERRORNO.NO_ERROR) {
                mBaiduMap.clear();
                DrivingRouteOverlay overlay = new DrivingRouteOverlay(mBaiduMap);
                mBaiduMap.setOnMarkerClickListener(overlay);
                try {
                    overlay.setData(result.getRouteLines().get(0));
                    overlay.addToMap();
                    overlay.zoomToSpan();
                } catch (Exception e) {
                    Log.e("KuaiZhi", e.toString());
                    Toast.makeText(BaseApp.getAppContext(), "没有找到检索结果", Toast.LENGTH_SHORT).show();
                    return;
                }
                datas.clear();
                // Reads the same first route line that was loaded into the overlay above.
                List<DrivingRouteLine.DrivingStep> steps = result.getRouteLines().get(0).getAllStep();
                for (DrivingRouteLine.DrivingStep step : steps) {
                    datas.add(new String[]{step.getInstructions(), ""});
                }

                // 填充数据
                if (mStatusAdapter == null) {
                    mStatusAdapter = new StatusAdapter(activity, datas);
                    mRefreshRecyclerView.setAdapter(mStatusAdapter);
                } else {
                    mStatusAdapter.refresh(datas);
                }
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mRefreshRecyclerView.getLayoutParams();
                layoutParams.height = Unit.dp2px(activity, datas.size() * 82);
                mRefreshRecyclerView.setLayoutParams(layoutParams);
            } else {
                Toast.makeText(BaseApp.getAppContext(), "没有找到检索结果", Toast.LENGTH_SHORT).show();
            }
        }

        // 获取公交线路
        @Override
        public void onGetTransitRouteResult(TransitRouteResult result) {
            // Same flow as the walking callback, using the transit overlay and transit steps.
            if (result == null || result.error == SearchResult.ERRORNO.RESULT_NOT_FOUND) {
                Toast.makeText(BaseApp.getAppContext(), "没有找到检索结果", Toast.LENGTH_SHORT).show();
            } else if (result.error == SearchResult.ERRORNO.ST_EN_TOO_NEAR) {
                Toast.makeText(BaseApp.getAppContext(), "目的地太近了，无法显示", Toast.LENGTH_SHORT).show();
            } else if (result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
                Toast.makeText(BaseApp.getAppContext(), "起终点或途经点地址有岐义", Toast.LENGTH_SHORT).show();
            } else if (result.error == SearchResult.ERRORNO.NOT_SUPPORT_BUS_2CITY) {
                Toast.makeText(BaseApp.getAppContext(), "不支持跨城市查询", Toast.LENGTH_SHORT).show();
            } else if (result.error == SearchResult.ERRORNO.NO_ERROR) {
                mBaiduMap.clear();
                TransitRouteOverlay overlay = new TransitRouteOverlay(mBaiduMap);
                mBaiduMap.setOnMarkerClickListener(overlay);
                try {
                    overlay.setData(result.getRouteLines().get(0));
                    overlay.addToMap();
                    overlay.zoomToSpan();
                } catch (Exception e) {
                    Toast.makeText(BaseApp.getAppContext(), "没有找到检索结果", Toast.LENGTH_SHORT).show();
                    return;
                }
                datas.clear();
                // Transit steps also become instruction rows with an empty second field.
                List<TransitRouteLine.TransitStep> steps = result.getRouteLines().get(0).getAllStep();
                for (TransitRouteLine.TransitStep step : steps) {
                    datas.add(new String[]{step.getInstructions(), ""});
                }

                // 填充数据
                if (mStatusAdapter == null) {
                    mStatusAdapter = new StatusAdapter(activity, datas);
                    mRefreshRecyclerView.setAdapter(mStatusAdapter);
                } else {
                    mStatusAdapter.refresh(datas);
                }
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mRefreshRecyclerView.getLayoutParams();
                layoutParams.height = Unit.dp2px(activity, datas.size() * 82);
                mRefreshRecyclerView.setLayoutParams(layoutParams);
            } else {
                Toast.makeText(BaseApp.getAppContext(), "没有找到检索结果", Toast.LENGTH_SHORT).show();
            }
        }
    };

    @Override
    public void onClick(View v) {
        // The ids map to mode numbers that must match the mActions order built in onCreate: bus 0,
        // car 1, walk 2.
        switch (v.getId()) {

            // 放大
            case R.id.baiduZoomU:
                baiduZoomU();
                break;

            // 缩小
            case R.id.baiduZoomD:
                baiduZoomD();
                break;

            // 公交
            case R.id.baiduActionBus:
                checkAction(0);
                break;

            // 驾车
            case R.id.baiduActionCar:
                checkAction(1);
                break;

            // 步行
            case R.id.baiduActionWalk:
                checkAction(2);
                break;
        }
    }

    /**
     * 隐藏/显示底部布局
     */
    private void hideOrShowLayout() {
        // Flips between GONE and VISIBLE. An INVISIBLE layout counts as not GONE and becomes GONE.
        baiduLayout.setVisibility(baiduLayout.getVisibility() == View.GONE ? View.VISIBLE : View.GONE);
    }

    /**
     * 地图放大
     */
    private void baiduZoomU() {
        // Zooming in is allowed while the zoom is at or below 18. For example, at 18.0 it zooms
        // one level in, while at 18.5 it shows the toast instead.
        if (mBaiduMap.getMapStatus().zoom <= 18.0f) {
            mBaiduMap.setMapStatus(MapStatusUpdateFactory.zoomIn());
        } else {
            Toast.makeText(activity, "已经放至最大！", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * 地图缩小
     */
    private void baiduZoomD() {
        // Zooming out is allowed only while the zoom is above 4. At exactly 4.0 the toast is
        // shown.
        if (mBaiduMap.getMapStatus().zoom > 4.0f) {
            mBaiduMap.setMapStatus(MapStatusUpdateFactory.zoomOut());
        } else {
            Toast.makeText(activity, "已经缩至最小！", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected void onDestroy() {
        // The map view, search and location client are released in that order inside one try. When
        // onCreate finished early, mSearch is null, so its call throws NullPointerException, which
        // the catch logs.
        super.onDestroy();
        try {
            mBaiduMapView.onDestroy();
            mSearch.destroy();
            mLocationClient.stop();
        } catch (Exception e) {
            Log.e("BaiduMapActivity", "onDestroy failed!");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Forwards the resume to the map view and to MobclickAgent. onPause mirrors this with the
        // matching pause calls.
        mBaiduMapView.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        mBaiduMapView.onPause();
        MobclickAgent.onPause(this);
    }
}
