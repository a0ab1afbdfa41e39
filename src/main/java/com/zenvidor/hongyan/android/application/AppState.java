package com.zenvidor.hongyan.android.application;

import com.zenvidor.hongyan.android.data.SharedPrefs;

public class AppState {
    public SharedPrefs prefs;
    private boolean foreground;

    public AppState(SharedPrefs prefs) {
        this.prefs = prefs;
    }

    public void setForeground(boolean foreground) {
        this.foreground = foreground;
    }
}
