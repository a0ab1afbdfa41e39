package com.zenvidor.hongyan.android.common;

import com.zenvidor.hongyan.android.R;
import com.zenvidor.hongyan.android.application.sfApplication;

public class ApiUrls {
    private static String base() {
        return sfApplication.getAppContext().getString(R.string.api_base_url);
    }

    public static String buildUrl(String path) {
        return base() + path;
    }

    public static String getUrl(String name) {
        return buildUrl(name);
    }

    public static String getAccountUrl(String name) {
        return base() + "account/" + name;
    }

    public static String getSizedImageUrl(String url, int width, int height) {
        return url + (url.contains("?") ? "&" : "?") + "w=" + width + "&h=" + height;
    }
}
