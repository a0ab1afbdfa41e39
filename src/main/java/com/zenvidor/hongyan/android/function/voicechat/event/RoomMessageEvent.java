/*
 * Wraps one received IM message so it can travel as a single event object with a getter.
 */
package com.zenvidor.hongyan.android.function.voicechat.event;

import io.rong.imlib.model.Message;

public class RoomMessageEvent {
    private final Message message;

    public RoomMessageEvent(Message message) {
        this.message = message;
    }

    public Message getMessage() {
        return message;
    }
}
