package com.cr.framework.utils;

/**
 * Short-hand for Logger, which decides where the line goes (console, file or both).
 */
public class LogUtils {

    private LogUtils() {
    }

    public static void d(String tag, String msg) {
        Logger.d(tag, msg);
    }
}
