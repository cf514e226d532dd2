/*
 * Formats seconds as a duration string in seconds, minutes-and-seconds or hours-and-minutes,
 * chosen by range.
 */
package com.meldanix.bus.utils;

public class TimeUtils {

    public static String getTimeString(int second){
        if(second>0&&second<60){
            return second+"秒";
        }else if(second>=60&&second<3600){
            return (second/60)+"分钟"+(second%60)+"秒";
        }else{
            return (second/3600)+"小时"+(second%3600/60)+"分钟";
        }
    }
}
