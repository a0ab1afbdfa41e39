/*
 * Pushes the current total unread count into the shared unread listener held by RongHelper,
 * wrapping the work in onStart and onStop calls to an optional LoadListener.
 */
package com.zenvidor.hongyan.android.function.message;

import android.content.Context;

import com.zenvidor.hongyan.android.application.RongHelper;

import io.rong.imkit.RongIM;

/**
 * 读取融云未读总数，交给未读监听
 */
public class MessageLoader {
    private LoadListener listener;

    /**
     * The context is not kept.
     */
    public MessageLoader(Context context) {
    }

    public void setListener(LoadListener listener) {
        this.listener = listener;
    }

    public void start() {
        if (listener != null) {
            listener.onStart();
        }
        RongIM.OnReceiveUnreadCountChangedListener unreadListener = RongHelper.getUnreadListener();
        // Skipped when no unread listener is registered or RongIM has no instance; onStop still
        // fires either way.
        if (unreadListener != null && RongIM.getInstance() != null) {
            unreadListener.onMessageIncreased(RongIM.getInstance().getRongIMClient().getTotalUnreadCount());
        }
        if (listener != null) {
            listener.onStop();
        }
    }

    /**
     * Only drops the listener; a later start runs without callbacks.
     */
    public void stop() {
        listener = null;
    }

    public interface LoadListener {
        void onStart();

        void onStop();
    }
}
