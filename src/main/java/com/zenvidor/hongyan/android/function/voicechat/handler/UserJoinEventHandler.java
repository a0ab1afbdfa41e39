/*
 * Accepts entrance messages and, through the default onEvent, shows each one as a line in the chat
 * list.
 */
package com.zenvidor.hongyan.android.function.voicechat.handler;

import com.zenvidor.hongyan.android.function.voicechat.ChatRoomDetailFragment;
import com.zenvidor.hongyan.android.function.voicechat.message.EntranceMessage;

public class UserJoinEventHandler extends EventHandler {
    public UserJoinEventHandler(ChatRoomDetailFragment fragment) {
        super(fragment, EntranceMessage.class);
    }
}
