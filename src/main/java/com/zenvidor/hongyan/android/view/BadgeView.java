/*
 * Text badge that attaches itself to a target layout on construction and is toggled with show and
 * hide. Its gravity and margins are changed through the layout params that this parent assigned.
 */
package com.zenvidor.hongyan.android.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

// 挂在目标布局里的红点，默认隐藏
public class BadgeView extends TextView {

    public BadgeView(Context context, View target) {
        super(context);
        setVisibility(GONE);
        ((ViewGroup) target).addView(this);
    }

    // 1 左上, 2 右上, 3 左下, 4 右下, 5 居中（在目标布局里只取水平方向）
    public void setBadgePosition(int position) {
        // The cast requires the target to be a LinearLayout; other parents' params throw
        // ClassCastException.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) getLayoutParams();
        // For example, 3 is odd and gives LEFT, 4 is even and gives RIGHT, and 5 gives
        // CENTER_HORIZONTAL.
        lp.gravity = position == 5 ? Gravity.CENTER_HORIZONTAL : position % 2 == 0 ? Gravity.RIGHT : Gravity.LEFT;
        setLayoutParams(lp);
    }

    public void setMargin(int horizontal, int vertical) {
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) getLayoutParams();
        lp.setMargins(horizontal, vertical, horizontal, vertical);
        setLayoutParams(lp);
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
    }
}
