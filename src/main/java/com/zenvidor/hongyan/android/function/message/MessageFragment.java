package com.zenvidor.hongyan.android.function.message;

import com.zenvidor.hongyan.android.activity.BaseFragment;

/**
 * 消息页
 */
public class MessageFragment extends BaseFragment {
}
