/*
 * Empty fragment with no members; everything comes from BaseFragment.
 */
package com.zenvidor.hongyan.android.function.mine;

import com.zenvidor.hongyan.android.activity.BaseFragment;

public class MineFragment extends BaseFragment {
}
