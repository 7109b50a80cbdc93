// Stand-in for the Baidu route search SDK (not served by any registry): a route is one straight-line step computed
// from the two points it is given.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.RouteStep;

public class DrivingRouteLine extends RouteLine<DrivingRouteLine.DrivingStep> {

    DrivingRouteLine(String instructions) {
        super(new DrivingStep(instructions));
    }

    public static class DrivingStep extends RouteStep {

        DrivingStep(String instructions) {
            super(instructions);
        }
    }
}
