/*
 * Screen with a fixed layout and title: start builds and fires the intent, and onCreate inflates
 * the layout and sets the action bar title from a string resource.
 */
package com.zenvidor.hongyan.android.function.detail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.zenvidor.hongyan.android.R;
import com.zenvidor.hongyan.android.activity.SystemBarTintActivity;
import com.zenvidor.hongyan.android.view.SimpleActionBar;

public class BeautyVisitedListActivity extends SystemBarTintActivity {

    public static void start(Context context) {
        Intent intent = new Intent(context, BeautyVisitedListActivity.class);
        // NEW_TASK lets start be called with any Context, including a non-Activity one such as the
        // application context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_beauty_visited);
        SimpleActionBar actionBar = (SimpleActionBar) findViewById(R.id.title_bar);
        actionBar.setTitle(R.string.title_beauty_visited);
    }
}
