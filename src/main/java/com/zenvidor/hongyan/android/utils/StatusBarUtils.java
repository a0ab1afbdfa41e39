/*
 * Adds the translucent status flag so the window draws beneath the status bar.
 */
package com.zenvidor.hongyan.android.utils;

import android.app.Activity;
import android.view.WindowManager;

public class StatusBarUtils {
    public static void setTranslucent(Activity activity) {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    }
}
