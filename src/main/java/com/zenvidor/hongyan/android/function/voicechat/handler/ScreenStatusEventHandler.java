/*
 * Copies the ScreenStatus payload's screen_status onto the current room detail and then passes
 * that detail to bindRoomDetail; an absent field sets 0. Nothing is added to the chat list.
 */
package com.zenvidor.hongyan.android.function.voicechat.handler;

import com.zenvidor.hongyan.android.function.voicechat.ChatRoomDetailFragment;
import com.zenvidor.hongyan.android.function.voicechat.bean.ChatRoomDetailBean;

import io.rong.imlib.model.Message;

public class ScreenStatusEventHandler extends CommandEventHandler {
    public ScreenStatusEventHandler(ChatRoomDetailFragment fragment) {
        super(fragment, "ScreenStatus");
    }

    @Override
    protected void onEvent(Message message) {
        ChatRoomDetailBean detail = fragment.getRoomDetail();
        detail.setScreen_status(data(message).optInt("screen_status"));
        fragment.bindRoomDetail(detail);
    }
}
