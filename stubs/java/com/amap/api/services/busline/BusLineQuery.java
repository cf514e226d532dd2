package com.amap.api.services.busline;

/**
 * Stand-in for the AMap search SDK's com.amap.api.services.busline.BusLineQuery (com.amap.api:search):
 * a line name. The city is not used: the stand-in data has one city.
 */
public class BusLineQuery {

    public enum SearchType {
        BY_LINE_NAME
    }

    final String query;

    public BusLineQuery(String query, SearchType type, String city) {
        this.query = query;
    }
}
