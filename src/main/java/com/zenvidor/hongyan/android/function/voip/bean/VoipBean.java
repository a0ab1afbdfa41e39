/*
 * Holds a call party's uid, nickname and avatar, set once in the constructor. Being Serializable
 * lets it be placed in intent extras or bundles.
 */
package com.zenvidor.hongyan.android.function.voip.bean;

import java.io.Serializable;

public class VoipBean implements Serializable {
    private String uid;
    private String nickname;
    private String avatar;

    public VoipBean(String uid, String nickname, String avatar) {
        this.uid = uid;
        this.nickname = nickname;
        this.avatar = avatar;
    }

    public String getUid() {
        return uid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }
}
