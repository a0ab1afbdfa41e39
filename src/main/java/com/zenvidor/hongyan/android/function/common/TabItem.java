package com.zenvidor.hongyan.android.function.common;

public class TabItem {
    private String tag;
    private int icon;
    private Class<?> fragmentClass;

    public TabItem(String tag, int icon, Class<?> fragmentClass) {
        this.tag = tag;
        this.icon = icon;
        this.fragmentClass = fragmentClass;
    }

    public String getTag() {
        return tag;
    }

    public int getIcon() {
        return icon;
    }

    public Class<?> getFragmentClass() {
        return fragmentClass;
    }
}
