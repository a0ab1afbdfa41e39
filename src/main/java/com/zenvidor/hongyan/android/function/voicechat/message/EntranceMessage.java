/*
 * Announces that a user entered a chat room, tagged "HY:ChatRoomEntrance". It carries the user's
 * uid, role, nickname and avatar along with the MVP, level and topboard values. The seven fields
 * move through two independent encodings. encode and the byte[] constructor use a UTF-8 JSON
 * object, and writeToParcel and the Parcel constructor behind CREATOR use an Android Parcel.
 * toString prints all seven fields.
 */
package com.zenvidor.hongyan.android.function.voicechat.message;

import android.os.Parcel;

import io.rong.common.ParcelUtils;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 进场
 * msgType ： "HY:ChatRoomEntrance"
 */
@MessageTag(value = "HY:ChatRoomEntrance", flag = 0)
public class EntranceMessage extends MessageContent {


    private int role;
    private int uid;
    private String nickname;
    private int MVP;
    private int level;
    private int topboard;
    private String avatar;

    public int getRole() {
        return role;
    }

    public void setRole(int role) {
        this.role = role;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public int getMVP() {
        return MVP;
    }

    public void setMVP(int MVP) {
        this.MVP = MVP;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getTopboard() {
        return topboard;
    }

    public void setTopboard(int topboard) {
        this.topboard = topboard;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    /**
     * Sets all seven fields directly. Besides this one, instances are created only by the byte[]
     * constructor and the Parcel constructor.
     */
    public EntranceMessage(int role, int uid, String nickname, int MVP, int level, int topboard, String avatar) {
        this.role = role;
        this.uid = uid;
        this.nickname = nickname;
        this.MVP = MVP;

        this.level = level;
        this.topboard = topboard;
        this.avatar = avatar;

    }

    /**
     * Parses the JSON written by encode. Keys are read by name, so their order is irrelevant. A
     * missing int key falls back to 0 and a missing string key to an empty string. A parse failure
     * is swallowed and leaves every field at its default.
     */
    public EntranceMessage(byte[] data) {
        super(data);
        String jsonStr = null;
        try {
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
        }
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            setUid(jsonObject.optInt("uid"));
            setRole(jsonObject.optInt("role"));
            setNickname(jsonObject.optString("nickname"));

            setMVP(jsonObject.optInt("MVP"));
            setLevel(jsonObject.optInt("level"));
            setTopboard(jsonObject.optInt("topboard"));

            setAvatar(jsonObject.optString("avatar"));


        } catch (JSONException e) {
        }


    }

    /**
     * Emits uid first, then role, nickname, MVP, level, topboard and avatar. The key is the
     * uppercase "MVP", which matches what the byte[] constructor reads. A null nickname or avatar
     * is dropped by put and later decodes as an empty string.
     */
    @Override
    public byte[] encode() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("uid", uid);
            jsonObject.put("role", role);
            jsonObject.put("nickname", nickname);
            jsonObject.put("MVP", MVP);

            jsonObject.put("level", level);
            jsonObject.put("topboard", topboard);
            jsonObject.put("avatar", avatar);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            return jsonObject.toString().getBytes("UTF-8");

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes uid before role even though role is declared first. The Parcel constructor follows
     * this write order, not the declaration order, and the two must stay in step.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtils.writeToParcel(dest, uid);
        ParcelUtils.writeToParcel(dest, role);
        ParcelUtils.writeToParcel(dest, nickname);
        ParcelUtils.writeToParcel(dest, MVP);

        ParcelUtils.writeToParcel(dest, level);
        ParcelUtils.writeToParcel(dest, topboard);
        ParcelUtils.writeToParcel(dest, avatar);
    }

    public static final Creator<EntranceMessage> CREATOR = new Creator<EntranceMessage>() {
        @Override
        public EntranceMessage createFromParcel(Parcel source) {
            return new EntranceMessage(source);
        }

        @Override
        public EntranceMessage[] newArray(int size) {
            return new EntranceMessage[size];
        }
    };

    /**
     * Reads uid, role, nickname, MVP, level, topboard and avatar, matching writeToParcel slot for
     * slot. Strings use readFromParcel and ints use readIntFromParcel.
     */
    public EntranceMessage(Parcel in) {
        setUid(ParcelUtils.readIntFromParcel(in));
        setRole(ParcelUtils.readIntFromParcel(in));
        setNickname(ParcelUtils.readFromParcel(in));
        setMVP(ParcelUtils.readIntFromParcel(in));
        setLevel(ParcelUtils.readIntFromParcel(in));
        setTopboard(ParcelUtils.readIntFromParcel(in));
        setAvatar(ParcelUtils.readFromParcel(in));
    }

    /**
     * Wraps the nickname and avatar in single quotes, so a null nickname prints as 'null' and an
     * empty one prints as ''.
     */
    @Override
    public String toString() {
        return "EntranceMessage{" +
                "role=" + role +
                ", uid=" + uid +
                ", nickname='" + nickname + '\'' +
                ", MVP=" + MVP +
                ", level=" + level +
                ", topboard=" + topboard +
                ", avatar='" + avatar + '\'' +
                '}';
    }
}
