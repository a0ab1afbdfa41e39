package com.zenvidor.hongyan.android.function.voip.invitecall;

import android.app.Activity;
import android.view.View;

public class InviteCallController {
    private View inviteView;
    private boolean hidden;
    private boolean callShowing;

    public InviteCallController(Activity activity) {
    }

    public void bind(View view) {
        inviteView = view;
    }

    public void hide() {
        hidden = true;
        inviteView.setVisibility(View.GONE);
    }

    public void setCallShowing(boolean showing) {
        callShowing = showing;
        if (showing) {
            inviteView.setVisibility(View.GONE);
        }
    }

    public void onInviteCall() {
        if (!hidden && !callShowing) {
            inviteView.setVisibility(View.VISIBLE);
        }
    }

    public void release() {
        inviteView = null;
    }
}
