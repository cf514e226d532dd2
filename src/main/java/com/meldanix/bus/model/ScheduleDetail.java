/*
 * Holds one schedule detail parsed by Gson from getScheduleDetailById, with its stops in a nested
 * list. The only setter is setBeFavorite; everything else is read-only once parsed. Being
 * Serializable, it can be passed whole in an Intent or Bundle, which needs SitesBean to stay
 * Serializable too.
 */
package com.meldanix.bus.model;

import java.io.Serializable;
import java.util.List;

/**
 * One schedule (班线) with its stations, as getScheduleDetailById returns it. The JSON keys are the
 * field names.
 */
public class ScheduleDetail implements Serializable {
    /**
     * Gson fills these private fields by name through reflection, so renaming a field breaks its
     * mapping. A key missing from the JSON leaves a number at 0, a boolean false, and a String or
     * list null.
     */
    private int scheduleId;
    private String routeName;
    /**
     * Kilometres.
     */
    private double mileage;
    private int totalMinute;
    private double dailyFare;
    private double monthlyFare;
    /**
     * The getter is isIsCanSignUp because the field name itself starts with is; the JSON key is
     * isCanSignUp.
     */
    private boolean isCanSignUp;
    private int maxTicketInventory;
    private int ticketNumber;
    /**
     * Text such as "周一至周五".
     */
    private String cycle;
    private String startTime;
    private String endTime;
    private String startingStation;
    private String terminalStation;
    private boolean beFavorite;
    private List<SitesBean> sites;

    public int getScheduleId() {
        return scheduleId;
    }

    public String getRouteName() {
        return routeName;
    }

    public double getMileage() {
        return mileage;
    }

    public int getTotalMinute() {
        return totalMinute;
    }

    public double getDailyFare() {
        return dailyFare;
    }

    public double getMonthlyFare() {
        return monthlyFare;
    }

    public boolean isIsCanSignUp() {
        return isCanSignUp;
    }

    public int getMaxTicketInventory() {
        return maxTicketInventory;
    }

    public int getTicketNumber() {
        return ticketNumber;
    }

    public String getCycle() {
        return cycle;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getStartingStation() {
        return startingStation;
    }

    public String getTerminalStation() {
        return terminalStation;
    }

    public boolean isBeFavorite() {
        return beFavorite;
    }

    public void setBeFavorite(boolean beFavorite) {
        this.beFavorite = beFavorite;
    }

    /**
     * Returns the stored list, not a copy, and null when the JSON had no sites.
     */
    public List<SitesBean> getSites() {
        return sites;
    }

    /**
     * A station of the schedule, in travel order.
     */
    public static class SitesBean implements Serializable {
        /**
         * Each SitesBean is serialised along with the detail, so any field added here must be
         * Serializable as well.
         */
        private int stationId;
        private String name;
        /**
         * Time the bus is at this station, "HH:mm".
         */
        private String endTime;
        private double latitude;
        private double longitude;
        private String address;

        public int getStationId() {
            return stationId;
        }

        public String getName() {
            return name;
        }

        public String getEndTime() {
            return endTime;
        }

        public double getLatitude() {
            return latitude;
        }

        public double getLongitude() {
            return longitude;
        }

        public String getAddress() {
            return address;
        }
    }
}
