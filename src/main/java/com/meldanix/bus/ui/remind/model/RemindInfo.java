/*
 * Holds one bus reminder as plain public fields. It is Serializable so a whole instance can travel
 * as an Intent extra, and the list adapter reads its names, label and enabled flag.
 */
package com.meldanix.bus.ui.remind.model;

import java.io.Serializable;

public class RemindInfo implements Serializable {
    public String id;
    public String lineId;
    public String lineName;
    public int siteId;
    public String siteName;
    public int siteDiff;//一个数
    public int remindType;
    public long startTime;
    public long endTime;
    public String nextSiteName;
    public int udType;//上下行
    public String remindTypeDesc;
    public boolean isEnable;
}
