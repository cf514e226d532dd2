package com.meldanix.bus.utils;

import android.os.Environment;

import java.io.File;

/**
 * App folders under external storage (the temporary directory when it is not mounted), created on
 * demand.
 */
public class FilePathUtils {
    private static final String APP_DIR = "meldanix_bus";

    private static File getDir(String name) {
        File root = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                ? Environment.getExternalStorageDirectory()
                : new File(System.getProperty("java.io.tmpdir"));
        File dir = new File(new File(root, APP_DIR), name);
        dir.mkdirs();
        return dir;
    }

    /**
     * Folder for crash logs.
     */
    public static String getCrashPath() {
        return getDir("crash").getAbsolutePath();
    }

    /**
     * File the cropped avatar is written to. Each pick overwrites the previous one.
     */
    public static String getCropImagePath() {
        return new File(getDir("image"), "crop_image.jpg").getAbsolutePath();
    }
}
