// Stand-in for the RongCloud IM SDK's message body base class (io.rong.imlib.model.MessageContent).
package io.rong.imlib.model;

import android.os.Parcelable;

public abstract class MessageContent implements Parcelable {

    public MessageContent() {
    }

    public MessageContent(byte[] data) {
    }

    public abstract byte[] encode();
}
