// Stand-in for the Baidu map SDK (not served by any registry): no map tiles are drawn; the map only keeps its state.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class MapStatusUpdateFactory {

    public static MapStatusUpdate zoomTo(float zoom) {
        return new MapStatusUpdate(0, zoom);
    }

    public static MapStatusUpdate zoomIn() {
        return new MapStatusUpdate(1, Float.NaN);
    }

    public static MapStatusUpdate zoomOut() {
        return new MapStatusUpdate(-1, Float.NaN);
    }

    /**
     * 只移动中心，缩放不变
     */
    public static MapStatusUpdate newLatLng(LatLng latLng) {
        return new MapStatusUpdate(0, Float.NaN);
    }
}
