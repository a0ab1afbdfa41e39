/*
 * Matches RoomNotice command notifications and, with no override, adds each one to the chat list.
 */
package com.zenvidor.hongyan.android.function.voicechat.handler;

import com.zenvidor.hongyan.android.function.voicechat.ChatRoomDetailFragment;

public class RoomNoticeEventHandler extends CommandEventHandler {
    public RoomNoticeEventHandler(ChatRoomDetailFragment fragment) {
        super(fragment, "RoomNotice");
    }
}
