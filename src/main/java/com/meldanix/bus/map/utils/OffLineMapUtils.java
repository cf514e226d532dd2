/*
 * Returns the offline map cache folder on external storage, creating its parent and the folder
 * itself when missing; when storage is not mounted it returns an empty string instead.
 */
package com.meldanix.bus.map.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * 离线地图帮助类
 */
public class OffLineMapUtils {

    /**
     * 获取sd缓存文件夹
     */
    public static String getSdCacheDir(Context context) {
        String fileName = "";
        String state = Environment.getExternalStorageState();
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            File file = Environment.getExternalStorageDirectory();
            File amapDir = new File(file, "amapsdk");
            if (!amapDir.exists()) {
                amapDir.mkdir();
            }
            File offlineMapDir = new File(amapDir, "offlineMap");
            if (!offlineMapDir.exists()) {
                offlineMapDir.mkdir();
            }
            // Concatenating the File yields its path, so the result ends in offlineMap/ with a
            // trailing slash.
            fileName = offlineMapDir + "/";
        }
        return fileName;
    }
}
