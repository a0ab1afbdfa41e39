/*
 * Single-method callback for views that receive a ChatRoomDetailBean to show.
 */
package com.zenvidor.hongyan.android.function.voicechat;

import com.zenvidor.hongyan.android.function.voicechat.bean.ChatRoomDetailBean;

public interface RoomDetailView {
    void bindRoomDetail(ChatRoomDetailBean detailBean);
}
