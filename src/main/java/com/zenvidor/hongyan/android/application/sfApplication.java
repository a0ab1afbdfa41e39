package com.zenvidor.hongyan.android.application;

import android.app.Application;
import android.content.Context;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.zenvidor.hongyan.android.activity.ActivityStack;
import com.zenvidor.hongyan.android.data.SharedPrefs;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.EventBusException;
import io.rong.imkit.RongIM;

public class sfApplication extends Application {
    public static int unreadTotal;
    private static sfApplication instance;
    private static AppState appState;
    public SharedPrefs preferences;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        preferences = SharedPrefs.open(this, "hongyan", MODE_PRIVATE);
        appState = new AppState(preferences);
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        RongIM.init(this);
        registerActivityLifecycleCallbacks(ActivityStack.getInstance());
    }

    public static sfApplication getInstance() {
        return instance;
    }

    public static Context getAppContext() {
        return instance;
    }

    public static AppState getAppState() {
        return appState;
    }

    public static void register(Object o) {
        EventBus bus = EventBus.getDefault();
        if (!bus.isRegistered(o)) {
            try {
                bus.register(o);
            } catch (EventBusException e) {
                // 没有 onEvent 方法的对象不需要接收事件
            }
        }
    }

    public static void unregister(Object o) {
        EventBus.getDefault().unregister(o);
    }

    public static void unregisterEvent(Object o) {
        unregister(o);
    }

    public static void postEvent(Object e) {
        EventBus.getDefault().post(e);
    }
}
