package com.zenvidor.hongyan.android.function.common;

import android.text.TextUtils;

import com.zenvidor.hongyan.android.common.ApiUrls;
import com.zenvidor.hongyan.android.utils.http.ApiCallbacks.ResultCallback;
import com.zenvidor.hongyan.android.utils.http.BaseRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommonBeautyPropertyRequest extends BaseRequest {
    private List<String> propertyKeys;

    public CommonBeautyPropertyRequest(List<String> keys, ResultCallback<Map<String, BeautyProperty>> callback) {
        super(ApiUrls.getUrl("beauty/property"), callback);
        propertyKeys = keys;
    }

    public void setPropertyKeys(List<String> keys) {
        propertyKeys = keys;
    }

    @Override
    public Map<String, String> getParams() {
        Map<String, String> params = new HashMap<>();
        params.put("keys", TextUtils.join(",", propertyKeys));
        return params;
    }

    @Override
    public Object parseResponse(JSONObject response) {
        return new Gson().fromJson(response.optJSONObject("data").toString(),
                new TypeToken<Map<String, BeautyProperty>>() { }.getType());
    }

    public static class BeautyProperty {
        public int online;
    }
}
