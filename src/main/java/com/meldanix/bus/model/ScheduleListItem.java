package com.meldanix.bus.model;

import java.util.List;

/**
 * 可原始时间返回model
 */

public class ScheduleListItem {

    /**
     * scheduleId : 0
     * scheduleName : string
     * routeName : string
     * startingStation : string
     * terminalStation : string
     * fare : 0
     * startTime : string
     * endTime : string
     * sites : ["string"]
     */

    public int scheduleId;
    public String scheduleName;
    public String routeName;
    public String startingStation;
    public String terminalStation;
    /**
     * fare is a float, so values like 0.1 are approximate. Round before showing them.
     */
    public float fare;
    public String startTime;
    public String endTime;
    /**
     * Holds station names only, as plain strings.
     */
    public List<String> sites;

}
