/*
 * Shows a guide view that, when tapped, hands a preset message to the OnSendListener, then records
 * per room in shared preferences that it was sent and hides the view. The view is made visible in
 * the constructor; whether to build this controller for a room is decided by the caller.
 */
package com.zenvidor.hongyan.android.function.voicechat.controller;

import android.view.View;

import com.zenvidor.hongyan.android.R;
import com.zenvidor.hongyan.android.application.sfApplication;
import com.zenvidor.hongyan.android.data.SharedPrefs;
import com.zenvidor.hongyan.android.function.voicechat.ChatRoomDetailFragment;

/**
 * 新进房间的引导发言，点一下发送，每个房间只发一次
 */
public class GuideMessageController {
    private final View guideView;
    private OnSendListener listener;

    public GuideMessageController(final ChatRoomDetailFragment fragment, View root) {
        guideView = root.findViewById(R.id.tv_guide);
        guideView.setVisibility(View.VISIBLE);
        guideView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, taps do nothing and the guide stays.
                if (listener != null) {
                    listener.onSend(fragment.getString(R.string.room_guide_msg));
                    // 公屏关闭时没有发出，引导留着
                    if (fragment.getCommentButton().isSelected()) {
                        return;
                    }
                    SharedPrefs prefs = sfApplication.getInstance().preferences;
                    // The key is the prefix plus the room id, so room 42 gives
                    // chat_room_guide_msg_has_send42.
                    prefs.putBoolean("chat_room_guide_msg_has_send" + fragment.getRoomDetail().getRoom_id(), true);
                    prefs.commit();
                    hide();
                }
            }
        });
    }

    public void setOnSendListener(OnSendListener listener) {
        this.listener = listener;
    }

    public void hide() {
        guideView.setVisibility(View.GONE);
    }

    public interface OnSendListener {
        void onSend(String message);
    }
}
