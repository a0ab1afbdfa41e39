/*
 * Inflates the system message layout and sets its action bar title from a string resource, reading
 * no intent extras.
 */
package com.zenvidor.hongyan.android.function.message;

import android.os.Bundle;

import com.zenvidor.hongyan.android.R;
import com.zenvidor.hongyan.android.activity.SystemBarTintActivity;
import com.zenvidor.hongyan.android.view.SimpleActionBar;

/**
 * 系统消息
 */
public class SystemMessageActivity extends SystemBarTintActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_system_message);
        // The cast assumes title_bar in this layout is a SimpleActionBar.
        SimpleActionBar actionBar = (SimpleActionBar) findViewById(R.id.title_bar);
        actionBar.setTitle(R.string.title_system_message);
    }
}
