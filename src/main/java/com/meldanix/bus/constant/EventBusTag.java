/*
 * String tags for EventBus posts. A subscriber receives a post only when its tag equals the one
 * posted, so changing a value here silently stops delivery to listeners that use the old string.
 */
package com.meldanix.bus.constant;

public interface EventBusTag {
    /**
     * UserManager posts this with an empty string payload each time a user is saved or cleared.
     */
    String LOGIN_REFRESH = "login_refresh";
    String LOCATION_REFRESH = "location_refresh";
    String COLLECT_LIST_REFRESH = "collect_list_refresh";
    String REMIND_LIST_REFRESH = "remind_list_refresh";
    String CHAT_LIST_REFRESH = "chat_list_refresh";
    String NOTIFY_NOTICE_READED_COUNT = "notify_notice_readed_count";
    String NOTIFY_INTERACT_READED_COUNT = "notify_interact_readed_count";
    String NOTIFY_READED_COUNT = "notify_readed_count";
    String CHANGE_CITY = "change_city";
    String COUNT_DOWN = "count_down";

}
