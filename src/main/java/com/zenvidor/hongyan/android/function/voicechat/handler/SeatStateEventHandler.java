/*
 * Turns block-microphone messages into the seat's blocked flag: a block value of 1 sets it and
 * anything else clears it, and the seat label is re-rendered. Nothing goes into the chat list.
 */
package com.zenvidor.hongyan.android.function.voicechat.handler;

import com.zenvidor.hongyan.android.function.voicechat.ChatRoomDetailFragment;
import com.zenvidor.hongyan.android.function.voicechat.message.BlockMicroMessage;

import io.rong.imlib.model.Message;

public class SeatStateEventHandler extends EventHandler {
    public SeatStateEventHandler(ChatRoomDetailFragment fragment) {
        super(fragment, BlockMicroMessage.class);
    }

    @Override
    protected void onEvent(Message message) {
        BlockMicroMessage content = (BlockMicroMessage) message.getContent();
        fragment.getRoomPanelController().setSeatBlocked(content.getMicroID(), content.getBlock() == 1);
    }
}
