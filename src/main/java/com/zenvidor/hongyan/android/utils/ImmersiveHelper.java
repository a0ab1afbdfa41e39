/*
 * Marks the activity's first content child to fit system windows, so it receives padding for the
 * status bar. Call it after setContentView; when the content has no child, it does nothing.
 */
package com.zenvidor.hongyan.android.utils;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

// 透明状态栏下让内容让出状态栏的位置
public class ImmersiveHelper {
    private Activity activity;

    private ImmersiveHelper(Activity activity) {
        this.activity = activity;
    }

    public static ImmersiveHelper with(Activity activity) {
        return new ImmersiveHelper(activity);
    }

    public void apply() {
        View root = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        if (root != null) {
            root.setFitsSystemWindows(true);
        }
    }
}
