/*
 * Carries a chat-room gift event tagged "HY:ChatRoomGift": who sent it, who received it, which
 * gift and how many, plus the sender's level, MVP and topboard values. The same fifteen fields
 * travel two ways. encode and the byte[] constructor map them to and from a UTF-8 JSON object
 * whose keys are named like the fields. writeToParcel and the Parcel constructor, used by CREATOR,
 * copy them through an Android Parcel. The two paths are independent, so a new field must be added
 * to encode, the byte[] constructor, writeToParcel and the Parcel constructor.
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
 * 礼物
 * msgType ： "HY:ChatRoomGift"
 */
@MessageTag(value = "HY:ChatRoomGift", flag = 0)
public class ChatRoomGiftMessage extends MessageContent {
    private int senderID;
    private String senderName;
    private String senderPortrait;

    private int receiverID;//接收者id
    private String receiverName;
    private String receiverPortrait;

    private int giftID;
    private String giftIcon;//需要显示的礼物icon

    private int giftNum;//此次赠送数量
    private int criticalHit;//是否暴击
    private int giftGold;
    private int senderLevel;
    private String  giftName;
    private int senderMVP;
    private int senderTopboard;

    public int getSenderID() {
        return senderID;
    }

    public void setSenderID(int senderID) {
        this.senderID = senderID;
    }

    public String getSenderName() {
        return senderName;
    }

    public void setSenderName(String senderName) {
        this.senderName = senderName;
    }

    public String getSenderPortrait() {
        return senderPortrait;
    }

    public void setSenderPortrait(String senderPortrait) {
        this.senderPortrait = senderPortrait;
    }

    public String getReceiverName() {
        return receiverName;
    }

    public void setReceiverName(String receiverName) {
        this.receiverName = receiverName;
    }

    public String getReceiverPortrait() {
        return receiverPortrait;
    }

    public void setReceiverPortrait(String receiverPortrait) {
        this.receiverPortrait = receiverPortrait;
    }

    public int getGiftID() {
        return giftID;
    }

    public void setGiftID(int giftID) {
        this.giftID = giftID;
    }

    public String getGiftIcon() {
        return giftIcon;
    }

    public void setGiftIcon(String giftIcon) {
        this.giftIcon = giftIcon;
    }

    public int getGiftNum() {
        return giftNum;
    }

    public void setGiftNum(int giftNum) {
        this.giftNum = giftNum;
    }

    public int getCriticalHit() {
        return criticalHit;
    }

    public void setCriticalHit(int criticalHit) {
        this.criticalHit = criticalHit;
    }

    public int getReceiverID() {
        return receiverID;
    }

    public void setReceiverID(int receiverID) {
        this.receiverID = receiverID;
    }

    public int getGiftGold() {
        return giftGold;
    }

    public void setGiftGold(int giftGold) {
        this.giftGold = giftGold;
    }

    public int getSenderLevel() {
        return senderLevel;
    }

    public void setSenderLevel(int senderLevel) {
        this.senderLevel = senderLevel;
    }

    public String getGiftName() {
        return giftName;
    }

    public void setGiftName(String giftName) {
        this.giftName = giftName;
    }

    public int getSenderMVP() {
        return senderMVP;
    }

    public void setSenderMVP(int senderMVP) {
        this.senderMVP = senderMVP;
    }

    public int getSenderTopboard() {
        return senderTopboard;
    }

    public void setSenderTopboard(int senderTopboard) {
        this.senderTopboard = senderTopboard;
    }

    /**
     * Leaves every int field at 0 and every String field at null until the setters fill them.
     */
    public ChatRoomGiftMessage() {
    }

    /**
     * Only the first eleven fields are set from arguments; senderLevel, giftName, senderMVP and
     * senderTopboard keep their defaults.
     */
    public ChatRoomGiftMessage(int senderID, String senderName, String senderPortrait, int receiverID, String receiverName, String receiverPortrait, int giftID, String giftIcon, int giftNum, int criticalHit, int giftGold) {
        this.senderID = senderID;
        this.senderName = senderName;
        this.senderPortrait = senderPortrait;

        this.receiverID = receiverID;
        this.receiverName = receiverName;
        this.receiverPortrait = receiverPortrait;
        this.giftID = giftID;
        this.giftIcon = giftIcon;

        this.giftNum = giftNum;
        this.criticalHit = criticalHit;
        this.giftGold = giftGold;

    }

