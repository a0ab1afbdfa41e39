/*
 * Routes a VoIP call start through MainActivity.startWithVoip, so the call opens via the main
 * screen.
 */
package com.zenvidor.hongyan.android.function.voicechat;

import android.content.Context;

import com.zenvidor.hongyan.android.activity.MainActivity;
import com.zenvidor.hongyan.android.function.voip.bean.VoipBean;

public class VoipCallLauncher {
    public static void launch(Context context, VoipBean voipBean) {
        MainActivity.startWithVoip(context, voipBean);
    }
}
