package com.zenvidor.hongyan.android.function.account.bean;

public class AccountInfo {
    private String uid = "";
    private int role;
    private String nickname;
    private String level;
    private String header;
    private String token;
    private int vest;
    private int first_charge;

    public String getUid() {
        return uid;
    }

    public int getRole() {
        return role;
    }

    public String getNickname() {
        return nickname;
    }

    public String getLevel() {
        return level;
    }

    public String getHeader() {
        return header;
    }

    public String getToken() {
        return token;
    }

    public int getVest() {
        return vest;
    }

    public int getFirst_charge() {
        return first_charge;
    }
}
