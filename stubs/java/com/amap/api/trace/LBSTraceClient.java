package com.amap.api.trace;

/**
 * Stand-in for the AMap 3D map SDK's com.amap.api.trace.LBSTraceClient (com.amap.api:3dmap): only the
 * type is used (a field that is never assigned).
 */
public class LBSTraceClient {
}
