/*
 * Shows one activity banner built from start and end times and schedules hiding it at the end
 * time, measured against the server time of the current room detail. setRoomDetail hides the
 * banner and cancels any pending hide, so it goes before showActivity.
 */
package com.zenvidor.hongyan.android.function.voicechat.controller;

import android.view.View;
import android.widget.TextView;

import com.zenvidor.hongyan.android.R;
import com.zenvidor.hongyan.android.function.voicechat.ChatRoomDetailFragment;
import com.zenvidor.hongyan.android.function.voicechat.bean.ChatRoomDetailBean;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 房间活动横幅，活动结束时隐藏
 */
public class ActivityController {
    private final ChatRoomDetailFragment fragment;
    private final TextView banner;
    private long serverTime;

    /**
     * One Runnable instance, so removeCallbacks in release cancels exactly what showActivity
     * posted.
     */
    private final Runnable hideTask = new Runnable() {
        @Override
        public void run() {
            banner.setVisibility(View.GONE);
        }
    };

    public ActivityController(ChatRoomDetailFragment fragment, View root) {
        this.fragment = fragment;
        banner = (TextView) root.findViewById(R.id.tv_activity);
    }

    // 换详情时先收起，是否再显示由 showActivity 决定
    public void setRoomDetail(ChatRoomDetailBean detail) {
        serverTime = detail.getServer_time();
        banner.setVisibility(View.GONE);
        release();
    }

    public void showActivity(int startTime, int endTime, String ownerNickname, String roomName, int roomId, int actId, String ownerAvatar) {
        // Times show as month-day hour:minute, formatted in the CHINA locale.
        SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA);
        banner.setText(fragment.getString(R.string.room_activity_pattern, ownerNickname, roomName,
                format.format(new Date(startTime * 1000L)), format.format(new Date(endTime * 1000L))));
        banner.setVisibility(View.VISIBLE);
        // Delay is end in milliseconds minus server time: end 1,000,000 s and server time
        // 999,940,000 ms give 60,000 ms, one minute.
        banner.postDelayed(hideTask, endTime * 1000L - serverTime);
    }

    /**
     * Cancels a pending hide so it does not run on the banner later.
     */
    public void release() {
        banner.removeCallbacks(hideTask);
    }
}
