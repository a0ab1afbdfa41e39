/*
 * Narrows EventHandler to command notifications that carry a given event name. It gives subclasses
 * a parsed view of the payload and a way to leave the room.
 */
package com.zenvidor.hongyan.android.function.voicechat.handler;

import com.zenvidor.hongyan.android.function.voicechat.ChatRoomActivity;
import com.zenvidor.hongyan.android.function.voicechat.ChatRoomDetailFragment;

import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.CommandNotificationMessage;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 服务器的房间通知：name 为事件名，data 为 JSON
 */
public abstract class CommandEventHandler extends EventHandler {
    private final String name;

    protected CommandEventHandler(ChatRoomDetailFragment fragment, String name) {
        super(fragment, CommandNotificationMessage.class);
        this.name = name;
    }

    @Override
    protected boolean accepts(MessageContent content) {
        // The type check runs first, so the cast is only reached for command notifications.
        return super.accepts(content) && name.equals(((CommandNotificationMessage) content).getName());
    }

    protected JSONObject data(Message message) {
        try {
            // Unparseable data yields an empty object, so the subclasses' opt reads fall back to 0
            // or an empty string.
            return new JSONObject(((CommandNotificationMessage) message.getContent()).getData());
        } catch (JSONException e) {
            return new JSONObject();
        }
    }

    protected void leaveRoom() {
        ((ChatRoomActivity) fragment.getActivity()).quitRoom(false);
    }
}
