/*
 * There is no fare and no night-bus flag, unlike the SDK's BusPath, which has getCost and
 * isNightBus.
 */
package com.amap.api.services.route;

import android.os.Parcel;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the AMap search SDK's com.amap.api.services.route.BusPath (com.amap.api:search):
 * one bus plan, its steps (walk, then bus) and its bus and walking lengths in metres. Parcelable.
 */
public class BusPath extends Path {
    final List<BusStep> steps;
    float busDistance;
    float walkDistance;

    public BusPath() {
        steps = new ArrayList<>();
    }

    public BusPath(Parcel in) {
        super(in);
        steps = in.createTypedArrayList(BusStep.CREATOR);
        busDistance = in.readFloat();
        walkDistance = in.readFloat();
    }

    public List<BusStep> getSteps() {
        return steps;
    }

    public float getBusDistance() {
        return busDistance;
    }

    public float getWalkDistance() {
        return walkDistance;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeTypedList(steps);
        dest.writeFloat(busDistance);
        dest.writeFloat(walkDistance);
    }

    public static final Creator<BusPath> CREATOR = new Creator<BusPath>() {
        @Override
        public BusPath createFromParcel(Parcel in) {
            return new BusPath(in);
        }

        @Override
        public BusPath[] newArray(int size) {
            return new BusPath[size];
        }
    };
}
