package com.amap.api.services.geocoder;

/**
 * Stand-in for the AMap search SDK's com.amap.api.services.geocoder.GeocodeResult (com.amap.api:search):
 * only the type is used (forward geocoding is never asked for).
 */
public class GeocodeResult {
}
