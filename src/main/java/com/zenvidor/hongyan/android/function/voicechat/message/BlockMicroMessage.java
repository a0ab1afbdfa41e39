/*
 * Carries a chat message tagged "HY:BlockMicro" that holds two integers, microID and block, and
 * moves them in two forms. encode turns the fields into a UTF-8 JSON object, and the byte[]
 * constructor reads one back. writeToParcel and the Parcel constructor, reached through CREATOR,
 * copy the same fields through an Android Parcel.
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
 * 禁用麦克风
 * msgType ： "HY:BlockMicro"
 */
@MessageTag(value = "HY:BlockMicro", flag = 0)
public class BlockMicroMessage extends MessageContent {

    private int microID;
    private int block;

    public int getMicroID() {
        return microID;
    }

    public void setMicroID(int microID) {
        this.microID = microID;
    }

    public int getBlock() {
        return block;
    }

    public void setBlock(int block) {
        this.block = block;
    }

    public BlockMicroMessage() {
    }

    public BlockMicroMessage(int microID, int block) {
        this.microID = microID;
        this.block = block;
    }

    /**
     * Decodes the bytes that encode produced. optInt turns a missing key into 0, and text that is
     * not a JSON object raises a JSONException that is swallowed, so both fields stay 0.
     */
    public BlockMicroMessage(byte[] data) {
        super(data);
        String jsonStr = null;
        try {
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
        }
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            setMicroID(jsonObject.optInt("microID"));
            setBlock(jsonObject.optInt("block"));
        } catch (JSONException e) {
        }


    }

    /**
     * Produces the wire form: microID 3 and block 1 give the UTF-8 bytes of a JSON object with
     * "microID" 3 and "block" 1. These key names must match the ones the byte[] constructor reads.
     */
    @Override
    public byte[] encode() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("microID", microID);
            jsonObject.put("block", block);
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
     * Writes microID and then block. The Parcel constructor reads them in this same order, so a
     * new field has to be added to both in the same position.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtils.writeToParcel(dest, microID);
        ParcelUtils.writeToParcel(dest, block);
    }

    public static final Creator<BlockMicroMessage> CREATOR = new Creator<BlockMicroMessage>() {
        @Override
        public BlockMicroMessage createFromParcel(Parcel source) {
            return new BlockMicroMessage(source);
        }

        @Override
        public BlockMicroMessage[] newArray(int size) {
            return new BlockMicroMessage[size];
        }
    };

    public BlockMicroMessage(Parcel in) {
        setMicroID(ParcelUtils.readIntFromParcel(in));
        setBlock(ParcelUtils.readIntFromParcel(in));
    }
}
