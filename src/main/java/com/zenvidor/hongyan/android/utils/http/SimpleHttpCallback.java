/*
 * Result callback that shows any failure's message in a toast, so subclasses only implement
 * onSuccess.
 */
package com.zenvidor.hongyan.android.utils.http;

import android.content.Context;

import com.zenvidor.hongyan.android.utils.ToastUtils;

public abstract class SimpleHttpCallback implements ApiCallbacks.ResultCallback<Object> {

    public SimpleHttpCallback(Context context) {
    }

    @Override
    public void onFailure(ApiException e) {
        ToastUtils.show(e.getErrorMessage());
    }
}
