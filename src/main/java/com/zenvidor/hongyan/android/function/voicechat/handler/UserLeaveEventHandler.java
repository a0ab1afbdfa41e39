/*
 * Matches UserLeave command notifications and, with no override, adds each one to the chat list.
 */
package com.zenvidor.hongyan.android.function.voicechat.handler;

import com.zenvidor.hongyan.android.function.voicechat.ChatRoomDetailFragment;

public class UserLeaveEventHandler extends CommandEventHandler {
    public UserLeaveEventHandler(ChatRoomDetailFragment fragment) {
        super(fragment, "UserLeave");
    }
}
