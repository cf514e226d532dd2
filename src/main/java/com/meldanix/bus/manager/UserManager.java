/*
 * Keeps the logged-in user as one JSON string in shared preferences under the key "user", with an
 * in-memory copy held by an eagerly created singleton. getUser loads and caches the user lazily,
 * and isLogin is true whenever that load yields a user. Saving and clearing both post
 * LOGIN_REFRESH so that screens can update.
 */
package com.meldanix.bus.manager;

import com.meldanix.bus.BusApplication;
import com.meldanix.bus.constant.EventBusTag;
import com.meldanix.bus.model.UserInfo;
import com.meldanix.bus.utils.SPUtils;

import org.simple.eventbus.EventBus;

public class UserManager {
    /**
     * Created when the class loads, so getInstance never returns null.
     */
    private static UserManager userManager = new UserManager();
    private UserInfo mUserInfo;

    public static UserManager getInstance() {
        return userManager;
    }

    private static final String USER_KEY = "user";

    /**
     * A null user is ignored. Otherwise it is written to preferences and becomes the cached user
     * before the login refresh is posted.
     */
    public void saveUser(UserInfo userInfo) {
        if (userInfo != null) {
            String userStr = BusApplication.getGson().toJson(userInfo);
            SPUtils.put(USER_KEY, userStr);
            mUserInfo = userInfo;
            EventBus.getDefault().post("", EventBusTag.LOGIN_REFRESH);
        }
    }

    /**
     * While the cache is null, each call re-reads and re-decodes the stored string. Once a user is
     * found, later calls return the cached object until clear runs.
     */
    public UserInfo getUser() {
        if (null == mUserInfo) {
            String user = SPUtils.getString(USER_KEY);
            mUserInfo = BusApplication.getGson().fromJson(user, UserInfo.class);
        }
        return mUserInfo;
    }

    public boolean isLogin() {
        return null != getUser();
    }

    /**
     * The event is posted before mUserInfo is cleared, so any subscriber code that calls getUser
     * before the last line runs still gets the old user.
     */
    public void clear() {
        SPUtils.remove(USER_KEY);
        EventBus.getDefault().post("", EventBusTag.LOGIN_REFRESH);
        this.mUserInfo = null;
    }
}
