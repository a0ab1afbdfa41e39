package com.zenvidor.hongyan.android.application;

import io.rong.imkit.RongIM;

public class RongHelper {
    private static RongIM.UserInfoProvider userInfoProvider;
    private static RongIM.OnReceiveUnreadCountChangedListener unreadListener;

    public static void setUserInfoProvider(RongIM.UserInfoProvider provider) {
        userInfoProvider = provider;
    }

    public static RongIM.UserInfoProvider getUserInfoProvider() {
        return userInfoProvider;
    }

    public static void setUnreadListener(RongIM.OnReceiveUnreadCountChangedListener listener) {
        unreadListener = listener;
    }

    public static RongIM.OnReceiveUnreadCountChangedListener getUnreadListener() {
        return unreadListener;
    }
}
