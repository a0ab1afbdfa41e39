/*
 * Requests the room/clear_microphone endpoint with a room id and a num value sent as string
 * parameters, and passes the JSON response on unchanged. The constructor gives BaseRequest the
 * built URL and the callback, then stores the two values that getParams reads.
 */
package com.zenvidor.hongyan.android.function.voicechat.room;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import com.zenvidor.hongyan.android.common.ApiUrls;
import com.zenvidor.hongyan.android.utils.http.ApiCallbacks;
import com.zenvidor.hongyan.android.utils.http.BaseRequest;

public class ClearMicrophoneRequest extends BaseRequest {

    /**
     * Delegates to processResponse, which returns the same JSONObject, so parsing adds no
     * transformation.
     */
    @Override
    public Object parseResponse(JSONObject response) throws JSONException, IllegalStateException {
        return processResponse(response);
    }

    public ClearMicrophoneRequest(int roomId, int num, ApiCallbacks.ResultCallback<JSONObject> listener) {
        super(ApiUrls.buildUrl("room/clear_microphone"), listener);
        this.roomId = roomId;
        this.num = num;
    }

    /**
     * For example, roomId 12 and num 2 give room_id "12" and num "2".
     */
    @Override
    public Map<String, String> getParams() {
        Map<String, String> param = new HashMap<>();
        param.put("room_id", String.valueOf(roomId));
        param.put("num", String.valueOf(num));
        return param;
    }

    public JSONObject processResponse(JSONObject response) throws JSONException, IllegalStateException {

        return response;
    }

    private int roomId;
    private int num;
}
