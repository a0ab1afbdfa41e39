/*
 * Offers each message to the registered handlers in registration order and stops at the first one
 * that accepts it. Messages that no handler accepts are dropped without effect.
 */
package com.zenvidor.hongyan.android.function.voicechat.handler;

import io.rong.imlib.model.Message;

import java.util.ArrayList;
import java.util.List;

public class EventDispatcher {
    private final List<EventHandler> handlers = new ArrayList<>();

    public void register(EventHandler handler) {
        handlers.add(handler);
    }

    public void dispatch(Message message) {
        for (EventHandler handler : handlers) {
            if (handler.handle(message)) {
                return;
            }
        }
    }

    public void release() {
        handlers.clear();
    }
}
