/*
 * Shows a call receipt line naming the other party in one text view, for either a real or a
 * simulated call bean. The showing flag tracks whether the receipt should be visible: show sets
 * it, dismiss clears it and hides the view, and refresh re-shows the view while the flag is set.
 * Tapping the view dismisses it.
 */
package com.zenvidor.hongyan.android.function.voip;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.zenvidor.hongyan.android.R;
import com.zenvidor.hongyan.android.function.message.bean.ExtentionValue;
import com.zenvidor.hongyan.android.function.voip.bean.VoipBean;

public class VoipCallPanel {
    private Activity activity;
    private TextView receiptView;
    private boolean showing;
    private boolean calling;

    public VoipCallPanel(Activity activity, View receiptView) {
        this.activity = activity;
        this.receiptView = (TextView) receiptView;
        this.receiptView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void showVoipCall(VoipBean bean) {
        show(bean.getNickname());
    }

    public void showFakeCall(ExtentionValue.FakeCallValueBean bean) {
        show(bean.getNickname());
    }

    private void show(String name) {
        showing = true;
        // The nickname is formatted into the receipt pattern string.
        receiptView.setText(activity.getString(R.string.voip_receipt_pattern, name));
        receiptView.setVisibility(View.VISIBLE);
    }

    public boolean isShowing() {
        return showing;
    }

    public void refresh() {
        if (showing) {
            receiptView.setVisibility(View.VISIBLE);
        }
    }

    public void dismiss() {
        showing = false;
        receiptView.setVisibility(View.GONE);
    }

    public void setCalling(boolean calling) {
        this.calling = calling;
    }

    public void onBuyingVip() {
        // Hides the view but leaves showing set, so a later refresh makes the receipt visible
        // again.
        receiptView.setVisibility(View.GONE);
    }
}
