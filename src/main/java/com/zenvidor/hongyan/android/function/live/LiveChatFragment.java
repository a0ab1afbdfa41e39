/*
 * Empty fragment that inherits all of its behaviour from BaseFragment.
 */
package com.zenvidor.hongyan.android.function.live;

import com.zenvidor.hongyan.android.activity.BaseFragment;

public class LiveChatFragment extends BaseFragment {
}
