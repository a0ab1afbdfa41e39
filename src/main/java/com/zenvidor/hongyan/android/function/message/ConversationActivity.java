/*
 * Reads the launching intent's data URI once in onCreate and uses it only to choose the action bar
 * title; no other state is kept.
 */
package com.zenvidor.hongyan.android.function.message;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.zenvidor.hongyan.android.R;
import com.zenvidor.hongyan.android.activity.SystemBarTintActivity;
import com.zenvidor.hongyan.android.view.SimpleActionBar;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.UserInfo;

/**
 * 会话：私信推送打开的 rong://包名/conversation/类型 地址，标题取地址里的 title，没有时取对方在用户缓存里的名字
 */
public class ConversationActivity extends SystemBarTintActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_system_message);
        Uri uri = getIntent().getData();
        String title = uri.getQueryParameter("title");
        // TextUtils.isEmpty treats a missing parameter (null) and an empty one alike, so either
        // falls back to the cache lookup.
        if (TextUtils.isEmpty(title)) {
            UserInfo userInfo = RongIM.getInstance().getUserInfo(uri.getQueryParameter("targetId"));
            // When the lookup gives null, the title becomes an empty string rather than null.
            title = userInfo == null ? "" : userInfo.getName();
        }
        SimpleActionBar actionBar = (SimpleActionBar) findViewById(R.id.title_bar);
        actionBar.setTitle(title);
    }
}
