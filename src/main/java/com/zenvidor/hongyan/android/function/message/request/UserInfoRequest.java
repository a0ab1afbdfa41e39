/*
 * Sends a comma-joined list of uids to user/info and parses the data object into a map of
 * HongyanImUserInfo values for the callback.
 */
package com.zenvidor.hongyan.android.function.message.request;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenvidor.hongyan.android.common.ApiUrls;
import com.zenvidor.hongyan.android.function.message.bean.HongyanImUserInfo;
import com.zenvidor.hongyan.android.utils.http.ApiCallbacks;
import com.zenvidor.hongyan.android.utils.http.BaseRequest;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 按 uid 批量获取 IM 用户信息
 */
public class UserInfoRequest extends BaseRequest {
    private List<String> uids;

    public UserInfoRequest(List<String> uids, ApiCallbacks.ResultCallback<Map<String, HongyanImUserInfo>> callback) {
        super(ApiUrls.getUrl("user/info"), callback);
        this.uids = uids;
    }

    @Override
    public Map<String, String> getParams() {
        Map<String, String> params = new HashMap<>();
        // For example, uids [12, 34] becomes "12,34"; an empty list sends an empty string.
        params.put("uids", TextUtils.join(",", uids));
        return params;
    }

    @Override
    public Object parseResponse(JSONObject response) throws JSONException {
        // getJSONObject throws JSONException when data is absent or not an object, and that
        // propagates out of parseResponse; the TypeToken keeps the generic map type for Gson.
        return new Gson().fromJson(response.getJSONObject("data").toString(),
                new TypeToken<Map<String, HongyanImUserInfo>>() { }.getType());
    }
}
