/*
 * Robolectric tests for the voice chat room screen; each one opens ChatRoomActivity with a room
 * from the local server's data file and checks the views of ChatRoomDetailFragment. Room events
 * are injected by delivering encoded messages through the RongIM client or by posting events on
 * the app's event bus. Replies to the screen's own requests are awaited on the main looper. Setup
 * signs in and connects messaging before any room opens.
 */
package com.zenvidor.hongyan.android;

import android.app.Application;
import android.content.ClipboardManager;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zenvidor.hongyan.android.activity.MainActivity;
import com.zenvidor.hongyan.android.application.sfApplication;
import com.zenvidor.hongyan.android.function.contributionrank.ContributionRankActivity;
import com.zenvidor.hongyan.android.function.message.bean.RoomUpdateEvent;
import com.zenvidor.hongyan.android.function.message.core.MessageConnection;
import com.zenvidor.hongyan.android.function.message.core.MessageInit;
import com.zenvidor.hongyan.android.function.voicechat.*;
import com.zenvidor.hongyan.android.function.voicechat.bean.ChatRoomDetailBean;
import com.zenvidor.hongyan.android.function.voicechat.event.RoomMessageEvent;
import com.zenvidor.hongyan.android.function.voicechat.event.RoomRefreshEvent;
import com.zenvidor.hongyan.android.function.voicechat.message.*;
import com.zenvidor.hongyan.android.function.voip.bean.VoipBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.FileReader;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;

import io.rong.imkit.RongIM;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.Conversation.ConversationType;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.CommandNotificationMessage;
import io.rong.message.TextMessage;

import static com.zenvidor.hongyan.android.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog;

