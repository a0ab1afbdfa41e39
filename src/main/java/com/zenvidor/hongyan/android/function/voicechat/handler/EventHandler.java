/*
 * Base for message handlers: handle checks the content's class against the configured type and, if
 * it matches, runs onEvent. The default onEvent appends the message to the chat list; subclasses
 * override it to update state instead.
 */
package com.zenvidor.hongyan.android.function.voicechat.handler;

import com.zenvidor.hongyan.android.function.voicechat.ChatRoomDetailFragment;

import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;

/**
 * 处理一种房间消息；默认在聊天列表加一行
 */
public abstract class EventHandler {
    protected final ChatRoomDetailFragment fragment;
    private final Class<? extends MessageContent> type;

    protected EventHandler(ChatRoomDetailFragment fragment, Class<? extends MessageContent> type) {
        this.fragment = fragment;
        this.type = type;
    }

    protected boolean accepts(MessageContent content) {
        return type.isInstance(content);
    }

    public boolean handle(Message message) {
        if (!accepts(message.getContent())) {
            // Returning false lets the dispatcher try the next handler.
            return false;
        }
        onEvent(message);
        return true;
    }

    protected void onEvent(Message message) {
        fragment.getChatListController().addMessage(message);
    }
}
