/*
 * Applies MicSeat commands to the seat panel by seat number. A missing nickname reads as an empty
 * string, which the panel renders as the numbered empty-seat placeholder.
 */
package com.zenvidor.hongyan.android.function.voicechat.handler;

import com.zenvidor.hongyan.android.function.voicechat.ChatRoomDetailFragment;

import org.json.JSONObject;

import io.rong.imlib.model.Message;

public class MicSeatEventHandler extends CommandEventHandler {
    public MicSeatEventHandler(ChatRoomDetailFragment fragment) {
        super(fragment, "MicSeat");
    }

    @Override
    protected void onEvent(Message message) {
        JSONObject data = data(message);
        fragment.getRoomPanelController().setSeatUser(data.optInt("num"), data.optString("nickname"));
    }
}
