// Stand-in for the Baidu map SDK's DrivingRoutePlanOption (not served): a driving route's ends
// and policy.
package com.baidu.mapapi.search.route;

public class DrivingRoutePlanOption {
    PlanNode from;
    PlanNode to;
    DrivingPolicy policy = DrivingPolicy.ECAR_TIME_FIRST;

    public DrivingRoutePlanOption from(PlanNode from) {
        this.from = from;
        return this;
    }

    public DrivingRoutePlanOption to(PlanNode to) {
        this.to = to;
        return this;
    }

    /** Kept; a straight-line route is the same under every policy. */
    public DrivingRoutePlanOption policy(DrivingPolicy policy) {
        if (policy != null) {
            this.policy = policy;
        }
        return this;
    }

    public enum DrivingPolicy {
        ECAR_AVOID_JAM, ECAR_TIME_FIRST, ECAR_DIS_FIRST, ECAR_FEE_FIRST
    }
}
