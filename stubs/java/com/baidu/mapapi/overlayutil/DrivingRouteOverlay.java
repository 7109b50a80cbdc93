// Stand-in for the Baidu map SDK's route overlay helper (not served by any registry): the map draws nothing, so neither does it.
package com.baidu.mapapi.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.search.route.DrivingRouteLine;

public class DrivingRouteOverlay implements BaiduMap.OnMarkerClickListener {

    public DrivingRouteOverlay(BaiduMap baiduMap) {
    }

    public void setData(DrivingRouteLine line) {
    }

    public void addToMap() {
    }

    public void zoomToSpan() {
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        return false;
    }
}
