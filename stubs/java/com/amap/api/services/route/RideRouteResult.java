package com.amap.api.services.route;

/**
 * Stand-in for the AMap search SDK's com.amap.api.services.route.RideRouteResult (com.amap.api:search):
 * only the type is used (in RouteSearch.OnRouteSearchListener); such routes are never asked for.
 */
public class RideRouteResult {
}
