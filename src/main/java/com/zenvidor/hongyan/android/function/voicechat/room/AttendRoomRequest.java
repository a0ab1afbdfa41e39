/*
 * Request to the room/follow endpoint that carries the room id and the follow value, both sent as
 * decimal strings; the result goes to the given callback.
 */
package com.zenvidor.hongyan.android.function.voicechat.room;

import com.zenvidor.hongyan.android.common.ApiUrls;
import com.zenvidor.hongyan.android.utils.http.BaseRequest;
import com.zenvidor.hongyan.android.utils.http.SimpleHttpCallback;

import java.util.HashMap;
import java.util.Map;

public class AttendRoomRequest extends BaseRequest {
    private int roomId;
    private int follow;

    public AttendRoomRequest(int roomId, int follow, SimpleHttpCallback callback) {
        super(ApiUrls.buildUrl("room/follow"), callback);
        this.roomId = roomId;
        this.follow = follow;
    }

    @Override
    public Map<String, String> getParams() {
        Map<String, String> params = new HashMap<>();
        // Values are converted with String.valueOf, e.g. room 12 with follow 1 sends room_id=12
        // and follow=1.
        params.put("room_id", String.valueOf(roomId));
        params.put("follow", String.valueOf(follow));
        return params;
    }
}
