// Stand-in for the RongCloud IM kit (io.rong.imkit.RongIM): user cache and unread listener over RongIMClient.
package io.rong.imkit;

import android.content.Context;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RongIM {
    private static RongIM instance;
    private static UserInfoProvider userInfoProvider;
    private static boolean cacheUserInfo;

    private final RongIMClient client = new RongIMClient();
    private final Map<String, UserInfo> userCache = new HashMap<>();
    private OnReceiveUnreadCountChangedListener unreadListener;
    private List<Conversation.ConversationType> unreadTypes = new ArrayList<>();

    public interface UserInfoProvider {
        UserInfo getUserInfo(String userId);
    }

    public interface OnReceiveUnreadCountChangedListener {
        void onMessageIncreased(int count);
    }

    public static void init(Context context) {
        // The context is ignored here, unlike the SDK's init(Context), which reads the app key
        // from the manifest.
        if (instance == null) {
            instance = new RongIM();
        }
    }

    public static RongIM getInstance() {
        return instance;
    }

    public static void connect(String token, RongIMClient.ConnectCallback callback) {
        instance.client.connect(token, callback);
    }

    public static void registerMessageType(Class<? extends MessageContent> type) {
        RongIMClient.registerMessageType(type);
    }

    public static void setUserInfoProvider(UserInfoProvider provider, boolean isCacheUserInfo) {
        userInfoProvider = provider;
        cacheUserInfo = isCacheUserInfo;
    }

    public RongIMClient getRongIMClient() {
        return client;
    }

    public void setOnReceiveUnreadCountChangedListener(OnReceiveUnreadCountChangedListener listener,
                                                       Conversation.ConversationType... types) {
        unreadListener = listener;
        if (types.length > 0) {
            unreadTypes = Arrays.asList(types);
        }
    }

    public synchronized void refreshUserInfoCache(UserInfo userInfo) {
        userCache.put(userInfo.getUserId(), userInfo);
    }

    public synchronized UserInfo getUserInfo(String userId) {
        return userCache.get(userId);
    }

    public void sendMessage(Conversation.ConversationType type, String targetId, MessageContent content,
                            String pushContent, String pushData, RongIMClient.SendMessageCallback callback) {
        client.sendMessage(type, targetId, content, pushContent, pushData, callback);
    }

    public void disconnect() {
        client.disconnect();
    }

    // RongIMClient.deliver 在交给接收监听前调用：取未缓存的发送者信息，通知未读数
    public void onReceived(Message message, boolean unreadRaised) {
        String senderId = message.getSenderUserId();
        if (userInfoProvider != null && getUserInfo(senderId) == null) {
            UserInfo info = userInfoProvider.getUserInfo(senderId);
            if (info != null && cacheUserInfo) {
                refreshUserInfoCache(info);
            }
        }
        if (unreadRaised && unreadListener != null && unreadTypes.contains(message.getConversationType())) {
            unreadListener.onMessageIncreased(client.getTotalUnreadCount());
        }
    }
}
