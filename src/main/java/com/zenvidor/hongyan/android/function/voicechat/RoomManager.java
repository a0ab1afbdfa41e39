/*
 * Process-wide holder of the current room: its detail, a floating flag and a position. Being in a
 * room means the detail is non-null, and closeRoom clears it after turning the service flag off.
 */
package com.zenvidor.hongyan.android.function.voicechat;

import android.app.Activity;

import com.zenvidor.hongyan.android.function.voicechat.bean.ChatRoomDetailBean;
import com.zenvidor.hongyan.android.function.voicechat.service.ChatRoomService;

public class RoomManager {
    private static RoomManager instance;

    private ChatRoomDetailBean roomDetail;
    /**
     * Nothing in this class assigns floating or position, so they read as false and 0.
     */
    private boolean floating;
    private int position;

    public static RoomManager getInstance() {
        if (instance == null) {
            instance = new RoomManager();
        }
        return instance;
    }

    public ChatRoomDetailBean getRoomDetail() {
        return roomDetail;
    }

    public void setRoomDetail(ChatRoomDetailBean roomDetail) {
        this.roomDetail = roomDetail;
    }

    public boolean isInRoom() {
        return roomDetail != null;
    }

    public boolean isFloating() {
        return floating;
    }

    public int getPosition() {
        return position;
    }

    public void closeRoom(Activity activity) {
        ChatRoomService.setRunning(activity, false);
        roomDetail = null;
        // Only a ChatRoomActivity is finished; any other activity just loses the room state.
        if (activity instanceof ChatRoomActivity) {
            activity.finish();
        }
    }
}
