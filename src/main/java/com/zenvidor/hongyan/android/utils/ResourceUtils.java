/*
 * Looks up strings and colours through the application context, so callers need no activity or
 * view reference.
 */
package com.zenvidor.hongyan.android.utils;

import com.zenvidor.hongyan.android.application.sfApplication;

public class ResourceUtils {
    public static String getString(int resId) {
        return sfApplication.getAppContext().getString(resId);
    }

    public static int getColor(int resId) {
        return sfApplication.getAppContext().getResources().getColor(resId);
    }
}
