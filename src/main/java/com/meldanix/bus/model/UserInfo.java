/*
 * Holds a user's profile fields and token, with gender defaulting to 男.
 */
package com.meldanix.bus.model;

import android.text.TextUtils;

/**
 * 用户信息
 */

public class UserInfo {

    /**
     * headImg : string
     * nickName : string
     * gender : string
     * phone : string
     * userId : string
     */
    public String headImg;
    public String nickName;
    public String gender = "男";
    public String phone;
    public String userId;
    public String token;

    @Override
    public boolean equals(Object obj) {

        boolean isEquals = false;
        if (obj instanceof UserInfo) {
            UserInfo userInfo = (UserInfo) obj;
            // Users match by userId; TextUtils.equals treats two null ids as equal, and when the
            // ids differ, Object's identity check is the fallback.
            isEquals = TextUtils.equals(userId, userInfo.userId);
        }

        if (!isEquals) {
            isEquals = super.equals(obj);
        }
        return isEquals;
    }
}
