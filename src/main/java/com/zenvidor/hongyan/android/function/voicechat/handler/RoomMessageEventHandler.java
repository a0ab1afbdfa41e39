/*
 * Accepts plain text messages and shows each one in the chat list through the default onEvent.
 */
package com.zenvidor.hongyan.android.function.voicechat.handler;

import com.zenvidor.hongyan.android.function.voicechat.ChatRoomDetailFragment;
import io.rong.message.TextMessage;

public class RoomMessageEventHandler extends EventHandler {
    public RoomMessageEventHandler(ChatRoomDetailFragment fragment) {
        super(fragment, TextMessage.class);
    }
}
