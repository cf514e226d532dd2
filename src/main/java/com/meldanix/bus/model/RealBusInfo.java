/*
 * Carries one bus line's live view: its name, end stations, service times, stop count, favourite
 * flag, the ordered stop list and the vehicles reporting positions.
 */
package com.meldanix.bus.model;

import com.meldanix.bus.ui.real.model.DeviceInfo;
import com.meldanix.bus.ui.real.model.RealSiteInfo;

import java.io.Serializable;
import java.util.List;

/**
 * 获取实时公交信息实体
 */
public class RealBusInfo implements Serializable {


    /**
     * sites : [{"isFirst":true,"isLast":false,"isSubmit":false,"isStart":false,"siteName":"时代春城","siteId":0},{"isFirst":false,"isLast":true,"isSubmit":false,"isStart":false,"siteName":"和悦家园","siteId":0}]
     * devices : [{"deviceId":0,"latitude":0,"longitude":0,"speed":"实时速度string","onBus":7,"carId":"car_uuid"}]
     * siteCount : 12
     * lastTime : 18:34
     * busLineName : 沙门堰公车
     * startStationName : 乐购
     * endStationName : 合城国际
     * firstTime : 7：00
     * lineId : 420
     * isBeFavorite : true
     */

    public int siteCount;
    /**
     * Times are kept as raw text; the sample firstTime uses a full-width colon, so parsing them as
     * HH:mm may fail.
     */
    public String lastTime;
    public String busLineName;
    public String startStationName;
    public String endStationName;
    public String firstTime;
    public int lineId;
    public boolean isBeFavorite;
    public List<RealSiteInfo> sites;
    public List<DeviceInfo> devices;
}
