/*
 * Checks mainland mobile numbers against one precompiled pattern.
 */
package com.cr.framework.utils;

import java.util.regex.Pattern;

/**
 * Phone number checks.
 */
public class PhoneUtils {

    /**中国大陆手机号：11位，1开头，第二位3-9*/
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

    private PhoneUtils() {
    }

    public static boolean isPhoneNumber(String phone) {
        // The whole string must match, and phone must not be null, since Pattern.matcher throws on
        // null.
        return MOBILE.matcher(phone).matches();
    }
}
