package com.amap.api.services.route;

import java.util.List;

/**
 * Stand-in for the AMap search SDK's com.amap.api.services.route.DriveRouteResult (com.amap.api:search):
 * the paths a RouteSearch found.
 */
public class DriveRouteResult {
    private final List<DrivePath> paths;

    DriveRouteResult(List<DrivePath> paths) {
        this.paths = paths;
    }

    public List<DrivePath> getPaths() {
        return paths;
    }
}
