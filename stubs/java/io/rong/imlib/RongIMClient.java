// Stand-in for the RongCloud IM SDK client (io.rong.imlib.RongIMClient); deliver(...) plays the IM server.
package io.rong.imlib;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.TextMessage;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class RongIMClient {
    private static final Map<String, Class<? extends MessageContent>> messageTypes = new ConcurrentHashMap<>();
    private static OnReceiveMessageListener receiveListener;

    static {
        registerMessageType(TextMessage.class);
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    // 替身没有用户目录，连接后以 token 作为当前用户的 IM 标识；null 表示未连接
    private String userId;
    private int unreadCount;
    private int lastMessageId;
    private long lastSentTime;

    public enum ErrorCode {
        NOT_CONNECTED
    }

    public interface OnReceiveMessageListener {
        boolean onReceived(Message message, int left);
    }

    public static abstract class ConnectCallback {
        public abstract void onSuccess(String userId);

        public abstract void onError(ErrorCode errorCode);

        public abstract void onTokenIncorrect();
    }

    public static abstract class SendMessageCallback {
        public abstract void onSuccess(Integer messageId);

        public abstract void onError(Integer messageId, ErrorCode errorCode);
    }

    public static void registerMessageType(Class<? extends MessageContent> type) {
        messageTypes.put(type.getAnnotation(MessageTag.class).value(), type);
    }

    public static void setOnReceiveMessageListener(OnReceiveMessageListener listener) {
        receiveListener = listener;
    }

    public void connect(String token, final ConnectCallback callback) {
        // Any non-empty token succeeds here, unlike the real client, whose IM server checks the
        // token before onSuccess or onTokenIncorrect.
        final String id = TextUtils.isEmpty(token) ? null : token;
        userId = id;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (id == null) {
                    callback.onTokenIncorrect();
                } else {
                    callback.onSuccess(id);
                }
            }
        });
    }

    public void disconnect() {
        userId = null;
    }

    public int getTotalUnreadCount() {
        return unreadCount;
    }

    public void sendMessage(Conversation.ConversationType type, String targetId, MessageContent content,
                            String pushContent, String pushData, final SendMessageCallback callback) {
        // pushContent and pushData are ignored and nothing leaves the process, unlike the real
        // client, which sends the message to the IM server and uses these two for the offline push
        // notice.
        content.encode();
        final Message message = stamp(type, targetId, userId, content);
        final boolean connected = userId != null;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (connected) {
                    callback.onSuccess(message.getMessageId());
                } else {
                    callback.onError(message.getMessageId(), ErrorCode.NOT_CONNECTED);
                }
            }
        });
    }

    // 扮演 IM 服务器推送一条消息；未知类型或未连接时返回 null
    public Message deliver(Conversation.ConversationType type, String targetId, String senderId,
                           String objectName, byte[] content) {
        Class<? extends MessageContent> cls = messageTypes.get(objectName);
        if (cls == null || userId == null) {
            return null;
        }
        MessageContent body;
        try {
            body = cls.getConstructor(byte[].class).newInstance((Object) content);
        } catch (ReflectiveOperationException e) {
            return null;
        }
        Message message = stamp(type, targetId, senderId, body);
        boolean counted = type == Conversation.ConversationType.PRIVATE || type == Conversation.ConversationType.SYSTEM;
        if (counted) {
            unreadCount++;
        }
        RongIM.getInstance().onReceived(message, counted);
        if (receiveListener != null) {
            receiveListener.onReceived(message, 0);
        }
        return message;
    }

    // 发送时间严格递增
    private synchronized Message stamp(Conversation.ConversationType type, String targetId, String senderId, MessageContent content) {
        Message message = new Message();
        message.setConversationType(type);
        message.setTargetId(targetId);
        message.setSenderUserId(senderId);
        message.setContent(content);
        message.setObjectName(content.getClass().getAnnotation(MessageTag.class).value());
        lastSentTime = Math.max(System.currentTimeMillis(), lastSentTime + 1);
        message.setSentTime(lastSentTime);
        message.setMessageId(++lastMessageId);
        return message;
    }
}
