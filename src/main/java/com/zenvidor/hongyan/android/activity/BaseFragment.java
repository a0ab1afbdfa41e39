package com.zenvidor.hongyan.android.activity;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;

public class BaseFragment extends Fragment {
    protected Context context;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        context = activity;
    }

    public Context getContext() {
        return context;
    }

    public void onTabEnter() {
    }

    public void onTabLeave() {
    }

    public void onTabReselect() {
    }
}
