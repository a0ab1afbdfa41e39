/*
 * Controls the visibility of an invite view against a call receipt view looked up in the activity.
 * bind must supply the invite view before any other method is called. hide suppresses later
 * invites for good, and a showing call hides the invite.
 */
package com.zenvidor.hongyan.android.function.voip.invitecall;

import android.app.Activity;
import android.view.View;

import com.zenvidor.hongyan.android.R;

public class InviteCallController {
    private View inviteView;
    private View callView;
    private boolean hidden;

    public InviteCallController(Activity activity) {
        callView = activity.findViewById(R.id.ic_phone_receipt);
    }

    public void bind(View view) {
        inviteView = view;
    }

    public void hide() {
        hidden = true;
        inviteView.setVisibility(View.GONE);
    }

    public void setCallShowing(boolean showing) {
        if (showing) {
            // A false argument changes nothing; the invite reappears only through onInviteCall.
            inviteView.setVisibility(View.GONE);
        }
    }

    public void onInviteCall() {
        // 通话提示显示时不弹邀请，通话结束（提示隐藏）后可再弹
        if (!hidden && callView.getVisibility() != View.VISIBLE) {
            inviteView.setVisibility(View.VISIBLE);
        }
    }

    public void release() {
        inviteView = null;
    }
}
