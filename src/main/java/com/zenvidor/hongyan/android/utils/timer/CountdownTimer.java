/*
 * Calls onFinish on the main thread once the given delay has passed, handing back the object
 * passed to start; each start schedules one more call.
 */
package com.zenvidor.hongyan.android.utils.timer;

import android.os.Handler;
import android.os.Looper;

public abstract class CountdownTimer {
    private long millisInFuture;

    public CountdownTimer(long millisInFuture, long interval) {
        this.millisInFuture = millisInFuture;
    }

    public void start(final Object context) {
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                onFinish(context);
            }
        }, millisInFuture);
    }

    protected abstract void onFinish(Object context);
}
