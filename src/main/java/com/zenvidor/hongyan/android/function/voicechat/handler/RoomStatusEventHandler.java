/*
 * Copies the RoomStatus payload's disablesendmsg onto the current room detail and then passes that
 * detail to bindRoomDetail; an absent field sets 0. Nothing is added to the chat list.
 */
package com.zenvidor.hongyan.android.function.voicechat.handler;

import com.zenvidor.hongyan.android.function.voicechat.ChatRoomDetailFragment;
import com.zenvidor.hongyan.android.function.voicechat.bean.ChatRoomDetailBean;

import io.rong.imlib.model.Message;

public class RoomStatusEventHandler extends CommandEventHandler {
    public RoomStatusEventHandler(ChatRoomDetailFragment fragment) {
        super(fragment, "RoomStatus");
    }

    @Override
    protected void onEvent(Message message) {
        ChatRoomDetailBean detail = fragment.getRoomDetail();
        detail.setDisablesendmsg(data(message).optInt("disablesendmsg"));
        fragment.bindRoomDetail(detail);
    }
}
