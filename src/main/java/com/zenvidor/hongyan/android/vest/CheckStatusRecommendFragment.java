/*
 * Adds nothing of its own; all behaviour comes from BaseFragment.
 */
package com.zenvidor.hongyan.android.vest;

import com.zenvidor.hongyan.android.activity.BaseFragment;

public class CheckStatusRecommendFragment extends BaseFragment {
}
