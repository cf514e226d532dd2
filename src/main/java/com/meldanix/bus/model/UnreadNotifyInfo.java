/*
 * Holds unread message counts: a total plus separate counts for orders, notices and interactions.
 */
package com.meldanix.bus.model;

import java.io.Serializable;

public class UnreadNotifyInfo implements Serializable {


    /**
     * count : 11
     * orderCount : 2
     * noticeCount : 3
     * interactCount : 6
     */

    public int count;
    public int orderCount;
    public int noticeCount;
    public int interactCount;
}