    /**
     * Rebuilds a message from the bytes encode produced. Keys are looked up by name, so their
     * order in the text does not matter. A missing int key becomes 0 through optInt, and a missing
     * string key becomes an empty string through optString, not null. Text that fails to parse
     * raises a JSONException that is swallowed, so every field keeps its default.
     */
    public ChatRoomGiftMessage(byte[] data) {
        super(data);
        String jsonStr = null;
        try {
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
        }
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            setSenderID(jsonObject.optInt("senderID"));
            setSenderName(jsonObject.optString("senderName"));
            setSenderPortrait(jsonObject.optString("senderPortrait"));

            setReceiverID(jsonObject.optInt("receiverID"));
            setReceiverName(jsonObject.optString("receiverName"));
            setReceiverPortrait(jsonObject.optString("receiverPortrait"));
            setGiftID(jsonObject.optInt("giftID"));
            setGiftIcon(jsonObject.optString("giftIcon"));

            setGiftNum(jsonObject.optInt("giftNum"));
            setCriticalHit(jsonObject.optInt("criticalHit"));
            setGiftGold(jsonObject.optInt("giftGold"));

            setSenderLevel(jsonObject.optInt("senderLevel"));
            setGiftName(jsonObject.optString("giftName"));

            setSenderMVP(jsonObject.optInt("senderMVP"));
            setSenderTopboard(jsonObject.optInt("senderTopboard"));
        } catch (JSONException e) {
        }


    }

    /**
     * Builds the JSON payload through the getters. On Android, put with a null value removes the
     * key, so a null giftName is absent from the output and decodes back as an empty string. The
     * JSONException catch only prints the stack trace, and the method goes on to return the bytes
     * of whatever keys were already added.
     */
    @Override
    public byte[] encode() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("senderID", getSenderID());
            jsonObject.put("senderName", getSenderName());
            jsonObject.put("senderPortrait", getSenderPortrait());

            jsonObject.put("receiverID", getReceiverID());
            jsonObject.put("receiverName", getReceiverName());
            jsonObject.put("receiverPortrait", getReceiverPortrait());
            jsonObject.put("giftID", getGiftID());
            jsonObject.put("giftIcon", getGiftIcon());

            jsonObject.put("giftNum", getGiftNum());
            jsonObject.put("criticalHit", getCriticalHit());
            jsonObject.put("giftGold", getGiftGold());

            jsonObject.put("senderLevel", getSenderLevel());
            jsonObject.put("giftName", getGiftName());

            jsonObject.put("senderMVP", getSenderMVP());
            jsonObject.put("senderTopboard", getSenderTopboard());

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The bytes are returned here. The null at the end is reached only if getBytes throws
        // UnsupportedEncodingException.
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
     * Writes the fifteen fields in a fixed order that the Parcel constructor reads back one by
     * one. ints and Strings use separate ParcelUtils overloads. Reading a slot with the wrong
     * type, or out of order, shifts every field after it, so this order and the reading order must
     * change together.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtils.writeToParcel(dest, senderID);
        ParcelUtils.writeToParcel(dest, senderName);
        ParcelUtils.writeToParcel(dest, senderPortrait);
        ParcelUtils.writeToParcel(dest, receiverID);
        ParcelUtils.writeToParcel(dest, receiverName);
        ParcelUtils.writeToParcel(dest, receiverPortrait);
        ParcelUtils.writeToParcel(dest, giftID);
        ParcelUtils.writeToParcel(dest, giftIcon);
        ParcelUtils.writeToParcel(dest, giftNum);
        ParcelUtils.writeToParcel(dest, criticalHit);
        ParcelUtils.writeToParcel(dest, giftGold);
        ParcelUtils.writeToParcel(dest, senderLevel);
        ParcelUtils.writeToParcel(dest, giftName);
        ParcelUtils.writeToParcel(dest, senderMVP);
        ParcelUtils.writeToParcel(dest, senderTopboard);


    }

    /**
     * Lets Android rebuild a message from a Parcel. createFromParcel delegates to the Parcel
     * constructor, and newArray only allocates an array of the requested size.
     */
    public static final Creator<ChatRoomGiftMessage> CREATOR = new Creator<ChatRoomGiftMessage>() {
        @Override
        public ChatRoomGiftMessage createFromParcel(Parcel source) {
            return new ChatRoomGiftMessage(source);
        }

        @Override
        public ChatRoomGiftMessage[] newArray(int size) {
            return new ChatRoomGiftMessage[size];
        }
    };

    /**
     * Reads the fields in the exact order writeToParcel wrote them: the three sender fields, the
     * three receiver fields, giftID, giftIcon, giftNum, criticalHit, giftGold, senderLevel,
     * giftName, senderMVP and finally senderTopboard.
     */
    public ChatRoomGiftMessage(Parcel in) {
        setSenderID(ParcelUtils.readIntFromParcel(in));
        setSenderName(ParcelUtils.readFromParcel(in));
        setSenderPortrait(ParcelUtils.readFromParcel(in));

        setReceiverID(ParcelUtils.readIntFromParcel(in));
        setReceiverName(ParcelUtils.readFromParcel(in));
        setReceiverPortrait(ParcelUtils.readFromParcel(in));
        setGiftID(ParcelUtils.readIntFromParcel(in));
        setGiftIcon(ParcelUtils.readFromParcel(in));

        setGiftNum(ParcelUtils.readIntFromParcel(in));
        setCriticalHit(ParcelUtils.readIntFromParcel(in));
        setGiftGold(ParcelUtils.readIntFromParcel(in));

        setSenderLevel(ParcelUtils.readIntFromParcel(in));
        setGiftName(ParcelUtils.readFromParcel(in));

        setSenderMVP(ParcelUtils.readIntFromParcel(in));
        setSenderTopboard(ParcelUtils.readIntFromParcel(in));
    }
}
