/*
 * Leaves the room when a RoomClose command names the room currently open. A missing room_id reads
 * as 0, and closures of other rooms are ignored.
 */
package com.zenvidor.hongyan.android.function.voicechat.handler;

import com.zenvidor.hongyan.android.function.voicechat.ChatRoomDetailFragment;

import io.rong.imlib.model.Message;

public class RoomCloseEventHandler extends CommandEventHandler {
    public RoomCloseEventHandler(ChatRoomDetailFragment fragment) {
        super(fragment, "RoomClose");
    }

    @Override
    protected void onEvent(Message message) {
        if (data(message).optInt("room_id") == fragment.getRoomDetail().getRoom_id()) {
            leaveRoom();
        }
    }
}
