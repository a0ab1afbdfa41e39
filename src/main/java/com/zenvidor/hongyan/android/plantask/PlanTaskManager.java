/*
 * Polls the new-fan count on a background Timer: the first request fires one minute after start
 * and then every minute until stop. Each success saves the count under new_fans_num, commits it
 * and posts a FansEvent. Failures are ignored, and the next tick retries.
 */
package com.zenvidor.hongyan.android.plantask;

import com.zenvidor.hongyan.android.application.AppState;
import com.zenvidor.hongyan.android.application.sfApplication;
import com.zenvidor.hongyan.android.common.request.FansCountRequest;
import com.zenvidor.hongyan.android.function.mine.message.FansEvent;
import com.zenvidor.hongyan.android.utils.http.ApiCallbacks;
import com.zenvidor.hongyan.android.utils.http.ApiException;

import java.util.Timer;
import java.util.TimerTask;

// 每分钟查询一次新粉丝数
public class PlanTaskManager {
    private static Timer timer;

    public static void start() {
        // Cancels any earlier timer so that repeated start calls never leave two polls running.
        stop();
        timer = new Timer();
        // Delay and period are both 60 * 1000 ms, so the first poll runs after one minute, not
        // immediately.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                new FansCountRequest(new ApiCallbacks.ResultCallback<Integer>() {
                    @Override
                    public void onSuccess(Integer count) {
                        AppState state = sfApplication.getAppState();
                        state.prefs.putInt("new_fans_num", count);
                        state.prefs.commit();
                        sfApplication.postEvent(new FansEvent(1));
                    }

                    @Override
                    public void onFailure(ApiException e) {
                    }
                }).execute();
            }
        }, 60 * 1000, 60 * 1000);
    }

    public static void stop() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }
}
