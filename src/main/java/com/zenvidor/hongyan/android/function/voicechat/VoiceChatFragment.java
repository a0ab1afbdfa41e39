package com.zenvidor.hongyan.android.function.voicechat;

import com.zenvidor.hongyan.android.activity.BaseFragment;

/**
 * Adds nothing to BaseFragment; all behaviour comes from the base class.
 */
public class VoiceChatFragment extends BaseFragment {
}
