package com.zenvidor.hongyan.android.utils.http;

public class ApiException extends Exception {
    private int code;

    public ApiException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    public String getErrorMessage() {
        return getMessage();
    }

    @Override
    public String toString() {
        return getMessage();
    }
}
