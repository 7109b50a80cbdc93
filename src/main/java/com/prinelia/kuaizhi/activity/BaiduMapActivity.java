/*
 * Shows a Baidu map with a route from the device's current position to a store whose coordinates
 * arrive as intent string extras, by bus, car or on foot. onCreate reads the destination and sets
 * up the map, one RoutePlanSearch and a LocationClient. Each location fix stores mLatitude,
 * mLongitude and mCity, recentres the map and issues a route search for the mode held in index.
 * The single OnGetRoutePlanResultListener draws the first returned route and fills datas with step
 * instructions for the recycler list. Tapping a mode button switches index and searches again,
 * tapping the current one toggles the steps layout, and the zoom buttons change the zoom within
 * limits.
 */
package com.prinelia.kuaizhi.activity;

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
import com.prinelia.kuaizhi.utils.ResolveHelper;

import io.simi.utils.Unit;
import io.simi.widget.RefreshRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class BaiduMapActivity extends BaseActivity implements View.OnClickListener {
    private MapView mBaiduMapView;
    private LocationClient mLocationClient;
    private LinearLayout baiduLayout;
    private TextView baiduActionBus, baiduActionCar, baiduActionWalk, baiduZoomU, baiduZoomD;
    /**
     * The three mode buttons in the order bus, car, walk, so index can be used directly to
     * recolour the current one.
     */
    private TextView[] mActions;
    private BaiduMap mBaiduMap;
    private RefreshRecyclerView mRefreshRecyclerView;
    private StatusAdapter mStatusAdapter;
    private Unit mUnit;

    /**
     * Selected travel mode: -1 before any selection, then 0 for bus, 1 for car and 2 for walk,
     * matching the positions in mActions and the ids handled in onClick.
     */
    private int index = -1;
    private RoutePlanSearch mSearch;

    // 用户 原 坐标
    private double mLatitude;
    private double mLongitude;
    private String mCity; // 用户当前城市
    // 门店 的坐标
    private double eLatitude = 31.534249;
    /**
     * Both destination fields are overwritten in onCreate from the intent extras before any search
     * can use them.
     */
    private double eLongitude = 120.39119;
    private Activity activity = this;
    /**
     * Rows for the steps list, one String pair per route step (instruction, empty string), shared
     * by all three route callbacks, which clear and refill it.
     */
    private List<String[]> datas = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //在使用SDK各组件之前初始化context信息，传入ApplicationContext
        //注意该方法要先于setContentView方法执行
        SDKInitializer.initialize(getApplicationContext());
        setContentView(R.layout.activity_baidu);
        setTitle("导航");

        mBaiduMapView = (MapView) findViewById(R.id.mBaiduMapView);
        mRefreshRecyclerView = (RefreshRecyclerView) findViewById(R.id.baiduListView);
        mRefreshRecyclerView.setLayoutManager(new LinearLayoutManager(activity));
        mRefreshRecyclerView.setColorSchemeColors(0xff4876ff, 0xfff3456d, 0xff009efc, 0xff00b58a);
        mRefreshRecyclerView.getConfigRecyclerView().setBackgroundColor(0xffefefef);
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
        // This second call replaces the title set just above, so the screen shows this one.
        setTitle("地图查看");
        // TextUtils.isEmpty treats a missing extra (null) the same as an empty one; the early
        // return leaves mSearch and mLocationClient unset, which onDestroy has to tolerate.
        if (TextUtils.isEmpty(getIntent().getStringExtra("latitude")) || TextUtils.isEmpty(getIntent().getStringExtra("longitude"))) {
            ResolveHelper.onError("该门店的位置不在地球，无法导航");
            finish();
            return;
        }

        // Text that is not a number makes parseDouble throw NumberFormatException, which this
        // method does not catch.
        eLatitude = Double.parseDouble(getIntent().getStringExtra("latitude"));
        eLongitude = Double.parseDouble(getIntent().getStringExtra("longitude"));

        mActions = new TextView[]{baiduActionBus, baiduActionCar, baiduActionWalk};

        mBaiduMap = mBaiduMapView.getMap();
        mBaiduMap.setMyLocationEnabled(true);
        mBaiduMap.animateMapStatus(MapStatusUpdateFactory.zoomTo(15.0f));
        // FOLLOWING keeps the map centred on the user's marker, true enables direction display,
        // and no custom marker icon is passed.
        mBaiduMap.setMyLocationConfigeration(new MyLocationConfiguration(
                MyLocationConfiguration.LocationMode.FOLLOWING, true, null));
        mSearch = RoutePlanSearch.newInstance();
        // One listener receives the results of all three search kinds; each kind arrives in its
        // own callback method.
        mSearch.setOnGetRoutePlanResultListener(busListener);
        mLocationClient = new LocationClient(getApplicationContext());
        // getOption sets a positive scan span, so the client keeps delivering fixes and
        // mLocationListener runs repeatedly, not once.
        mLocationClient.setLocOption(getOption());
        mLocationClient.registerLocationListener(mLocationListener);
        /**
         * 开启定位，定位完成后地图回到用户所在位置
         */
        mLocationClient.start();
        if (mLocationClient != null && mLocationClient.isStarted()) {
            // Requests a fix straight away instead of waiting for the first scan interval.
            mLocationClient.requestLocation();
        }
        // With index still -1, checkAction skips the search and only marks the bus button and sets
        // index to 0, so the first location fix plans a transit route.
        checkAction(0);
        hideZoomView();
    }

    /**
     * 获取定位参数
     */
    private LocationClientOption getOption() {
        // The coordinate type bd09ll matches the map's own coordinates, so fixes can be placed on
        // the map and passed to route search without conversion.
        LocationClientOption option = new LocationClientOption();
        //设置定位模式
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        //返回的定位结果是百度经纬度
        option.setCoorType("bd09ll");
        //设置发起定位请求的间隔时间为800ms
        option.setScanSpan(800);
        //返回的定位结果包含地址信息
        option.setIsNeedAddress(true);
        //不打开GPS
        option.setOpenGps(false);
        //返回设备方向
        option.setNeedDeviceDirect(true);
        return option;
    }

    /**
     * 检查被点击的选项
     *
     * @param selected 被点击的view位置
     */
    private void checkAction(int selected) {
        // Selecting the mode that is already active does not search again; it only shows or hides
        // the steps layout.
        if (selected == index) {
            hideOrShowLayout();
        } else {
            // On the first call from onCreate index is -1, so only the highlighting below runs;
            // later calls grey the old button, hide the list and search for the new mode.
            if (index != -1) {  // 未打开时，不需要
                mActions[index].setTextColor(0xff636363);
                if (baiduLayout.getVisibility() == View.VISIBLE) {
                    baiduLayout.setVisibility(View.GONE);
                }
                switch (selected) {
                    case 0:
                        //初始化Bus
                        try {
                            // The search runs asynchronously and its result comes back through
                            // busListener; any exception thrown while starting it is reported as a
                            // missing location permission.
                            planByBus();
                        } catch (Exception e) {
                            ResolveHelper.onFailed("请授予定位权限！");
                        }
                        break;
                    case 1:
                        try {
                            planByCar();
                        } catch (Exception e) {
                            ResolveHelper.onFailed("请授予定位权限！");
                        }

                        break;
                    default:
                        try {
                            planByWalk();
                        } catch (Exception e) {
                            ResolveHelper.onFailed("请授予定位权限！");
                        }
                        break;
                }
            }
            // index is updated after the search starts, and later location fixes read it to repeat
            // the search for this mode.
            index = selected;
            mActions[index].setTextColor(0xfff3456d);
        }
    }

    /**
     * 隐藏放缩控键
     */
    private void hideZoomView() {
        // Scans only the direct children of the MapView and hides the first ZoomControls found,
        // leaving zooming to the custom baiduZoomU and baiduZoomD buttons.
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
     * 定位监听器
     */
    private BDLocationListener mLocationListener = new BDLocationListener() {
        @Override
        public void onReceiveLocation(BDLocation location) {
            if (location != null) { //获得当前位置的经纬度
                mLatitude = location.getLatitude();
                mLongitude = location.getLongitude();
                mCity = location.getCity();
                // 将地图中心移到当前位置
                mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(new LatLng(mLatitude, mLongitude)));
                // Accuracy comes from the fix's radius, while the direction is a constant rather
                // than a value read from the fix.
                mBaiduMap.setMyLocationData(new MyLocationData.Builder()
                        .accuracy(location.getRadius())
                        .direction(100)
                        .latitude(mLatitude)
                        .longitude(mLongitude)
                        .build());
                try {
                    // Re-plans the route from the new position for the current mode; index values
                    // of -1 and 0 both fall through to the transit search.
                    if (index == 1) {
                        planByCar();
                    } else if (index == 2) {
                        planByWalk();
                    } else {
                        planByBus();
                    }
                } catch (Exception e) {
                    ResolveHelper.onFailed("请授予定位权限！");
                }

            }
        }
    };

    /**
     * 公交
     */
    private void planByBus() {
        // Only the transit search passes a city, taken from the most recent fix; driving and
        // walking use just the two coordinates.
        mSearch.transitSearch(new TransitRoutePlanOption()
                .from(PlanNode.withLocation(new LatLng(mLatitude, mLongitude)))
                .city(mCity)
                .to(PlanNode.withLocation(new LatLng(eLatitude, eLongitude))));
    }

    /**
     * 汽车
     */
    private void planByCar() {
        // The start point is whatever mLatitude and mLongitude hold when this runs; they are
        // written only by the location listener.
        mSearch.drivingSearch(new DrivingRoutePlanOption()
                .from(PlanNode.withLocation(new LatLng(mLatitude, mLongitude)))
                .to(PlanNode.withLocation(new LatLng(eLatitude, eLongitude))));
    }

    /**
     * 步行
     */
    private void planByWalk() {
        mSearch.walkingSearch(new WalkingRoutePlanOption()
                .from(PlanNode.withLocation(new LatLng(mLatitude, mLongitude)))
                .to(PlanNode.withLocation(new LatLng(eLatitude, eLongitude))));
    }

    /**
     * 路径 查询 完成回调
     */
    private OnGetRoutePlanResultListener busListener = new OnGetRoutePlanResultListener() {
        @Override
        public void onGetWalkingRouteResult(WalkingRouteResult walkingRouteResult) {
            // The null check comes first so that error is never read from a null result; the known
            // error codes are then reported one by one, each ending the callback.
            if (walkingRouteResult == null || walkingRouteResult.error == SearchResult.ERRORNO.RESULT_NOT_FOUND) {
                ResolveHelper.onFailed("没有找到检索结果");
                return;
            }
            if (walkingRouteResult.error == SearchResult.ERRORNO.ST_EN_TOO_NEAR) {
                ResolveHelper.onFailed("目的地太近了，无法显示");
                return; //距离太近，无法显示
            }
            if (walkingRouteResult.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
                ResolveHelper.onFailed("起终点或途经点地址有岐义");
                return; //起终点或途经点地址有岐义
            }
            if (walkingRouteResult.error == SearchResult.ERRORNO.NOT_SUPPORT_BUS_2CITY) {
                ResolveHelper.onFailed("不支持跨城市查询");
                return; //不支持跨城市查询
            }
            // Any other error code falls to the final else and is reported as no result.
            if (walkingRouteResult.error == SearchResult.ERRORNO.NO_ERROR) {
                // Clearing first removes the overlay of any earlier search, so routes from
                // previous fixes or modes do not pile up.
                mBaiduMap.clear();
                WalkingRouteOverlay overlay = new WalkingRouteOverlay(mBaiduMap);
                // The new overlay replaces the previous marker click listener, so marker taps go
                // to the route now shown.
                mBaiduMap.setOnMarkerClickListener(overlay);
                try {
                    // Only the first route line is drawn; an empty route list makes get(0) throw,
                    // which is caught and reported as no result before datas is touched.
                    overlay.setData(walkingRouteResult.getRouteLines().get(0));
                    overlay.addToMap();
                    overlay.zoomToSpan();
                } catch (Exception e) {
                    Log.e("KuaiZhi", e.toString());
                    ResolveHelper.onFailed("没有找到检索结果!");
                    return;
                }

                datas.clear();
                // Each step becomes one list row with its instruction text and an empty second
                // field.
                List<WalkingRouteLine.WalkingStep> steps = walkingRouteResult.getRouteLines().get(0).getAllStep();
                for (WalkingRouteLine.WalkingStep step :
                        steps) {
                    datas.add(new String[]{step.getInstructions(), ""});
                }
                // The adapter is created once around datas; later results reuse it through refresh
                // with the same refilled list.
                if (mStatusAdapter == null) {
                    mStatusAdapter = new StatusAdapter(activity, datas);
                    mRefreshRecyclerView.setAdapter(mStatusAdapter);
                } else {
                    mStatusAdapter.refresh(datas);
                }
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mRefreshRecyclerView.getLayoutParams();
                // The list height grows with the step count at 82 dp per row, converted to pixels,
                // so for example 5 steps give 410 dp.
                params.height = mUnit.dp2px(activity, datas.size() * 82);
                mRefreshRecyclerView.setLayoutParams(params);
            } else {
                ResolveHelper.onFailed("没有找到检索结果");
            }
        }

        @Override
        public void onGetTransitRouteResult(TransitRouteResult transitRouteResult) {
            // Same sequence as the walking callback, using transit route types and overlays.
            if (transitRouteResult == null || transitRouteResult.error == SearchResult.ERRORNO.RESULT_NOT_FOUND) {
                ResolveHelper.onFailed("没有找到检索结果");
                return;
            }
            if (transitRouteResult.error == SearchResult.ERRORNO.ST_EN_TOO_NEAR) {
                ResolveHelper.onFailed("目的地太近了，无法显示");
                return; //距离太近，无法显示
            }
            if (transitRouteResult.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
                ResolveHelper.onFailed("起终点或途经点地址有岐义");
                return; //起终点或途经点地址有岐义
            }
            if (transitRouteResult.error == SearchResult.ERRORNO.NOT_SUPPORT_BUS_2CITY) {
                ResolveHelper.onFailed("不支持跨城市查询");
                return; //不支持跨城市查询
            }
            if (transitRouteResult.error == SearchResult.ERRORNO.NO_ERROR) {
                mBaiduMap.clear();
                TransitRouteOverlay overlay = new TransitRouteOverlay(mBaiduMap);
                mBaiduMap.setOnMarkerClickListener(overlay);
                try {
                    overlay.setData(transitRouteResult.getRouteLines().get(0));
                    overlay.addToMap();
                    overlay.zoomToSpan();
                } catch (Exception e) {
                    Log.e("KuaiZhi", e.toString());
                    ResolveHelper.onFailed("没有找到检索结果!");
                    return;
                }

                datas.clear();
                List<TransitRouteLine.TransitStep> steps = transitRouteResult.getRouteLines().get(0).getAllStep();
                for (TransitRouteLine.TransitStep step :
                        steps) {
                    datas.add(new String[]{step.getInstructions(), ""});
                }
                if (mStatusAdapter == null) {
                    mStatusAdapter = new StatusAdapter(activity, datas);
                    mRefreshRecyclerView.setAdapter(mStatusAdapter);
                } else {
                    mStatusAdapter.refresh(datas);
                }
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mRefreshRecyclerView.getLayoutParams();
                params.height = mUnit.dp2px(activity, datas.size() * 82);
                mRefreshRecyclerView.setLayoutParams(params);
            } else {
                ResolveHelper.onFailed("没有找到检索结果");
            }
        }

        @Override
        public void onGetDrivingRouteResult(DrivingRouteResult drivingRouteResult) {
            // Same sequence as the walking callback, using driving route types and overlays.
            if (drivingRouteResult == null || drivingRouteResult.error == SearchResult.ERRORNO.RESULT_NOT_FOUND) {
                ResolveHelper.onFailed("没有找到检索结果");
                return;
            }
            if (drivingRouteResult.error == SearchResult.ERRORNO.ST_EN_TOO_NEAR) {
                ResolveHelper.onFailed("目的地太近了，无法显示");
                return; //距离太近，无法显示
            }
            if (drivingRouteResult.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
                ResolveHelper.onFailed("起终点或途经点地址有岐义");
                return; //起终点或途经点地址有岐义
            }
            if (drivingRouteResult.error == SearchResult.ERRORNO.NOT_SUPPORT_BUS_2CITY) {
                ResolveHelper.onFailed("不支持跨城市查询");
                return; //不支持跨城市查询
            }
            if (drivingRouteResult.error == SearchResult.ERRORNO.NO_ERROR) {
                mBaiduMap.clear();
                DrivingRouteOverlay overlay = new DrivingRouteOverlay(mBaiduMap);
                mBaiduMap.setOnMarkerClickListener(overlay);
                try {
                    overlay.setData(drivingRouteResult.getRouteLines().get(0));
                    overlay.addToMap();
                    overlay.zoomToSpan();
                } catch (Exception e) {
                    Log.e("KuaiZhi", e.toString());
                    ResolveHelper.onFailed("没有找到检索结果!");
                    return;
                }

                datas.clear();
                List<DrivingRouteLine.DrivingStep> steps = drivingRouteResult.getRouteLines().get(0).getAllStep();
                for (DrivingRouteLine.DrivingStep step :
                        steps) {
                    datas.add(new String[]{step.getInstructions(), ""});
                }
                if (mStatusAdapter == null) {
                    mStatusAdapter = new StatusAdapter(activity, datas);
                    mRefreshRecyclerView.setAdapter(mStatusAdapter);
                } else {
                    mStatusAdapter.refresh(datas);
                }
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mRefreshRecyclerView.getLayoutParams();
                params.height = mUnit.dp2px(activity, datas.size() * 82);
                mRefreshRecyclerView.setLayoutParams(params);
            } else {
                ResolveHelper.onFailed("没有找到检索结果");
            }
        }
    };

    @Override
    public void onClick(View v) {
        // The three mode ids pass 0, 1 and 2 to checkAction, in the same order as mActions.
        switch (v.getId()) {
            case R.id.baiduZoomU:
                baiduZoomU();
                break;
            case R.id.baiduZoomD:
                baiduZoomD();
                break;
            case R.id.baiduActionBus:
                checkAction(0);
                break;
            case R.id.baiduActionCar:
                checkAction(1);
                break;
            case R.id.baiduActionWalk:
                checkAction(2);
                break;
        }
    }

    /**
     * 隐藏或显示 路线布局
     */
    private void hideOrShowLayout() {
        // Only GONE becomes VISIBLE; any other visibility, INVISIBLE included, becomes GONE.
        baiduLayout.setVisibility(baiduLayout.getVisibility() == View.GONE ? View.VISIBLE : View.GONE);
    }

    /**
     * 放大地图
     */
    private void baiduZoomU() {
        // The check uses the zoom before the step, so at 18 one more zoom-in is still applied, and
        // only above 18 does the toast appear.
        if (mBaiduMap.getMapStatus().zoom <= 18) {
            MapStatusUpdateFactory.zoomIn();
            mBaiduMap.setMapStatus(MapStatusUpdateFactory.zoomIn());
        } else {
            Toast.makeText(activity, "已经放至最大！", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * 缩小地图
     */
    private void baiduZoomD() {
        // At zoom 5 one more zoom-out is applied, while at 4 or below only the toast appears.
        if (mBaiduMap.getMapStatus().zoom > 4) {
            MapStatusUpdateFactory.zoomOut();
            mBaiduMap.setMapStatus(MapStatusUpdateFactory.zoomOut());
        } else {
            Toast.makeText(activity, "已经缩至最小！", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The catch covers the early finish in onCreate, when mSearch is still null. In that case
        // the location client call after it is skipped.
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
        // The MapView is kept in step with the activity's lifecycle by forwarding resume here and
        // pause below.
        mBaiduMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mBaiduMapView.onPause();
    }
}
