/*
 * Robolectric tests for the voice room's own IM message types and for ClearMicrophoneRequest, with
 * ApiServer started before each test. Messages are compared by the bytes their writeToParcel
 * produces. Each message type is checked twice: after encode and decode through
 * RongIMClient.deliver, and after a Parcel round trip through its CREATOR. Other tests check that
 * empty or malformed data decodes to defaults, and that clearing a seat works for a known room and
 * fails for an unknown one.
 */
package com.zenvidor.hongyan.android.function.voicechat;

import android.app.Activity;
import android.os.Parcel;
import android.os.Parcelable;

import com.zenvidor.hongyan.android.TestSupport;
import com.zenvidor.hongyan.android.activity.MainActivity;
import com.zenvidor.hongyan.android.function.voicechat.message.BlockMicroMessage;
import com.zenvidor.hongyan.android.function.voicechat.message.ChatRoomGiftMessage;
import com.zenvidor.hongyan.android.function.voicechat.message.EntranceMessage;
import com.zenvidor.hongyan.android.function.voicechat.message.ForbideMircroMessage;
import com.zenvidor.hongyan.android.function.voicechat.room.ClearMicrophoneRequest;
import com.zenvidor.hongyan.android.utils.http.ApiCallbacks.ResultCallback;
import com.zenvidor.hongyan.android.utils.http.ApiException;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import io.rong.imkit.RongIM;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.MessageContent;

import java.util.ArrayList;
import java.util.List;

import static com.zenvidor.hongyan.android.TestSupport.await;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The room's message types over the IM stand-in, and clearing a seat on the API stand-in. */
@RunWith(RobolectricTestRunner.class)
public class RoomMessageTest {
    /**
     * Holds success results and failure messages in arrival order.
     */
    private final List<Object> got = new ArrayList<>();

    @Before
    public void setUp() {
        TestSupport.startServer();
    }

    @Test
    public void roomMessagesArriveDecoded() throws Exception {
        Activity login = TestSupport.signIn("13800000001", "abc123");
        // deliver returns null, so getContent below would throw, unless the client is connected
        // and the type registered; the test signs in and starts MainActivity from the intent the
        // sign-in screen launched before delivering.
        Robolectric.buildActivity(MainActivity.class, shadowOf(login).getNextStartedActivity()).setup();
        // Each slot has a distinct value, so a field decoded into the wrong place changes the
        // parcel bytes.
        ChatRoomGiftMessage gift = new ChatRoomGiftMessage(1, "a", "b", 2, "c", "d", 3, "e", 4, 5, 6);
        // These are set after construction, so the encode and decode check covers them too.
        gift.setSenderLevel(7);
        gift.setGiftName("玫瑰");
        gift.setSenderMVP(8);
        gift.setSenderTopboard(9);
        for (MessageContent m : new MessageContent[]{gift, new EntranceMessage(1, 10001, "小红", 2, 3, 4, "x.png"),
                new BlockMicroMessage(3, 1), new ForbideMircroMessage(4, 1)}) {
            // The type name comes from the class's MessageTag, the key deliver uses to find the
            // class that it rebuilds through the byte[] constructor.
            MessageContent in = RongIM.getInstance().getRongIMClient().deliver(Conversation.ConversationType.CHATROOM,
                    "1001", "10002", m.getClass().getAnnotation(MessageTag.class).value(), m.encode()).getContent();
            assertArrayEquals(parcel(m), parcel(in));
            Parcel p = Parcel.obtain();
            m.writeToParcel(p, 0);
            // Rewinding to the start lets the CREATOR read back what was just written.
            p.setDataPosition(0);
            // CREATOR is a static field, so it is read reflectively with get(null).
            assertArrayEquals(parcel(m), parcel((MessageContent) ((Parcelable.Creator<?>) m.getClass().getField("CREATOR").get(null)).createFromParcel(p)));
        }
    }

    @Test
    public void missingGiftStringsAndBadJsonGiveDefaults() {
        // A default gift that is encoded and decoded back gives empty strings, not null, from
        // every string getter.
        ChatRoomGiftMessage g = new ChatRoomGiftMessage(new ChatRoomGiftMessage().encode());
        for (String s : new String[]{g.getSenderName(), g.getSenderPortrait(), g.getReceiverName(), g.getReceiverPortrait(), g.getGiftIcon(), g.getGiftName()}) {
            assertEquals("", s);
        }
        byte[] bad = "{oops".getBytes();
        // Malformed JSON leaves each message equal, by parcel bytes, to one built with no data or
        // with zeros and nulls.
        assertArrayEquals(parcel(new ChatRoomGiftMessage()), parcel(new ChatRoomGiftMessage(bad)));
        assertArrayEquals(parcel(new EntranceMessage(0, 0, null, 0, 0, 0, null)), parcel(new EntranceMessage(bad)));
        assertArrayEquals(parcel(new BlockMicroMessage()), parcel(new BlockMicroMessage(bad)));
        assertArrayEquals(parcel(new ForbideMircroMessage(0, 0)), parcel(new ForbideMircroMessage(bad)));
    }

    @Test
    public void clearMicrophonePostsRoomAndSeat() throws Exception {
        // Success stores the whole response object and failure stores its error message, so both
        // paths can be asserted on got.
        ResultCallback<JSONObject> cb = new ResultCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                got.add(result);
            }

            @Override
            public void onFailure(ApiException e) {
                got.add(e.getErrorMessage());
            }
        };
        new ClearMicrophoneRequest(1001, 3, cb).execute();
        await(() -> got.size() == 1);
        // The server echoes under data the room id it found and the seat number it was sent.
        JSONObject data = ((JSONObject) got.get(0)).getJSONObject("data");
        assertEquals(1001, data.getInt("room_id"));
        assertEquals(3, data.getInt("num"));
        // Room 9999 is not in the server data, so the server's unknown-room error reaches
        // onFailure.
        new ClearMicrophoneRequest(9999, 3, cb).execute();
        await(() -> got.size() == 2);
        assertEquals("房间不存在", got.get(1));
    }

    private static byte[] parcel(MessageContent m) {
        // The raw marshalled bytes let two messages be compared by content.
        Parcel p = Parcel.obtain();
        m.writeToParcel(p, 0);
        return p.marshall();
    }
}
