/*
 * Stores the Mvp command's mvp_user on the current room detail in place, without rebinding; a
 * missing field stores 0.
 */
package com.zenvidor.hongyan.android.function.voicechat.handler;

import com.zenvidor.hongyan.android.function.voicechat.ChatRoomDetailFragment;

import io.rong.imlib.model.Message;

public class MvpEventHandler extends CommandEventHandler {
    public MvpEventHandler(ChatRoomDetailFragment fragment) {
        super(fragment, "Mvp");
    }

    @Override
    protected void onEvent(Message message) {
        fragment.getRoomDetail().setMvp_user(data(message).optInt("mvp_user"));
    }
}
