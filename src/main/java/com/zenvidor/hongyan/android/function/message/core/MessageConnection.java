/*
 * Process-wide singleton that installs a receive listener and then connects with the current
 * account's token; disconnect closes the connection when RongIM has an instance. Chat room
 * messages are posted as RoomMessageEvent on the application event bus, and other conversation
 * types are not forwarded.
 */
package com.zenvidor.hongyan.android.function.message.core;

import android.util.Log;

import com.zenvidor.hongyan.android.application.sfApplication;
import com.zenvidor.hongyan.android.function.account.AccountManager;
import com.zenvidor.hongyan.android.function.voicechat.event.RoomMessageEvent;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

/**
 * 融云连接，聊天室消息转发到事件总线
 */
public class MessageConnection {
    private static MessageConnection instance;

    /**
     * synchronized so concurrent first calls create only one instance.
     */
    public static synchronized MessageConnection getInstance() {
        if (instance == null) {
            instance = new MessageConnection();
        }
        return instance;
    }

    public void connect() {
        // Set before connect so messages that arrive right after the connection opens already
        // reach this listener.
        RongIMClient.setOnReceiveMessageListener(new RongIMClient.OnReceiveMessageListener() {
            @Override
            public boolean onReceived(Message message, int left) {
                if (message.getConversationType() == Conversation.ConversationType.CHATROOM) {
                    sfApplication.postEvent(new RoomMessageEvent(message));
                }
                return false;
            }
        });
        // Connect results are only logged; success does nothing here, and nothing here retries
        // after an error or a bad token.
        RongIM.connect(AccountManager.getInstance().getAccountInfo().getToken(), new RongIMClient.ConnectCallback() {
            @Override
            public void onSuccess(String userId) {
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                Log.w("MessageConnection", "connect " + errorCode);
            }

            @Override
            public void onTokenIncorrect() {
                Log.w("MessageConnection", "token incorrect");
            }
        });
    }

    public void disconnect() {
        if (RongIM.getInstance() != null) {
            RongIM.getInstance().disconnect();
        }
    }
}
