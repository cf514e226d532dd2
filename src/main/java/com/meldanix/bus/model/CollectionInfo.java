package com.meldanix.bus.model;

/**
 * A saved line. Times stay as server text, like "05:00" and "2017-07-27 16:04:20".
 */
public class CollectionInfo {

    /**
     * lineId : 0
     * lineName : 420路
     * firstTime : 05:00
     * lastTime : 23:20
     * startingStation : 时代春城
     * terminalStation : 曲阜路
     * createTime : 2017-07-27 16:04:20
     */

    public int lineId;
    public String lineName;
    public String firstTime;
    public String lastTime;
    public String startingStation;
    public String terminalStation;
    public String createTime;
    public int lineType;
}
