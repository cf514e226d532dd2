/*
 * Plain holder for a bus line's name, id, site count and next site name.
 */
package com.meldanix.bus.ui.real.model;

public class LineBean {
    public String busLineName;
    public int lineId;

    public int siteCount;

    public String nextSiteName;

}
