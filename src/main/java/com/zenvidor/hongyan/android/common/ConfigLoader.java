package com.zenvidor.hongyan.android.common;

import com.zenvidor.hongyan.android.utils.http.ApiCallbacks;
import com.zenvidor.hongyan.android.utils.http.ApiException;
import com.zenvidor.hongyan.android.utils.http.BaseRequest;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

// 从服务器加载一次配置，回答每个登记的回调
public class ConfigLoader {
    private static ConfigLoader instance;
    private JSONObject config;
    private boolean loading;
    private final List<ConfigCallback> callbacks = new ArrayList<>();

    public interface ConfigCallback {
        void onConfigLoaded(JSONObject jsonObject);

        void onConfigFailed();
    }

    public static synchronized ConfigLoader getInstance() {
        if (instance == null) {
            instance = new ConfigLoader();
        }
        return instance;
    }

    public void register(ConfigCallback callback) {
        if (config != null) {
            callback.onConfigLoaded(config);
            return;
        }
        callbacks.add(callback);
        if (!loading) {
            loading = true;
            new BaseRequest(ApiUrls.getUrl("config"), new ApiCallbacks.ResultCallback<JSONObject>() {
                @Override
                public void onSuccess(JSONObject result) {
                    config = result;
                    for (ConfigCallback c : takeCallbacks()) {
                        c.onConfigLoaded(result);
                    }
                }

                @Override
                public void onFailure(ApiException e) {
                    for (ConfigCallback c : takeCallbacks()) {
                        c.onConfigFailed();
                    }
                }
            }).execute();
        }
    }

    private List<ConfigCallback> takeCallbacks() {
        loading = false;
        List<ConfigCallback> list = new ArrayList<>(callbacks);
        callbacks.clear();
        return list;
    }
}
