// Stand-in for the Baidu route search SDK (not served by any registry): a route is one straight-line step computed
// from the two points it is given.
package com.baidu.mapapi.search.core;

public class RouteStep {

    private final String mInstructions;

    public RouteStep(String instructions) {
        mInstructions = instructions;
    }

    public String getInstructions() {
        return mInstructions;
    }
}
