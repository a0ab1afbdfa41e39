/*
 * Watches global layouts of the activity's content view and tells the listener about keyboard
 * changes, but only when the shown state flips. Call release to unregister the layout listener.
 */
package com.zenvidor.hongyan.android.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * 监听软键盘：可见高度缩小超过 1/4 视为弹出，恢复视为收起
 */
public class RoomSessionHelper implements ViewTreeObserver.OnGlobalLayoutListener {
    private final View contentView;
    private final KeyboardVisibilityListener listener;
    private int fullHeight;
    private boolean keyboardShown;

    public RoomSessionHelper(Activity activity, KeyboardVisibilityListener listener) {
        this.listener = listener;
        contentView = activity.findViewById(android.R.id.content);
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    @Override
    public void onGlobalLayout() {
        Rect frame = new Rect();
        contentView.getWindowVisibleDisplayFrame(frame);
        // The tallest visible frame seen so far is taken as the keyboard-free height.
        fullHeight = Math.max(fullHeight, frame.height());
        // Integer math: with a full height of 1920 the threshold is 1440, so a 1000-pixel frame
        // counts as shown.
        boolean shown = frame.height() < fullHeight * 3 / 4;
        if (shown != keyboardShown) {
            keyboardShown = shown;
            listener.setBottomVisible(shown);
        }
    }

    public void release() {
        contentView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
    }

    public interface KeyboardVisibilityListener {
        void setBottomVisible(boolean show);
    }
}
