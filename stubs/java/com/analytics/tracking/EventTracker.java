// Stand-in for the analytics SDK's event tracker: logs the event and keeps nothing.
package com.analytics.tracking;

import android.content.Context;
import android.util.Log;

public class EventTracker {

    public static void onEvent(Context context, String event) {
        Log.i("EventTracker", event);
    }
}
