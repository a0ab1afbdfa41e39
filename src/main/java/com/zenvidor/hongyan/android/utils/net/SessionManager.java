/*
 * Process-wide singleton that owns at most one Timer for periodic heartbeat requests. start
 * replaces any running schedule and stop cancels it. Each heartbeat is a BaseRequest with no
 * callback, so its outcome is dropped.
 */
package com.zenvidor.hongyan.android.utils.net;

import com.zenvidor.hongyan.android.application.AppState;
import com.zenvidor.hongyan.android.common.ApiUrls;
import com.zenvidor.hongyan.android.utils.http.BaseRequest;

import java.util.Timer;
import java.util.TimerTask;

public class SessionManager {
    private static SessionManager instance;
    private Timer timer;

    public static synchronized SessionManager getInstance(AppState state) {
        if (instance == null) {
            instance = new SessionManager();
        }
        return instance;
    }

    // 立即发一次心跳，之后每分钟一次
    public void start() {
        // Cancelling the earlier timer first means repeated start calls never leave two schedules
        // running.
        stop();
        heartbeat();
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                heartbeat();
            }
        }, 60 * 1000, 60 * 1000);
    }

    public void stop() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    private void heartbeat() {
        new BaseRequest(ApiUrls.getUrl("heartbeat"), null).execute();
    }
}
