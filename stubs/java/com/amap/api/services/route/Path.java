package com.amap.api.services.route;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Stand-in for the AMap search SDK's com.amap.api.services.route.Path (com.amap.api:search):
 * a route's length in metres and time in seconds.
 */
public class Path implements Parcelable {
    float distance;
    long duration;

    public Path() {
    }

    public Path(Parcel in) {
        distance = in.readFloat();
        duration = in.readLong();
    }

    public float getDistance() {
        return distance;
    }

    public long getDuration() {
        return duration;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeFloat(distance);
        dest.writeLong(duration);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
