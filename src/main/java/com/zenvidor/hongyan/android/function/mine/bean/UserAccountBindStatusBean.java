/*
 * isSuccess is transient, so Gson neither reads nor writes it.
 */
package com.zenvidor.hongyan.android.function.mine.bean;

public class UserAccountBindStatusBean {
    public transient boolean isSuccess;
    private int mobile;

    public int getMobile() {
        return mobile;
    }
}
