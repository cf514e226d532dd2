package com.amap.api.services.route;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the AMap search SDK's com.amap.api.services.route.DrivePath (com.amap.api:search):
 * a drive as a list of steps.
 */
public class DrivePath extends Path {
    final List<DriveStep> steps = new ArrayList<>();

    public List<DriveStep> getSteps() {
        return steps;
    }
}
