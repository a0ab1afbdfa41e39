/*
 * Requests one room's ranking from room/contribution, sending the room id as room_id, and turns
 * the response's data object into a ContributionRankBean for the callback.
 */
package com.zenvidor.hongyan.android.function.contributionrank;

import com.zenvidor.hongyan.android.common.ApiUrls;
import com.zenvidor.hongyan.android.utils.http.ApiCallbacks.ResultCallback;
import com.zenvidor.hongyan.android.utils.http.BaseRequest;
import com.google.gson.Gson;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class ContributionRankLoader extends BaseRequest {
    private String roomId;

    public ContributionRankLoader(ResultCallback<ContributionRankBean> callback, String roomId) {
        super(ApiUrls.getUrl("room/contribution"), callback);
        this.roomId = roomId;
    }

    @Override
    public Map<String, String> getParams() {
        Map<String, String> params = new HashMap<>();
        params.put("room_id", roomId);
        return params;
    }

    @Override
    public Object parseResponse(JSONObject response) {
        // Only the nested data object is given to Gson, so the bean's own list comes from
        // data.data in the response.
        return new Gson().fromJson(response.optJSONObject("data").toString(), ContributionRankBean.class);
    }
}
