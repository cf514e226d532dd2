package com.meldanix.bus.model;

import java.io.Serializable;

public class BusSearchModel implements Serializable{

    /**
     * busLineName : 普通线路430路
     * endStationName : 终点站
     * lineId : 0
     * udType : 0
     */

    public String busLineName;
    public String endStationName;
    public int lineId;
    public int udType;

    /**
     * Two models match when lineId is equal, whatever the name or udType. Otherwise this falls
     * back to identity.
     */
    @Override
    public boolean equals(Object obj) {

        boolean isEquals = false;
        if (obj instanceof BusSearchModel) {
            BusSearchModel busSearchModel = (BusSearchModel) obj;
            isEquals = busSearchModel.lineId == lineId;
        }

        if (!isEquals) {
            isEquals = super.equals(obj);
        }
        return isEquals;
    }

    /** Equal models share their lineId, so it is the hash. */
    @Override
    public int hashCode() {
        return lineId;
    }
}
