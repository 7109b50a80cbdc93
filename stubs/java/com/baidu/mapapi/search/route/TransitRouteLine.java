// Stand-in for the Baidu route search SDK (not served by any registry): a route is one straight-line step computed
// from the two points it is given.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.RouteStep;

public class TransitRouteLine extends RouteLine<TransitRouteLine.TransitStep> {

    TransitRouteLine(String instructions) {
        super(new TransitStep(instructions));
    }

    public static class TransitStep extends RouteStep {

        TransitStep(String instructions) {
            super(instructions);
        }
    }
}
