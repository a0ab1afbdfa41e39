/*
 * Request error whose message is shown to users; getErrorMessage and toString both return that
 * message.
 */
package com.zenvidor.hongyan.android.utils.http;

public class ApiException extends Exception {
    public ApiException(int code, String message) {
        super(message);
    }

    public String getErrorMessage() {
        return getMessage();
    }

    @Override
    public String toString() {
        return getMessage();
    }
}
