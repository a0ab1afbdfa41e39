/*
 * Polls a property request once a minute while running, sending only keys not requested during the
 * last minute. start cancels any previous timer and schedules a task that fires at once and then
 * every 60000 ms. Each tick rereads the keys from the KeyProvider, filters them through
 * lastRequestTimes and executes a single reused request, whose results are forwarded to the
 * caller's callback. stop cancels the timer but keeps the history unless the next start clears it.
 */
package com.zenvidor.hongyan.android.function.common;

import android.content.Context;

import com.zenvidor.hongyan.android.utils.NetworkUtils;
import com.zenvidor.hongyan.android.utils.http.ApiCallbacks.ResultCallback;
import com.zenvidor.hongyan.android.utils.http.ApiException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class BeautyPropertyRefresher {
    private Context context;
    private Timer timer;
    private TimerTask timerTask;
    private CommonBeautyPropertyRequest request;
    private KeyProvider keyProvider;
    private List<String> propertyKeys;
    private ResultCallback<Map<String, CommonBeautyPropertyRequest.BeautyProperty>> callback;
    /**
     * Per key, the scheduled time of the last tick that requested it.
     */
    private Map<String, Long> lastRequestTimes;

    public BeautyPropertyRefresher(Context context, KeyProvider keyProvider,
                                   ResultCallback<Map<String, CommonBeautyPropertyRequest.BeautyProperty>> callback) {
        this.context = context;
        this.keyProvider = keyProvider;
        this.callback = callback;
        lastRequestTimes = new HashMap<>();
    }

    public void start(boolean clearHistory) {
        // Without a network start does nothing, leaving any timer already running untouched.
        if (NetworkUtils.isNetworkAvailable(context)) {
            stop();

            if (clearHistory) {
                clearHistory();
            }

            timer = new Timer();
            timerTask = new TimerTask() {
                @Override
                public void run() {
                    // The request is built once and reused by every later tick and restart; its
                    // keys are replaced before each execute.
                    if (request == null) {
                        request = new CommonBeautyPropertyRequest(propertyKeys, new ResultCallback<Map<String, CommonBeautyPropertyRequest.BeautyProperty>>() {
                            @Override
                            public void onSuccess(Map<String, CommonBeautyPropertyRequest.BeautyProperty> result) {
                                if (callback != null) {
                                    callback.onSuccess(result);
                                }
                            }

                            @Override
                            public void onFailure(ApiException exception) {
                                if (callback != null) {
                                    callback.onFailure(exception);
                                }
                            }
                        });
                    }

                    if (keyProvider != null) {
                        // Keys are reread on each tick, so the set can change between ticks;
                        // without a provider the last keys are kept.
                        propertyKeys = keyProvider.getKeys();
                    }

                    if (propertyKeys != null) {
                        List<String> staleKeys = filterStaleKeys(propertyKeys);
                        // Nothing is sent on a tick where every key was requested less than a
                        // minute ago.
                        if (staleKeys != null && staleKeys.size() > 0) {
                            request.setPropertyKeys(staleKeys);
                            request.execute();
                        }
                    }
                }
            };
            timer.schedule(timerTask, 0, 1 * 60 * 1000);
        }
    }

    /**
     * Returns the keys whose last request is missing or at least 60000 ms old, and stamps them
     * with the tick's start time right away, so a key sent at t=0 is skipped until t=60000 even if that
     * request fails. Returns null for null or empty input.
     */
    private List<String> filterStaleKeys(List<String> keys) {
        List<String> result = null;
        if (keys == null || keys.size() == 0) {
            return null;
        }

        int length = keys.size();
        // The scheduled time rather than the wall clock: with a 60000 ms period tick n is
        // scheduled at start + n * 60000, so a key stamped on one tick is exactly 60000 ms old on
        // the next and passes the >= test.
        long nowTime = timerTask.scheduledExecutionTime();
        result = new ArrayList<>();
        for (int i = 0; i < length; i++) {
            Long lastRequestTime = lastRequestTimes.get(keys.get(i));
            if (lastRequestTime == null || (nowTime - lastRequestTime) >= 1 * 60 * 1000) {
                result.add(keys.get(i));
                lastRequestTimes.put(keys.get(i), nowTime);
            }
        }
        return result;
    }

    private void clearHistory() {
        lastRequestTimes.clear();
    }

    /**
     * Timer.cancel discards the scheduled task; lastRequestTimes survives until start(true).
     */
    public void stop() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    public interface KeyProvider {
        List<String> getKeys();
    }
}
