/*
 * Serializable room detail passed between screens in an Intent extra. Setters exist for five
 * fields: follow state, the send-message and screen switches, and the mvp and top users; the rest
 * are read-only after parsing.
 */
package com.zenvidor.hongyan.android.function.voicechat.bean;

import java.io.Serializable;

/**
 * 聊天室详情，字段名与服务器一致
 */
public class ChatRoomDetailBean implements Serializable {
    /**
     * An int here; AdController sends it as the string room_id.
     */
    private int room_id;
    private String room_name;
    /**
     * 1 means followed; ChatRoomActivity treats any other value as not followed.
     */
    private int is_followed;
    private int disablesendmsg;
    private int screen_status;
    private int mvp_user;
    private int top_user;
    /**
     * Start and end are int seconds; ActivityController multiplies them by 1000 to get
     * milliseconds for Date and the hide delay.
     */
    private int act_start_time;
    private int act_end_time;
    private int act_id;
    private String act_owner_nickname;
    private String act_owner_avatar;
    private int user_act_status;
    /**
     * A long; ActivityController subtracts it from the end time in milliseconds, so it is used as
     * milliseconds.
     */
    private long server_time;

    public int getRoom_id() {
        return room_id;
    }

    public String getRoom_name() {
        return room_name;
    }

    public int getIs_followed() {
        return is_followed;
    }

    public void setIs_followed(int is_followed) {
        this.is_followed = is_followed;
    }

    public int getDisablesendmsg() {
        return disablesendmsg;
    }

    public void setDisablesendmsg(int disablesendmsg) {
        this.disablesendmsg = disablesendmsg;
    }

    public int getScreen_status() {
        return screen_status;
    }

    public void setScreen_status(int screen_status) {
        this.screen_status = screen_status;
    }

    public int getMvp_user() {
        return mvp_user;
    }

    public void setMvp_user(int mvp_user) {
        this.mvp_user = mvp_user;
    }

    public int getTop_user() {
        return top_user;
    }

    public void setTop_user(int top_user) {
        this.top_user = top_user;
    }

    public int getAct_start_time() {
        return act_start_time;
    }

    public int getAct_end_time() {
        return act_end_time;
    }

    public int getAct_id() {
        return act_id;
    }

    public String getAct_owner_nickname() {
        return act_owner_nickname;
    }

    public String getAct_owner_avatar() {
        return act_owner_avatar;
    }

    public int getUser_act_status() {
        return user_act_status;
    }

    public long getServer_time() {
        return server_time;
    }
}
