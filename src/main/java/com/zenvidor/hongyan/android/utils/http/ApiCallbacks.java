/*
 * Declares the callback through which a request reports either its parsed result or an
 * ApiException.
 */
package com.zenvidor.hongyan.android.utils.http;

public interface ApiCallbacks {
    interface ResultCallback<T> {
        void onSuccess(T result);

        void onFailure(ApiException e);
    }
}
