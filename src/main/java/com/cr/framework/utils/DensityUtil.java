package com.cr.framework.utils;

import android.content.res.Resources;

/**
 * Screen metrics that need no Context.
 */
public class DensityUtil {

    private DensityUtil() {
    }

    /**屏幕宽度（像素）*/
    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }
}
