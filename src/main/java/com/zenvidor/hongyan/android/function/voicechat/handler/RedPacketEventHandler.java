/*
 * Matches RedPacket command notifications and, with no override, adds each one to the chat list.
 */
package com.zenvidor.hongyan.android.function.voicechat.handler;

import com.zenvidor.hongyan.android.function.voicechat.ChatRoomDetailFragment;

public class RedPacketEventHandler extends CommandEventHandler {
    public RedPacketEventHandler(ChatRoomDetailFragment fragment) {
        super(fragment, "RedPacket");
    }
}
