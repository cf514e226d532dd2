/*
 * Shows and hides the soft keyboard for a given view through the system InputMethodManager.
 */
package com.cr.framework.utils;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Soft keyboard helpers.
 */
public class CommonUtils {

    private CommonUtils() {
    }

    /**弹出软键盘，view 通常是获得焦点的输入框*/
    public static void showSoftInput(Context context, View view) {
        // The keyboard is shown for the view that has focus, so focus is requested before asking.
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    /**隐藏软键盘*/
    public static void hideSoftInput(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the view's window token, so any view in the same window works, not only the focused
        // input.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
