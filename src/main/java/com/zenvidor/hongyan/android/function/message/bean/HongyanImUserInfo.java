/*
 * Read-only IM user profile parsed by Gson, exposing userId, nickname and header through getters.
 */
package com.zenvidor.hongyan.android.function.message.bean;

public class HongyanImUserInfo {
    private String userId;
    private String nickname;
    private String header;

    public String getUserId() {
        return userId;
    }

    public String getNickname() {
        return nickname;
    }

    public String getHeader() {
        return header;
    }
}
