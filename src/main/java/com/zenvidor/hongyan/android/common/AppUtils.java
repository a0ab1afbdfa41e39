package com.zenvidor.hongyan.android.common;

import android.app.Activity;
import android.content.Intent;

import com.zenvidor.hongyan.android.function.account.LoginActivity;

public class AppUtils {
    public static void startLogin(Activity activity) {
        Intent intent = new Intent(activity, LoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
        activity.finish();
    }
}