/** Voice chat room jobs from ChatRoomActivity.start against the stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class ChatRoomTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private ChatRoomActivity act;
    private ChatRoomDetailFragment frag;

    @Before
    public void setUp() throws Exception {
        // Clearing started activities drops the intents from sign-in and connecting, so open reads
        // the room screen's intent.
        startServer();
        signIn("13800000001", "abc123");
        MessageInit.init();
        MessageConnection.getInstance().connect();
        shadowOf(app).clearNextStartedActivities();
    }

    /**
     * The id must exist in the data file; the tweak's keys overwrite that room's fields, so
     * "{room_id:9}" keeps room 1001's data but points requests at a room the server does not know.
     */
    private void open(int id, String tweak) throws Exception {
        JsonObject room = null;
        for (JsonElement e : new Gson().fromJson(new FileReader("stubs/server/data.json"), JsonObject.class).getAsJsonArray("rooms")) {
            if (e.getAsJsonObject().get("room_id").getAsInt() == id) room = e.getAsJsonObject();
        }
        // Gson parses the tweak leniently, which is why keys and values can be written unquoted.
        for (Map.Entry<String, JsonElement> t : new Gson().fromJson(tweak, JsonObject.class).entrySet()) {
            room.add(t.getKey(), t.getValue());
        }
        ChatRoomActivity.start(app, new Gson().fromJson(room, ChatRoomDetailBean.class));
        act = Robolectric.buildActivity(ChatRoomActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        // The fragment in the container holds every view the tests inspect.
        frag = (ChatRoomDetailFragment) act.getSupportFragmentManager().findFragmentById(R.id.fl_container);
    }

    private View v(int id) {
        return frag.getView().findViewById(id);
    }

    private View v(int id, int i) {
        return ((ViewGroup) v(id)).getChildAt(i);
    }

    private String text(View view) {
        return ((TextView) view).getText().toString();
    }

    private String text(int id) {
        return text(v(id));
    }

    /**
     * The comment button is selected while the public screen is closed to messages.
     */
    private boolean blocked() {
        return v(R.id.btn_comment).isSelected();
    }

    private int lines() {
        return ((ViewGroup) v(R.id.ll_chat_list)).getChildCount();
    }

    /**
     * Hands the content to the client's deliver as a chatroom message from user 10002, naming it
     * by its MessageTag value and passing its encoded bytes.
     */
    private void deliver(String room, MessageContent c) {
        RongIM.getInstance().getRongIMClient().deliver(ConversationType.CHATROOM, room, "10002",
                c.getClass().getAnnotation(MessageTag.class).value(), c.encode());
    }

    /**
     * Command notifications always target room 1001, the room these tests open.
     */
    private void cmd(String name, String data) {
        deliver("1001", CommandNotificationMessage.obtain(name, data));
    }

    /**
     * Posting goes through the editor's send action, as a keyboard would.
     */
    private void send(String s) {
        EditText input = (EditText) v(R.id.et_comment);
        input.setText(s);
        input.onEditorAction(EditorInfo.IME_ACTION_SEND);
    }

    /**
     * Detail fields, the unread badge, adverts and the activity entry, across rooms and tweaked
     * values.
     */
    @Test
    public void enterShowsTheDetail() throws Exception {
        // An unread count of 3 is shown as is, while 120 is capped at "99+".
        sfApplication.unreadTotal = 3;
        open(1001, "{}");
        // Room 1001 is not followed, so the follow label is fully opaque; the first seat shows its
        // default label and comments are open.
        assertEquals("星光夜话|关注|1.0|3|1号麦false", text(R.id.tv_room_name) + "|" + text(R.id.tv_attend) + "|"
                + v(R.id.tv_attend).getAlpha() + "|" + text(R.id.tv_unread) + "|" + text(v(R.id.gl_seats, 0)) + blocked());
        RoomUpdateEvent update = new RoomUpdateEvent();
        update.setUnreadCount(120);
        sfApplication.postEvent(update);
        assertEquals("99+", text(R.id.tv_unread));
        await(() -> shown(v(R.id.iv_ad_two)) && !shown(v(R.id.iv_ad_third)));
        assertTrue(shown(v(R.id.tv_activity)));
        // Room 1002 is followed and closed to messages: its label dims to 0.4 and no activity
        // entry shows.
        open(1002, "{}");
        assertEquals("已关注0.4", text(R.id.tv_attend) + v(R.id.tv_attend).getAlpha());
        assertTrue(blocked() && !shown(v(R.id.tv_activity)));
        // Two end times two seconds apart give opposite results, so the entry turns on a cut-off
        // between them; disablesendmsg blocks comments even in room 1001, and a set
        // user_act_status hides the entry.
        open(1001, "{act_end_time:1735689601,disablesendmsg:1}");
        assertTrue(blocked() && shown(v(R.id.tv_activity)));
        open(1001, "{act_end_time:1735689599}");
        assertFalse(shown(v(R.id.tv_activity)));
        open(1001, "{user_act_status:1}");
        assertFalse(shown(v(R.id.tv_activity)));
    }

    /**
     * Sending comments: blank input, success, a dropped connection, a closed screen and an unknown
     * room.
     */
    @Test
    public void publicComment() throws Exception {
        open(1001, "{}");
        send(" ");
        assertEquals("请输入评论内容", toast());
        // The sent comment appears as one line prefixed with the sender's name, and the input is
        // cleared.
        send("你好");
        awaitAnswer();
        shadowOf(Looper.getMainLooper()).runOneTask();
        System.gc();
        await(() -> lines() == 1);
        assertEquals("张晓明: 你好", text(v(R.id.ll_chat_list, 0)));
        assertEquals("", text(R.id.et_comment));
        // Reads the private entranceMessage by reflection to check the extra attached to comments:
        // MVP flag 0 and top-board flag 1.
        Field f = ChatRoomDetailFragment.class.getDeclaredField("entranceMessage");
        f.setAccessible(true);
        EntranceMessage extra = (EntranceMessage) f.get(frag);
        assertEquals("01", "" + extra.getMVP() + extra.getTopboard());
        // With the IM client disconnected, sending fails, the text stays in the box and no line is
        // added.
        RongIM.getInstance().disconnect();
        send("再见");
        await(() -> "消息发送失败".equals(toast()));
        assertEquals("再见1", text(R.id.et_comment) + lines());
        MessageConnection.getInstance().connect();
        // Room 1002 has messages disabled, so the refusal toast appears at once.
        open(1002, "{}");
        send("你好");
        assertEquals("公屏已关闭，暂时不能发言", toast());
        // An unknown room id makes the server refuse the comment, and no line is added.
        open(1001, "{room_id:9}");
        send("你好");
        await(() -> "房间不存在".equals(toast()));
        await(() -> true);
        assertEquals(0, lines());
    }

    /**
     * The guide greeting posts once and hides, stays hidden when room 1001 is reopened, and in
     * room 1002, closed to messages, clicking it does nothing.
     */
    @Test
    public void guideMessageOncePerRoom() throws Exception {
        open(1001, "{}");
        v(R.id.tv_guide).performClick();
        await(() -> lines() == 1);
        assertEquals("张晓明: 大家好，我来啦~", text(v(R.id.ll_chat_list, 0)));
        assertFalse(shown(v(R.id.tv_guide)));
        open(1001, "{}");
        assertFalse(shown(v(R.id.tv_guide)));
        open(1002, "{}");
        v(R.id.tv_guide).performClick();
        assertTrue(shown(v(R.id.tv_guide)));
    }

    /**
     * Follow and unfollow toggle the label and its alpha; leaving through the dialog's positive
     * button follows the room, finishes and leaves it.
     */
    @Test
    public void followAndQuitWithFollow() throws Exception {
        open(1001, "{}");
        v(R.id.btn_attend).performClick();
        await(() -> "已关注".equals(text(R.id.tv_attend)));
        assertEquals("关注成功0.4", toast() + v(R.id.tv_attend).getAlpha());
        v(R.id.btn_attend).performClick();
        await(() -> "关注".equals(text(R.id.tv_attend)));
        assertEquals("已取消关注", toast());
        act.onBackPressed();
        getLatestAlertDialog().getButton(-1).performClick();
        await(act::isFinishing);
        assertEquals("关注成功", toast());
        assertFalse(RoomManager.getInstance().isInRoom());
        // Following an unknown room fails and the label keeps its unfollowed text.
        open(1001, "{room_id:9}");
        v(R.id.btn_attend).performClick();
        await(() -> "房间不存在".equals(toast()));
        assertEquals("关注", text(R.id.tv_attend));
    }

    /**
     * The clipboard gets the room number with its label, and room id 0 is rejected with an error
     * toast.
     */
    @Test
    public void copyRoomNumber() throws Exception {
        open(1001, "{}");
        v(R.id.btn_plane).performClick();
        assertEquals("房间号已复制", toast());
        assertEquals("房间号：1001", app.getSystemService(ClipboardManager.class).getPrimaryClip().getItemAt(0).getText());
        open(1001, "{room_id:0}");
        v(R.id.btn_plane).performClick();
        assertEquals("房间号错误", toast());
    }

    /**
     * Routing of delivered messages, commands and events to the chat list, seats, block state and
     * screen exit.
     */
    @Test
    public void roomMessagesReachHandlers() throws Exception {
        open(1001, "{}");
        // The text message's extra carries an encoded EntranceMessage describing the sender, whose
        // name prefixes the line.
        TextMessage t = TextMessage.obtain("嗨");
        t.setExtra(new String(new EntranceMessage(1, 10002, "林若雪", 0, 5, 0, "").encode(), "UTF-8"));
        deliver("1001", t);
        // The copy for room 1002 adds no line because the open room is 1001.
        deliver("1002", t);
        deliver("1001", new EntranceMessage(0, 10003, "王小虎", 0, 1, 0, ""));
        ChatRoomGiftMessage g = new ChatRoomGiftMessage(10002, "林若雪", "", 10001, "张晓明", "", 1, "", 2, 0, 10);
        g.setGiftName("玫瑰");
        deliver("1001", g);
        // Each of these commands adds its content as a plain line.
        for (String n : new String[]{"RoomNotice", "RedPacket", "UserLeave", "AdminChange"}) {
            cmd(n, "{content:" + n + "}");
        }
        Message p = new Message();
        p.setConversationType(ConversationType.PRIVATE);
        p.setTargetId("10002");
        p.setContent(t);
        // Posting the same private message event twice adds one line; later, after a UserLeave
        // line intervenes, the same event adds a line again.
        sfApplication.postEvent(new RoomMessageEvent(p));
        sfApplication.postEvent(new RoomMessageEvent(p));
        StringBuilder all = new StringBuilder();
        for (int i = 0; i < lines(); i++) {
            all.append(text(v(R.id.ll_chat_list, i))).append('|');
        }
        assertEquals("林若雪: 嗨|王小虎 进入了房间|林若雪 送给 张晓明 玫瑰 x 2|RoomNotice|RedPacket|UserLeave|AdminChange|林若雪: 嗨|", all.toString());
        // Blocking seat 3 and muting seat 4 change their labels, and MicSeat puts a nickname on
        // seat 2.
        deliver("1001", new BlockMicroMessage(3, 1));
        deliver("1001", new ForbideMircroMessage(4, 1));
        cmd("MicSeat", "{num:2,nickname:阿杰}");
        assertEquals("阿杰3号麦（已封）4号麦（闭麦）", text(v(R.id.gl_seats, 1)) + text(v(R.id.gl_seats, 2)) + text(v(R.id.gl_seats, 3)));
        // Screen status and room status both toggle the comment block; RoomInfo replaces the
        // details and, lacking disablesendmsg, clears the block.
        cmd("ScreenStatus", "{screen_status:1}");
        assertTrue(blocked());
        cmd("ScreenStatus", "{screen_status:0}");
        assertFalse(blocked());
        cmd("RoomStatus", "{disablesendmsg:1}");
        assertTrue(blocked());
        cmd("Mvp", "{mvp_user:10001}");
        cmd("TopBoard", "{top_user:7}");
        assertEquals("10001 7", frag.getRoomDetail().getMvp_user() + " " + frag.getRoomDetail().getTop_user());
        cmd("RoomInfo", "{room_id:1001,room_name:新名字}");
        assertEquals("新名字", text(R.id.tv_room_name));
        assertFalse(blocked());
        sfApplication.postEvent(new RoomMessageEvent(p));
        assertEquals(8, lines());
        cmd("UserLeave", "{content:x}");
        sfApplication.postEvent(new RoomMessageEvent(p));
        assertEquals(10, lines());
        // Kick-out and room-close finish the screen only when they name the signed-in user or the
        // open room.
        cmd("KickOut", "{uid:10002}");
        cmd("RoomClose", "{room_id:1002}");
        assertFalse(act.isFinishing());
        cmd("KickOut", "{uid:10001}");
        assertTrue(act.isFinishing());
        open(1001, "{}");
        cmd("RoomClose", "{room_id:1001}");
        assertTrue(act.isFinishing());
    }

    /**
     * Opening the input hides the bar, adverts, content, header and guide and shows the keyboard;
     * a RoomRefreshEvent hides the keyboard, tapping the content brings the bar back, and
     * setBottomVisible(false) shows the first four views again.
     */
    @Test
    public void inputAndKeyboard() throws Exception {
        open(1001, "{}");
        v(R.id.btn_comment).performClick();
        int[] hidden = {R.id.ly_bottombar, R.id.ll_advert, R.id.ll_content, R.id.ll_room_header, R.id.tv_guide};
        for (int id : hidden) {
            assertFalse(shown(v(id)));
        }
        assertTrue(shown(v(R.id.ll_input_text)));
        InputMethodManager imm = app.getSystemService(InputMethodManager.class);
        assertTrue(shadowOf(imm).isSoftInputVisible());
        sfApplication.postEvent(new RoomRefreshEvent());
        assertFalse(shadowOf(imm).isSoftInputVisible());
        v(R.id.layout_content).performClick();
        assertTrue(shown(v(R.id.ly_bottombar)) && !shown(v(R.id.ll_input_text)));
        frag.setBottomVisible(false);
        for (int i = 0; i < 4; i++) {
            assertTrue(shown(v(hidden[i])));
        }
    }

    /**
     * Entering starts a service and leaving stops it; the more menu's item 0 opens the
     * contribution rank for this room and item 1 offers leaving, where the negative button still
     * finishes.
     */
    @Test
    public void moreMenuAndLeaving() throws Exception {
        open(1001, "{}");
        assertNotNull(shadowOf(app).getNextStartedService());
        v(R.id.menu_more).performClick();
        shadowOf(getLatestAlertDialog()).clickOnItem(0);
        Intent rank = shadowOf(app).getNextStartedActivity();
        assertEquals(ContributionRankActivity.class.getName(), rank.getComponent().getClassName());
        assertEquals("1001", rank.getStringExtra("roomId"));
        v(R.id.menu_more).performClick();
        shadowOf(getLatestAlertDialog()).clickOnItem(1);
        getLatestAlertDialog().getButton(-2).performClick();
        await(act::isFinishing);
        assertFalse(RoomManager.getInstance().isInRoom());
        assertNotNull(shadowOf(app).getNextStoppedService());
        open(1002, "{}");
        // In room 1002 back finishes at once, with no dialog.
        act.onBackPressed();
        assertTrue(act.isFinishing());
        // With the room detail restored, opening the main screen keeps the in-room state for now,
        // and two seconds of main-looper time later it is cleared.
        RoomManager.getInstance().setRoomDetail(frag.getRoomDetail());
        Robolectric.buildActivity(MainActivity.class).setup();
        assertTrue(RoomManager.getInstance().isInRoom());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(RoomManager.getInstance().isInRoom());
    }

    /**
     * A call event while in the room starts MainActivity carrying the call's VoipBean.
     */
    @Test
    public void voipEventLaunchesCall() throws Exception {
        open(1001, "{}");
        sfApplication.postEvent(new VoipBean("10002", "林若雪", ""));
        Intent call = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), call.getComponent().getClassName());
        assertEquals("10002", ((VoipBean) call.getSerializableExtra("voipBean")).getUid());
    }

    /**
     * Long-pressing an occupied seat resets it to its default label, and in an unknown room the
     * server refuses.
     */
    @Test
    public void longPressClearsSeat() throws Exception {
        open(1001, "{}");
        cmd("MicSeat", "{num:2,nickname:阿杰}");
        v(R.id.gl_seats, 1).performLongClick();
        await(() -> "已清空麦位".equals(toast()));
        assertEquals("2号麦", text(v(R.id.gl_seats, 1)));
        open(1001, "{room_id:9}");
        v(R.id.gl_seats, 1).performLongClick();
        await(() -> "房间不存在".equals(toast()));
    }
}
