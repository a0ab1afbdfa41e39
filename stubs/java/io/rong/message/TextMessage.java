// Stand-in for the RongCloud IM SDK's built-in text message (io.rong.message.TextMessage).
package io.rong.message;

import android.os.Parcel;

import io.rong.common.ParcelUtils;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Has no CREATOR, unlike the SDK's class, and encodes only content and extra, while the SDK's also
 * carries sender info and mentions.
 */
@MessageTag("RC:TxtMsg")
public class TextMessage extends MessageContent {
    private String content;
    private String extra;

    private TextMessage(String content) {
        this.content = content;
    }

    public TextMessage(byte[] data) {
        super(data);
        try {
            JSONObject json = new JSONObject(new String(data, StandardCharsets.UTF_8));
            content = json.optString("content");
            extra = json.optString("extra", null);
        } catch (JSONException e) {
        }
    }

    public static TextMessage obtain(String content) {
        return new TextMessage(content);
    }

    public String getContent() {
        return content;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    @Override
    public byte[] encode() {
        JSONObject json = new JSONObject();
        try {
            json.put("content", content);
            json.put("extra", extra);
        } catch (JSONException e) {
        }
        return json.toString().getBytes(StandardCharsets.UTF_8);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtils.writeToParcel(dest, content);
        ParcelUtils.writeToParcel(dest, extra);
    }
}
