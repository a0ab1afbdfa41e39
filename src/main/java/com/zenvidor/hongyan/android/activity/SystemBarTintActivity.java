package com.zenvidor.hongyan.android.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.zenvidor.hongyan.android.application.sfApplication;

import io.rong.imkit.RongIM;

public class SystemBarTintActivity extends FragmentActivity {
    protected SystemBarTintManager tintManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tintManager = new SystemBarTintManager(this);
        tintManager.setStatusBarTintEnabled(true);
        sfApplication.register(this);
    }

    // 退出登录前断开 IM 并清空未读数
    protected void resetState() {
        RongIM.getInstance().disconnect();
        sfApplication.unreadTotal = 0;
    }
}
