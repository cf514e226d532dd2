package com.amap.api.maps.offlinemap;

/**
 * Stand-in for the AMap 3D map SDK's com.amap.api.maps.offlinemap.OfflineMapCity (com.amap.api:3dmap):
 * a city whose offline map is downloaded.
 */
public class OfflineMapCity extends City {
}
