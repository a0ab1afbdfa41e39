/*
 * Accepts gift messages and, without overriding onEvent, shows each one as a line in the chat
 * list.
 */
package com.zenvidor.hongyan.android.function.voicechat.handler;

import com.zenvidor.hongyan.android.function.voicechat.ChatRoomDetailFragment;
import com.zenvidor.hongyan.android.function.voicechat.message.ChatRoomGiftMessage;

public class GiftEventHandler extends EventHandler {
    public GiftEventHandler(ChatRoomDetailFragment fragment) {
        super(fragment, ChatRoomGiftMessage.class);
    }
}
