/*
 * Sends a form-encoded POST to one URL on a background thread and delivers the outcome to a
 * callback on the main thread. execute copies the parameters from getParams, adds the signed-in
 * user's uid, and posts them. A JSON reply with code 0 goes through parseResponse to onSuccess;
 * any other code or any exception becomes an ApiException for onFailure. The running flag turns
 * away a second execute until the main-thread delivery clears it.
 */
package com.zenvidor.hongyan.android.utils.http;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.zenvidor.hongyan.android.R;
import com.zenvidor.hongyan.android.application.sfApplication;
import com.zenvidor.hongyan.android.function.account.AccountManager;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.Scanner;

public class BaseRequest {
    private String url;
    private ApiCallbacks.ResultCallback callback;
    /**
     * Written on the caller's thread and cleared on the main thread; volatile so each thread sees
     * the other's latest write.
     */
    private volatile boolean running;

    public BaseRequest(String url, ApiCallbacks.ResultCallback callback) {
        this.url = url;
        this.callback = callback;
    }

    /**
     * Defaults to no parameters; execute copies the result before adding uid, so the returned map
     * itself is never modified.
     */
    public Map<String, String> getParams() {
        return new HashMap<>();
    }

    /**
     * Runs on the worker thread, and only for replies whose code is 0; the default passes on the
     * "data" object, or null when it is absent or not an object.
     */
    public Object parseResponse(JSONObject response) throws JSONException {
        return response.optJSONObject("data");
    }

    public boolean isRunning() {
        return running;
    }

    public void execute() {
        // A second call while a request is in flight is silently ignored rather than queued.
        if (running) {
            return;
        }
        running = true;
        final Map<String, String> params = new HashMap<>(getParams());
        // A null or empty uid is left out, so requests made while signed out carry only getParams'
        // entries.
        String uid = AccountManager.getInstance().getUser().getUid();
        if (!TextUtils.isEmpty(uid)) {
            params.put("uid", uid);
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                Object result = null;
                ApiException error = null;
                try {
                    JSONObject json = new JSONObject(post(params));
                    // A reply without a code counts as -1 and so as a failure, with "msg", or an
                    // empty string, as the message.
                    int code = json.optInt("code", -1);
                    if (code != 0) {
                        error = new ApiException(code, json.optString("msg"));
                    } else {
                        result = parseResponse(json);
                    }
                } catch (Exception e) {
                    // Connection errors, unreadable bodies, malformed JSON and exceptions from
                    // parseResponse all get the same localized network-error text.
                    error = new ApiException(-1, sfApplication.getAppContext().getString(R.string.network_error));
                }
                final Object r = result;
                final ApiException err = error;
                // The callback always runs on the main looper, so it may update views.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // Cleared before the callback so that the callback itself can call execute
                        // again.
                        running = false;
                        if (callback == null) {
                            return;
                        }
                        if (err != null) {
                            callback.onFailure(err);
                        } else {
                            callback.onSuccess(r);
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Joins key=value pairs with '&', each side URL-encoded as UTF-8; {a: "x y", uid: "7"} gives
     * a=x+y&uid=7 in map iteration order.
     */
    private String post(Map<String, String> params) throws Exception {
        StringBuilder body = new StringBuilder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            if (body.length() > 0) {
                body.append('&');
            }
            body.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=').append(URLEncoder.encode(e.getValue(), "UTF-8"));
        }
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setRequestMethod("POST");
        conn.setDoOutput(true);
        conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        OutputStream out = conn.getOutputStream();
        out.write(body.toString().getBytes("UTF-8"));
        out.close();
        // Status 400 and above is read from the error stream, so execute still tries to parse the
        // error body as JSON.
        InputStream in = conn.getResponseCode() < 400 ? conn.getInputStream() : conn.getErrorStream();
        try (Scanner scanner = new Scanner(in, "UTF-8")) {
            // The \A delimiter makes next() return the whole stream as one token; an empty body
            // throws, and execute reports that as the network error.
            return scanner.useDelimiter("\\A").next();
        }
    }
}
