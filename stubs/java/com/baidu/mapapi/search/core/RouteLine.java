// Stand-in for the Baidu route search SDK (not served by any registry): a route is one straight-line step computed
// from the two points it is given.
package com.baidu.mapapi.search.core;

import java.util.ArrayList;
import java.util.List;

public class RouteLine<T extends RouteStep> {

    private final List<T> mSteps = new ArrayList<>();

    public RouteLine(T step) {
        mSteps.add(step);
    }

    public List<T> getAllStep() {
        return mSteps;
    }
}
