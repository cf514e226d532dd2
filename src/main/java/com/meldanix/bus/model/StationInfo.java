/*
 * Describes one line's approach to a station: line and terminal, time text, distance, speed,
 * congestion, udType, station name, coordinates and site count.
 */
package com.meldanix.bus.model;

import java.io.Serializable;

public class StationInfo implements Serializable {

    /**
     * lineId : 0
     * lineName 车次
     * terminalStation终点站
     * time : 6分钟
     * distance : 1.8K
     */

    public int lineId;
    public String lineName;
    public String terminalStation;
    public String time;
    public double distance;
    public double speed;
    public int congestionDegree;
    public int udType;
    public String stationName;
    public double stationLatitude;
    public double stationLongitude;
    public int siteCount;
}
