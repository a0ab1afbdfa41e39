/*
 * Fetches ads for the current room as soon as it is constructed and fills up to three image views,
 * one per ad, in array order; a failed request hides every view. The room id comes from
 * RoomManager, so a room detail must already be set.
 */
package com.zenvidor.hongyan.android.function.voicechat.controller;

import android.view.View;
import android.widget.ImageView;

import com.zenvidor.hongyan.android.common.ApiUrls;
import com.zenvidor.hongyan.android.function.voicechat.RoomManager;
import com.zenvidor.hongyan.android.utils.ImageLoader;
import com.zenvidor.hongyan.android.utils.http.ApiCallbacks;
import com.zenvidor.hongyan.android.utils.http.ApiException;
import com.zenvidor.hongyan.android.utils.http.BaseRequest;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 房间广告位：最多 3 个，没有广告的位置隐藏
 */
public class AdController {
    private final ImageView[] adViews;

    public AdController(ImageView adOne, ImageView adTwo, ImageView adThird) {
        // This order fixes which ad index each view shows.
        adViews = new ImageView[]{adOne, adTwo, adThird};
        // Read once into a final local so the anonymous request can use it.
        final int roomId = RoomManager.getInstance().getRoomDetail().getRoom_id();
        new BaseRequest(ApiUrls.buildUrl("room/ads"), new ApiCallbacks.ResultCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                showAds(result.optJSONArray("ads"));
            }

            @Override
            public void onFailure(ApiException e) {
                showAds(null);
            }
        }) {
            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("room_id", String.valueOf(roomId));
                return params;
            }
        }.execute();
    }

    private void showAds(JSONArray ads) {
        for (int i = 0; i < adViews.length; i++) {
            // Example: with two ads, views 0 and 1 show images and view 2 is hidden; ads beyond
            // three are ignored.
            if (ads != null && i < ads.length()) {
                // An ad without an image key gives an empty url from optString.
                ImageLoader.displayImage(ads.optJSONObject(i).optString("image"), adViews[i]);
                adViews[i].setVisibility(View.VISIBLE);
            } else {
                adViews[i].setVisibility(View.GONE);
            }
        }
    }
}
