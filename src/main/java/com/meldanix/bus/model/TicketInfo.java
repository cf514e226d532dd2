package com.meldanix.bus.model;

import java.io.Serializable;

/**
 * One bought ticket, as getLastTicket and the ticket list return it. The JSON keys are the field
 * names (upStaion/downStaion spelled as in OrderDetailInfo).
 */
public class TicketInfo implements Serializable {
    private String ticketId;
    private String buyTime;
    private String upStaion;
    private String downStaion;
    private String time;
    private String scheduleName;
    private String scheduleTime;
    /**
     * Licence plate.
     */
    private String number;
    /**
     * Display text such as "日票" or "月票".
     */
    private String ticketType;

    public String getTicketId() {
        return ticketId;
    }

    public String getBuyTime() {
        return buyTime;
    }

    public String getUpStaion() {
        return upStaion;
    }

    public String getDownStaion() {
        return downStaion;
    }

    public String getTime() {
        return time;
    }

    public String getScheduleName() {
        return scheduleName;
    }

    public String getScheduleTime() {
        return scheduleTime;
    }

    public String getNumber() {
        return number;
    }

    public String getTicketType() {
        return ticketType;
    }
}
