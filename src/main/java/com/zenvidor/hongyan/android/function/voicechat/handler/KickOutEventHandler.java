/*
 * Handles KickOut commands by leaving the room only when the payload uid equals the current
 * account's uid. Kicks aimed at other users are ignored and not listed.
 */
package com.zenvidor.hongyan.android.function.voicechat.handler;

import com.zenvidor.hongyan.android.function.voicechat.ChatRoomDetailFragment;

import io.rong.imlib.model.Message;

public class KickOutEventHandler extends CommandEventHandler {
    public KickOutEventHandler(ChatRoomDetailFragment fragment) {
        super(fragment, "KickOut");
    }

    @Override
    protected void onEvent(Message message) {
        if (data(message).optString("uid").equals(fragment.getAccountInfo().getUid())) {
            leaveRoom();
        }
    }
}
