/*
 * Shows toasts from a resource id or a text through the application context, short by default and
 * long with showLong, so no activity is needed.
 */
package com.zenvidor.hongyan.android.utils;

import android.widget.Toast;

import com.zenvidor.hongyan.android.application.sfApplication;

public class ToastUtils {
    public static void show(int resId) {
        Toast.makeText(sfApplication.getAppContext(), resId, Toast.LENGTH_SHORT).show();
    }

    public static void show(String text) {
        Toast.makeText(sfApplication.getAppContext(), text, Toast.LENGTH_SHORT).show();
    }

    public static void showLong(int resId) {
        Toast.makeText(sfApplication.getAppContext(), resId, Toast.LENGTH_LONG).show();
    }
}
