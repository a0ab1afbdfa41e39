/*
 * Carries one int; setUnreadCount writes the value that getValue returns, zero by default.
 */
package com.zenvidor.hongyan.android.function.message.bean;

/**
 * 未读消息数变化
 */
public class RoomUpdateEvent {
    private int value;

    public void setUnreadCount(int unreadCount) {
        this.value = unreadCount;
    }

    public int getValue() {
        return value;
    }
}
