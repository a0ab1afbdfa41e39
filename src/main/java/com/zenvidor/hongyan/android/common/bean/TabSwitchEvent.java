package com.zenvidor.hongyan.android.common.bean;

public class TabSwitchEvent {
    private int index;
    private String tag;

    public TabSwitchEvent(int index) {
        this.index = index;
    }

    public TabSwitchEvent(String tag) {
        this.tag = tag;
    }

    public int getIndex() {
        return index;
    }

    public String getTag() {
        return tag;
    }
}
