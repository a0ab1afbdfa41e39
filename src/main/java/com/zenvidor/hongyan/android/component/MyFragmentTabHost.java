package com.zenvidor.hongyan.android.component;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TabHost;

import java.util.ArrayList;
import java.util.List;

// 每个 tab 对应一个 Fragment（按 tag 只建一次），切换时 detach 旧的、attach 新的
public class MyFragmentTabHost extends TabHost implements TabHost.OnTabChangeListener {
    private final List<TabInfo> tabs = new ArrayList<>();
    private Context context;
    private FragmentManager manager;
    private int containerId;
    private OnTabChangeListener listener;
    private TabInfo lastTab;

    private static class TabInfo {
        String tag;
        Class<?> clss;
        Bundle args;
        Fragment fragment;
    }

    public MyFragmentTabHost(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setup(Context context, FragmentManager manager, int containerId) {
        super.setup();
        this.context = context;
        this.manager = manager;
        this.containerId = containerId;
        super.setOnTabChangedListener(this);
    }

    @Override
    public void setOnTabChangedListener(OnTabChangeListener l) {
        listener = l;
    }

    public void addTab(TabSpec spec, Class<?> clss, Bundle args) {
        spec.setContent(new TabContentFactory() {
            @Override
            public View createTabContent(String tag) {
                return new View(context);
            }
        });
        TabInfo info = new TabInfo();
        info.tag = spec.getTag();
        info.clss = clss;
        info.args = args;
        // 重建时沿用系统恢复的 Fragment，先 detach，切到该 tab 时再 attach
        info.fragment = manager.findFragmentByTag(info.tag);
        if (info.fragment != null && !info.fragment.isDetached()) {
            manager.beginTransaction().detach(info.fragment).commit();
        }
        tabs.add(info);
        addTab(spec);
    }

    @Override
    public void onTabChanged(String tabId) {
        for (TabInfo tab : tabs) {
            if (tab.tag.equals(tabId) && tab != lastTab) {
                FragmentTransaction ft = manager.beginTransaction();
                if (lastTab != null && lastTab.fragment != null) {
                    ft.detach(lastTab.fragment);
                }
                if (tab.fragment == null) {
                    tab.fragment = Fragment.instantiate(context, tab.clss.getName(), tab.args);
                    ft.add(containerId, tab.fragment, tab.tag);
                } else {
                    ft.attach(tab.fragment);
                }
                lastTab = tab;
                ft.commit();
                manager.executePendingTransactions();
            }
        }
        if (listener != null) {
            listener.onTabChanged(tabId);
        }
    }
}
