// Stand-in for the Baidu route search SDK (not served by any registry): a route is one straight-line step computed
// from the two points it is given.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.RouteStep;

public class WalkingRouteLine extends RouteLine<WalkingRouteLine.WalkingStep> {

    WalkingRouteLine(String instructions) {
        super(new WalkingStep(instructions));
    }

    public static class WalkingStep extends RouteStep {

        WalkingStep(String instructions) {
            super(instructions);
        }
    }
}
