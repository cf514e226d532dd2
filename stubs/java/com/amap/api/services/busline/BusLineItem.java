package com.amap.api.services.busline;

import android.os.Parcel;
import android.os.Parcelable;

import com.amap.api.services.core.CityData;
import com.amap.api.services.core.LatLonPoint;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the AMap search SDK's com.amap.api.services.busline.BusLineItem (com.amap.api:search):
 * one direction of a bus line, named as the SDK names them ("1路(起点--终点)"), with its stations.
 * The stand-in data has no road geometry, so the line's coordinates are its stations' points.
 */
public class BusLineItem implements Parcelable {
    private final String busLineName;
    private final List<BusStationItem> busStations;

    public BusLineItem(CityData.Line line, CityData.Direction direction) {
        busStations = new ArrayList<>();
        for (String id : direction.stops) {
            busStations.add(new BusStationItem(CityData.get().stop(id)));
        }
        busLineName = line.name + "(" + getOriginatingStation() + "--" + getTerminalStation() + ")";
    }

    protected BusLineItem(Parcel in) {
        busLineName = in.readString();
        busStations = in.createTypedArrayList(BusStationItem.CREATOR);
    }

    public String getBusLineName() {
        return busLineName;
    }

    public String getOriginatingStation() {
        return busStations.get(0).getBusStationName();
    }

    public String getTerminalStation() {
        return busStations.get(busStations.size() - 1).getBusStationName();
    }

    public List<LatLonPoint> getDirectionsCoordinates() {
        List<LatLonPoint> points = new ArrayList<>();
        for (BusStationItem station : busStations) {
            points.add(station.getLatLonPoint());
        }
        return points;
    }

    public List<BusStationItem> getBusStations() {
        return busStations;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(busLineName);
        dest.writeTypedList(busStations);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
