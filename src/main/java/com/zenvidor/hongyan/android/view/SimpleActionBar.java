/*
 * Title bar built in code as a horizontal row: a back icon, a title that takes all leftover width,
 * and a right-hand group of menu items. The back icon defers to a listener that can be set at any
 * time. Menu items, icons or text, share one click handler that forwards the clicked view to the
 * menu listener, so callers tell items apart by the id given when adding them.
 */
package com.zenvidor.hongyan.android.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvidor.hongyan.android.R;

// 标题栏：左边返回，中间标题，右边菜单项
public class SimpleActionBar extends LinearLayout {
    private TextView titleView;
    private LinearLayout menuLayout;
    private View.OnClickListener backListener;
    private View.OnClickListener menuListener;
    private int padding;
    private int menuPaddingLeft;

    public SimpleActionBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
        // A background from XML attributes is kept; only a bar without one gets the default
        // colour.
        if (getBackground() == null) {
            setBackgroundResource(R.color.title_bar_bg);
        }
        // 12dp in pixels; at density 2.0 this is 24 px, used on every side of the back icon and of
        // menu items except a changed left side.
        padding = (int) (12 * getResources().getDisplayMetrics().density);
        menuPaddingLeft = padding;

        ImageView backView = new ImageView(context);
        backView.setImageResource(R.drawable.ic_title_back);
        backView.setContentDescription(context.getString(R.string.title_back));
        backView.setPadding(padding, padding, padding, padding);
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 没有设置返回监听时关闭所在页面
                if (backListener != null) {
                    backListener.onClick(v);
                } else if (getContext() instanceof Activity) {
                    ((Activity) getContext()).finish();
                }
            }
        });
        addView(backView);

        titleView = new TextView(context);
        titleView.setGravity(Gravity.CENTER);
        titleView.setTextSize(18);
        titleView.setTextColor(getResources().getColor(R.color.white));
        // Width 0 with weight 1 lets the title fill the space between the back icon and the menu,
        // pushing the menu to the right edge.
        addView(titleView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

        menuLayout = new LinearLayout(context);
        menuLayout.setGravity(Gravity.CENTER_VERTICAL);
        addView(menuLayout);
    }

    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    public void setTitle(int resId) {
        titleView.setText(resId);
    }

    public void addMenuItem(int iconRes, int id) {
        ImageView item = new ImageView(getContext());
        item.setImageResource(iconRes);
        addMenuView(item, id);
    }

    public void addMenuItem(String text, int id, int colorRes) {
        TextView item = new TextView(getContext());
        item.setText(text);
        item.setTextSize(16);
        item.setTextColor(getResources().getColor(colorRes));
        addMenuView(item, id);
    }

    private void addMenuView(View item, int id) {
        item.setId(id);
        // Uses the left padding current when the item is added, so setMenuItemPaddingLeft only
        // affects items added after it.
        item.setPadding(menuPaddingLeft, padding, padding, padding);
        item.setOnClickListener(menuClick);
        menuLayout.addView(item);
    }

    /**
     * Reads menuListener at click time, so a listener set after items were added still receives
     * their clicks.
     */
    private View.OnClickListener menuClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (menuListener != null) {
                menuListener.onClick(v);
            }
        }
    };

    /**
     * The index counts menu items in the order they were added, not by their ids.
     */
    public void removeMenuItem(int index) {
        menuLayout.removeViewAt(index);
    }

    public void setMenuItemPaddingLeft(int paddingLeft) {
        menuPaddingLeft = paddingLeft;
    }

    public void setOnMenuItemClickListener(View.OnClickListener listener) {
        menuListener = listener;
    }

    public void setOnBackClickListener(View.OnClickListener listener) {
        backListener = listener;
    }
}
