// Stand-in for the RongCloud IM SDK's built-in command notice (io.rong.message.CommandNotificationMessage).
package io.rong.message;

import android.os.Parcel;

import io.rong.common.ParcelUtils;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Has no CREATOR, unlike the SDK's class, so it cannot be rebuilt from a Parcel.
 */
@MessageTag("RC:CmdNtf")
public class CommandNotificationMessage extends MessageContent {
    private String name;
    private String data;

    private CommandNotificationMessage(String name, String data) {
        this.name = name;
        this.data = data;
    }

    public CommandNotificationMessage(byte[] bytes) {
        super(bytes);
        try {
            JSONObject json = new JSONObject(new String(bytes, StandardCharsets.UTF_8));
            name = json.optString("name");
            data = json.optString("data");
        } catch (JSONException e) {
        }
    }

    public static CommandNotificationMessage obtain(String name, String data) {
        return new CommandNotificationMessage(name, data);
    }

    public String getName() {
        return name;
    }

    public String getData() {
        return data;
    }

    @Override
    public byte[] encode() {
        JSONObject json = new JSONObject();
        try {
            json.put("name", name);
            json.put("data", data);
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
        ParcelUtils.writeToParcel(dest, name);
        ParcelUtils.writeToParcel(dest, data);
    }
}
