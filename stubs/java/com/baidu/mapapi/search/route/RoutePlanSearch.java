// Stand-in for the Baidu route search SDK (not served by any registry): a route is one straight-line step computed
// from the two points it is given.
// Results arrive on the main thread, as the SDK delivers them.
package com.baidu.mapapi.search.route;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;

import java.util.Locale;

/**
 * Unlike the Baidu SDK, which asks its route service, each search here builds its result from the
 * two points alone: one step giving the great-circle distance on a 6371 km sphere, or
 * RESULT_NOT_FOUND when either point is missing.
 */
public class RoutePlanSearch {

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private OnGetRoutePlanResultListener mListener;

    public static RoutePlanSearch newInstance() {
        return new RoutePlanSearch();
    }

    public void setOnGetRoutePlanResultListener(OnGetRoutePlanResultListener listener) {
        mListener = listener;
    }

    public boolean walkingSearch(WalkingRoutePlanOption option) {
        final WalkingRouteResult result = new WalkingRouteResult(describe("步行", option.from, option.to));
        return post(new Runnable() {
            @Override
            public void run() {
                mListener.onGetWalkingRouteResult(result);
            }
        });
    }

    public boolean transitSearch(TransitRoutePlanOption option) {
        final TransitRouteResult result = new TransitRouteResult(describe("乘公交", option.from, option.to));
        return post(new Runnable() {
            @Override
            public void run() {
                mListener.onGetTransitRouteResult(result);
            }
        });
    }

    public boolean drivingSearch(DrivingRoutePlanOption option) {
        final DrivingRouteResult result = new DrivingRouteResult(describe("驾车", option.from, option.to));
        return post(new Runnable() {
            @Override
            public void run() {
                mListener.onGetDrivingRouteResult(result);
            }
        });
    }

    public void destroy() {
        mListener = null;
        mHandler.removeCallbacksAndMessages(null);
    }

    private boolean post(Runnable runnable) {
        return mListener != null && mHandler.post(runnable);
    }

    /**
     * 一步：从起点到终点的直线距离；缺少起点或终点时返回 null
     */
    private static String describe(String mode, PlanNode from, PlanNode to) {
        if (from == null || to == null || from.location == null || to.location == null) {
            return null;
        }
        LatLng a = from.location;
        LatLng b = to.location;
        return String.format(Locale.CHINA, "%s从 (%.5f, %.5f) 到 (%.5f, %.5f) 约 %d 米",
                mode, a.latitude, a.longitude, b.latitude, b.longitude, Math.round(distance(a, b)));
    }

    private static double distance(LatLng a, LatLng b) {
        double lat1 = Math.toRadians(a.latitude);
        double lat2 = Math.toRadians(b.latitude);
        double dLat = lat2 - lat1;
        double dLng = Math.toRadians(b.longitude - a.longitude);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(h));
    }
}
