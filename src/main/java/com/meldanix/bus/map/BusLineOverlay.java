/*
 * Turns an AMap search result for a bus line into map overlays. addToMap draws the route from the
 * line's direction coordinates and one marker per station, and zoomToSpan moves the camera to the
 * middle of those same coordinates. The two can be called in either order, and each addToMap call
 * adds a fresh set of overlays on top of any earlier ones.
 */
package com.meldanix.bus.map;

import android.content.Context;
import android.graphics.Color;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.services.busline.BusLineItem;
import com.amap.api.services.busline.BusStationItem;
import com.amap.api.services.core.LatLonPoint;
import com.meldanix.bus.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws one bus line on an AMap: its route as a polyline and its stations as markers, the first and
 * last with the start and end icons.
 */
public class BusLineOverlay {

    private AMap aMap;
    private BusLineItem busLineItem;

    public BusLineOverlay(Context context, AMap aMap, BusLineItem busLineItem) {
        this.aMap = aMap;
        this.busLineItem = busLineItem;
    }

    public void addToMap() {
        // The search types use LatLonPoint and the map uses LatLng, so each point is copied across
        // before drawing.
        List<LatLng> latLngs = new ArrayList<>();
        for (LatLonPoint point : busLineItem.getDirectionsCoordinates()) {
            latLngs.add(new LatLng(point.getLatitude(), point.getLongitude()));
        }
        aMap.addPolyline(new PolylineOptions().addAll(latLngs).width(18).color(Color.BLUE));
        List<BusStationItem> stations = busLineItem.getBusStations();
        for (int i = 0; i < stations.size(); i++) {
            int icon = R.mipmap.icon_station_marker;
            // With a single station i is 0, so it gets the start icon and the else-if never gives
            // it the end icon; with three stations, indexes 0, 1 and 2 get start, station and end.
            if (i == 0) {
                icon = R.mipmap.icon_start;
            } else if (i == stations.size() - 1) {
                icon = R.mipmap.icon_end;
            }
            LatLonPoint point = stations.get(i).getLatLonPoint();
            aMap.addMarker(new MarkerOptions().title(stations.get(i).getBusStationName())
                    .position(new LatLng(point.getLatitude(), point.getLongitude()))
                    .icon(BitmapDescriptorFactory.fromResource(icon)));
        }
    }

    /**
     * Centres the camera on the line's bounds.
     */
    public void zoomToSpan() {
        // These start past the extremes so the first point sets all four, and with no points the
        // centre works out to (0, 0). For latitudes 31.80 and 31.90 the centre latitude is 31.85.
        // changeLatLng keeps the current zoom, so a long line may still run off screen.
        double south = 90, north = -90, west = 180, east = -180;
        for (LatLonPoint point : busLineItem.getDirectionsCoordinates()) {
            south = Math.min(south, point.getLatitude());
            north = Math.max(north, point.getLatitude());
            west = Math.min(west, point.getLongitude());
            east = Math.max(east, point.getLongitude());
        }
        aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng((south + north) / 2, (west + east) / 2)));
    }
}
