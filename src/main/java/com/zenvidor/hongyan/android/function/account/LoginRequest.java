package com.zenvidor.hongyan.android.function.account;

import com.zenvidor.hongyan.android.common.ApiUrls;
import com.zenvidor.hongyan.android.function.account.bean.AccountInfo;
import com.zenvidor.hongyan.android.utils.http.ApiCallbacks;
import com.zenvidor.hongyan.android.utils.http.BaseRequest;
import com.google.gson.Gson;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class LoginRequest extends BaseRequest {
    private String phone;
    private String password;

    public LoginRequest(String phone, String password, ApiCallbacks.ResultCallback<AccountInfo> callback) {
        super(ApiUrls.getAccountUrl("login"), callback);
        this.phone = phone;
        this.password = password;
    }

    @Override
    public Map<String, String> getParams() {
        Map<String, String> params = new HashMap<>();
        params.put("phone", phone);
        params.put("password", password);
        return params;
    }

    @Override
    public Object parseResponse(JSONObject response) {
        return new Gson().fromJson(response.optJSONObject("data").toString(), AccountInfo.class);
    }
}
