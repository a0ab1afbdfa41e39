/*
 * Stores the TopBoard command's top_user on the current room detail in place, with no rebind and
 * no chat line; a missing field stores 0.
 */
package com.zenvidor.hongyan.android.function.voicechat.handler;

import com.zenvidor.hongyan.android.function.voicechat.ChatRoomDetailFragment;

import io.rong.imlib.model.Message;

public class TopBoardEventHandler extends CommandEventHandler {
    public TopBoardEventHandler(ChatRoomDetailFragment fragment) {
        super(fragment, "TopBoard");
    }

    @Override
    protected void onEvent(Message message) {
        fragment.getRoomDetail().setTop_user(data(message).optInt("top_user"));
    }
}
