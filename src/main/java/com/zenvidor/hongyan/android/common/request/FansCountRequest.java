package com.zenvidor.hongyan.android.common.request;

import com.zenvidor.hongyan.android.common.ApiUrls;
import com.zenvidor.hongyan.android.utils.http.ApiCallbacks;
import com.zenvidor.hongyan.android.utils.http.BaseRequest;

import org.json.JSONException;
import org.json.JSONObject;

// 新粉丝数
public class FansCountRequest extends BaseRequest {

    public FansCountRequest(ApiCallbacks.ResultCallback<Integer> callback) {
        super(ApiUrls.getUrl("fans/count"), callback);
    }

    @Override
    public Object parseResponse(JSONObject response) throws JSONException {
        return response.getJSONObject("data").getInt("count");
    }
}
