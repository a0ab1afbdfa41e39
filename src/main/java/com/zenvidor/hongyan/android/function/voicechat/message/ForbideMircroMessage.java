/*
 * Carries a message tagged "HY:ForbideMicro" with two integers, microID and forbidden. encode and
 * the byte[] constructor map them to and from a UTF-8 JSON object, and writeToParcel and the
 * Parcel constructor behind CREATOR copy them through an Android Parcel. Its layout follows the
 * "HY:BlockMicro" message in the same package. Its tag and its second key, "forbidden", differ, so
 * the two decode as separate types.
 */
package com.zenvidor.hongyan.android.function.voicechat.message;

import android.os.Parcel;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;
import io.rong.common.ParcelUtils;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 关闭麦克风
 */
@MessageTag(value = "HY:ForbideMicro", flag = 0)
public class ForbideMircroMessage extends MessageContent {

    private int microID;

    private int forbidden;


    public int getMicroID() {
        return microID;
    }

    public void setMicroID(int microID) {
        this.microID = microID;
    }


    public int getForbidden() {
        return forbidden;
    }

    public void setForbidden(int forbidden) {
        this.forbidden = forbidden;
    }

    public ForbideMircroMessage(int microID, int forbidden) {
        this.microID = microID;
        this.forbidden = forbidden;
    }

    /**
     * Reads back the JSON that encode writes. A missing key yields 0 through optInt. Malformed
     * text leaves both fields at 0 because the JSONException is swallowed.
     */
    public ForbideMircroMessage(byte[] data) {
        super(data);
        String jsonStr = null;
        try {
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
        }
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            setMicroID(jsonObject.optInt("microID"));
            setForbidden(jsonObject.optInt("forbidden"));
        } catch (JSONException e) {
        }


    }

    /**
     * Produces the UTF-8 bytes of a JSON object with the keys "microID" and "forbidden", the same
     * names the byte[] constructor reads. For example, microID 2 and forbidden 1 give a two-key
     * object with those values.
     */
    @Override
    public byte[] encode() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("microID", microID);
            jsonObject.put("forbidden", forbidden);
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
     * Writes microID and then forbidden, the order the Parcel constructor reads them back.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtils.writeToParcel(dest, microID);
        ParcelUtils.writeToParcel(dest, forbidden);
    }

    public static final Creator<ForbideMircroMessage> CREATOR = new Creator<ForbideMircroMessage>() {
        @Override
        public ForbideMircroMessage createFromParcel(Parcel source) {
            return new ForbideMircroMessage(source);
        }

        @Override
        public ForbideMircroMessage[] newArray(int size) {
            return new ForbideMircroMessage[size];
        }
    };

    public ForbideMircroMessage(Parcel in) {
        setMicroID(ParcelUtils.readIntFromParcel(in));
        setForbidden(ParcelUtils.readIntFromParcel(in));
    }

    @Override
    public String toString() {
        return "ForbideMircroMessage{" +
                "microID=" + microID +
                ", forbidden=" + forbidden +
                '}';
    }
}
