// Stand-in for the Baidu route search SDK (not served by any registry): a route is one straight-line step computed
// from the two points it is given.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.List;

public class TransitRouteResult extends SearchResult {

    private final List<TransitRouteLine> mRouteLines = new ArrayList<>();

    /**
     * instructions 为 null 时没有结果
     */
    TransitRouteResult(String instructions) {
        error = instructions == null ? ERRORNO.RESULT_NOT_FOUND : ERRORNO.NO_ERROR;
        if (instructions != null) {
            mRouteLines.add(new TransitRouteLine(instructions));
        }
    }

    public List<TransitRouteLine> getRouteLines() {
        return mRouteLines;
    }
}
