/*
 * Request to the room/comment endpoint whose only parameter is room_id; the JSON result or the
 * failure is delivered to the supplied callback.
 */
package com.zenvidor.hongyan.android.function.voicechat.room;

import com.zenvidor.hongyan.android.common.ApiUrls;
import com.zenvidor.hongyan.android.utils.http.ApiCallbacks;
import com.zenvidor.hongyan.android.utils.http.BaseRequest;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class SendCommentRequest extends BaseRequest {
    private int roomId;

    public SendCommentRequest(int roomId, ApiCallbacks.ResultCallback<JSONObject> callback) {
        super(ApiUrls.buildUrl("room/comment"), callback);
        this.roomId = roomId;
    }

    @Override
    public Map<String, String> getParams() {
        Map<String, String> params = new HashMap<>();
        // The room id is sent as a decimal string, e.g. 12 becomes "12".
        params.put("room_id", String.valueOf(roomId));
        return params;
    }
}
