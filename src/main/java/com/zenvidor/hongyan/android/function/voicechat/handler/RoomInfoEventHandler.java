/*
 * Rebuilds the whole room detail from a RoomInfo payload with Gson and rebinds the fragment with
 * it. A payload that failed to parse becomes an empty object, which gives a bean with default
 * fields.
 */
package com.zenvidor.hongyan.android.function.voicechat.handler;

import com.zenvidor.hongyan.android.function.voicechat.ChatRoomDetailFragment;
import com.zenvidor.hongyan.android.function.voicechat.bean.ChatRoomDetailBean;

import com.google.gson.Gson;

import io.rong.imlib.model.Message;

public class RoomInfoEventHandler extends CommandEventHandler {
    public RoomInfoEventHandler(ChatRoomDetailFragment fragment) {
        super(fragment, "RoomInfo");
    }

    @Override
    protected void onEvent(Message message) {
        fragment.bindRoomDetail(new Gson().fromJson(data(message).toString(), ChatRoomDetailBean.class));
    }
}
