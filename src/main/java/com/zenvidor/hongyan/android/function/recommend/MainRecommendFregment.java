/*
 * Fragment with no members of its own beyond BaseFragment.
 */
package com.zenvidor.hongyan.android.function.recommend;

import com.zenvidor.hongyan.android.activity.BaseFragment;

public class MainRecommendFregment extends BaseFragment {
}
