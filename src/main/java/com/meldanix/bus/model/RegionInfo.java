/*
 * Describes an area with coordinates, name, sort letter, state and progress, and orders areas by
 * sortLetters.
 */
package com.meldanix.bus.model;

import java.io.Serializable;

public class RegionInfo implements Serializable ,Comparable{

    public double latitude = 0;
    public double longitude = 0;

    /**
     * areaId : 17c2f007-ab31-472c-9607-037fcbce7a10
     * areaName : 巢湖市
     * sortLetters : C
     */
    public String areaId;
    public String areaName;
    public String sortLetters;
    public String title;
    public int state = 0;
    public int progress =0;

    @Override
    public int compareTo(Object another) {
        // Null or non-RegionInfo input gives -1; otherwise the sortLetters strings are compared,
        // so "B" sorts before "C".
        int result = -1;
        if (another != null && another instanceof RegionInfo)

            result = sortLetters.compareTo(((RegionInfo) another).sortLetters);

        return result;

    }
}
