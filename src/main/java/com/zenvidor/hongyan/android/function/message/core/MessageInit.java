/*
 * Registers four custom chat room message classes plus the library's CommandNotificationMessage
 * with RongIM in one static init call.
 */
package com.zenvidor.hongyan.android.function.message.core;

import com.zenvidor.hongyan.android.function.voicechat.message.BlockMicroMessage;
import com.zenvidor.hongyan.android.function.voicechat.message.ChatRoomGiftMessage;
import com.zenvidor.hongyan.android.function.voicechat.message.EntranceMessage;
import com.zenvidor.hongyan.android.function.voicechat.message.ForbideMircroMessage;

import io.rong.imkit.RongIM;
import io.rong.message.CommandNotificationMessage;

/**
 * 注册自定义消息类型
 */
public class MessageInit {

    /**
     * Call once before connecting, so incoming messages of these types can be turned into these
     * classes rather than unknown content.
     */
    public static void init() {
        RongIM.registerMessageType(EntranceMessage.class);
        RongIM.registerMessageType(ChatRoomGiftMessage.class);
        RongIM.registerMessageType(BlockMicroMessage.class);
        RongIM.registerMessageType(ForbideMircroMessage.class);
        RongIM.registerMessageType(CommandNotificationMessage.class);
    }
}
