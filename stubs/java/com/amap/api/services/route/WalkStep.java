/*
 * Holds only an instruction, a distance and a duration, and parcels just those three, while the
 * SDK's walk step also carries a road, an orientation, actions and a polyline.
 */
package com.amap.api.services.route;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Stand-in for the AMap search SDK's com.amap.api.services.route.WalkStep (com.amap.api:search):
 * one walking instruction with its length in metres and time in seconds. Parcelable.
 */
public class WalkStep implements Parcelable {
    private String instruction;
    float distance;
    float duration;

    public WalkStep() {
    }

    public WalkStep(Parcel in) {
        instruction = in.readString();
        distance = in.readFloat();
        duration = in.readFloat();
    }

    public String getInstruction() {
        return instruction;
    }

    public void setInstruction(String instruction) {
        this.instruction = instruction;
    }

    public float getDistance() {
        return distance;
    }

    public float getDuration() {
        return duration;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(instruction);
        dest.writeFloat(distance);
        dest.writeFloat(duration);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<WalkStep> CREATOR = new Creator<WalkStep>() {
        @Override
        public WalkStep createFromParcel(Parcel in) {
            return new WalkStep(in);
        }

        @Override
        public WalkStep[] newArray(int size) {
            return new WalkStep[size];
        }
    };
}
