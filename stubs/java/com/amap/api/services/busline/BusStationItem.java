/*
 * Carries only a name and a point, unlike the SDK's BusStationItem, which also gives the station's
 * id, city and area codes and the lines through it.
 */
package com.amap.api.services.busline;

import android.os.Parcel;
import android.os.Parcelable;

import com.amap.api.services.core.CityData;
import com.amap.api.services.core.LatLonPoint;

/**
 * Stand-in for the AMap search SDK's com.amap.api.services.busline.BusStationItem (com.amap.api:search):
 * a stop of the stand-in city data, its name and point.
 */
public class BusStationItem implements Parcelable {
    private final String busStationName;
    private final LatLonPoint latLonPoint;

    BusStationItem(CityData.Stop stop) {
        busStationName = stop.name;
        latLonPoint = new LatLonPoint(stop.lat, stop.lng);
    }

    private BusStationItem(Parcel in) {
        busStationName = in.readString();
        latLonPoint = in.readParcelable(LatLonPoint.class.getClassLoader());
    }

    public String getBusStationName() {
        return busStationName;
    }

    public LatLonPoint getLatLonPoint() {
        return latLonPoint;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(busStationName);
        dest.writeParcelable(latLonPoint, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<BusStationItem> CREATOR = new Creator<BusStationItem>() {
        @Override
        public BusStationItem createFromParcel(Parcel in) {
            return new BusStationItem(in);
        }

        @Override
        public BusStationItem[] newArray(int size) {
            return new BusStationItem[size];
        }
    };
}
