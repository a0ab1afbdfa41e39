/*
 * Matches command notifications named AdminChange and, with no override, adds each one to the chat
 * list.
 */
package com.zenvidor.hongyan.android.function.voicechat.handler;

import com.zenvidor.hongyan.android.function.voicechat.ChatRoomDetailFragment;

public class AdminChangeEventHandler extends CommandEventHandler {
    public AdminChangeEventHandler(ChatRoomDetailFragment fragment) {
        super(fragment, "AdminChange");
    }
}
