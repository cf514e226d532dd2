package com.amap.api.services.route;

import android.os.Parcel;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the AMap search SDK's com.amap.api.services.route.WalkPath (com.amap.api:search):
 * a walk as a list of steps.
 */
public class WalkPath extends Path {
    final List<WalkStep> steps;

    public WalkPath() {
        steps = new ArrayList<>();
    }

    public WalkPath(Parcel in) {
        super(in);
        steps = in.createTypedArrayList(WalkStep.CREATOR);
    }

    public List<WalkStep> getSteps() {
        return steps;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeTypedList(steps);
    }
}
