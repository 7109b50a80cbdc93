// Stand-in for the Baidu map SDK (not served by any registry): no map tiles are drawn; the map only keeps its state.
package com.baidu.mapapi.map;

public class MapStatusUpdate {

    /**
     * zoomBy 为相对缩放，zoom 为绝对缩放（NaN 表示不变）
     */
    private final float zoomBy;
    private final float zoom;

    MapStatusUpdate(float zoomBy, float zoom) {
        this.zoomBy = zoomBy;
        this.zoom = zoom;
    }

    MapStatus applyTo(MapStatus status) {
        float newZoom = Float.isNaN(zoom) ? status.zoom + zoomBy : zoom;
        return new MapStatus(Math.max(3f, Math.min(21f, newZoom)));
    }
}
