// Stand-in for the Baidu route search SDK (not served by any registry): a route is one straight-line step computed
// from the two points it is given.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.List;

public class DrivingRouteResult extends SearchResult {

    private final List<DrivingRouteLine> mRouteLines = new ArrayList<>();

    /**
     * instructions 为 null 时没有结果
     */
    DrivingRouteResult(String instructions) {
        error = instructions == null ? ERRORNO.RESULT_NOT_FOUND : ERRORNO.NO_ERROR;
        if (instructions != null) {
            mRouteLines.add(new DrivingRouteLine(instructions));
        }
    }

    public List<DrivingRouteLine> getRouteLines() {
        return mRouteLines;
    }
}
