/*
 * Turns microphone-forbid messages into the seat's forbidden flag: a forbidden value of 1 sets it
 * and any other value clears it. The message is not added to the chat list.
 */
package com.zenvidor.hongyan.android.function.voicechat.handler;

import com.zenvidor.hongyan.android.function.voicechat.ChatRoomDetailFragment;
import com.zenvidor.hongyan.android.function.voicechat.message.ForbideMircroMessage;

import io.rong.imlib.model.Message;

public class MuteEventHandler extends EventHandler {
    public MuteEventHandler(ChatRoomDetailFragment fragment) {
        super(fragment, ForbideMircroMessage.class);
    }

    @Override
    protected void onEvent(Message message) {
        ForbideMircroMessage content = (ForbideMircroMessage) message.getContent();
        fragment.getRoomPanelController().setSeatForbidden(content.getMicroID(), content.getForbidden() == 1);
    }
}
