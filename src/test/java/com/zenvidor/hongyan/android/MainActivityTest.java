/*
 * Exercises MainActivity under Robolectric after a real sign-in: tab switching by click and by
 * posted events, unread and new-fan badges on the tab views, notification intents, the
 * incoming-call panel, the first-charge button and buy dialog, back presses, pause and saved
 * state. Hooks shadows BaseFragment so each tab enter, leave and reselect appends the fragment tag
 * plus '+', '-' or '*' to one static string, which tests clear before the clicks they check.
 * Events go through sfApplication.postEvent. The test registers itself to collect RoomUpdateEvent
 * values in unread. setUp restarts the server before open builds the screen.
 */
package com.zenvidor.hongyan.android;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.*;
import android.util.Log;
import android.view.*;
import android.widget.*;

import com.google.gson.Gson;
import com.zenvidor.hongyan.android.activity.*;
import com.zenvidor.hongyan.android.application.*;
import com.zenvidor.hongyan.android.common.ConfigLoader;
import com.zenvidor.hongyan.android.common.bean.*;
import com.zenvidor.hongyan.android.function.account.AccountManager;
import com.zenvidor.hongyan.android.function.buy.*;
import com.zenvidor.hongyan.android.function.live.bean.LiveEvent;
import com.zenvidor.hongyan.android.function.message.ConversationActivity;
import com.zenvidor.hongyan.android.function.message.bean.*;
import com.zenvidor.hongyan.android.function.mine.message.FansEvent;
import com.zenvidor.hongyan.android.function.voicechat.*;
import com.zenvidor.hongyan.android.function.voicechat.bean.ChatRoomDetailBean;
import com.zenvidor.hongyan.android.function.voip.bean.VoipBean;
import com.zenvidor.hongyan.android.function.voip.event.*;

import org.junit.*;
import org.json.JSONObject;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.*;
import org.robolectric.shadows.*;

import java.nio.file.*;
import java.util.concurrent.TimeUnit;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.UserInfo;
import stubserver.ApiServer;

import static com.zenvidor.hongyan.android.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** MainActivity's jobs against the API and IM stand-ins; Hooks records the fragments' tab hooks. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.zenvidor.hongyan.android.activity", shadows = MainActivityTest.Hooks.class)
public class MainActivityTest {
    /**
     * Kept so a test can stop the server and drive the app's offline path.
     */
    private ApiServer server;
    /**
     * Used to pause, resume, hand new intents to and save the state of the running MainActivity.
     */
    private ActivityController<MainActivity> c;
    private MainActivity main;
    /**
     * Each RoomUpdateEvent value followed by a space, in arrival order.
     */
    private String unread = "";

    @Implements(BaseFragment.class)
    public static class Hooks {
        /**
         * Static because each fragment gets its own shadow instance, and all of them must write to
         * one log such as "聊友-视频-我的+".
         */
        static String calls = "";
        @RealObject
        BaseFragment f;

        @Implementation
        public void onTabEnter() {
            calls += f.getTag() + "+";
        }

        @Implementation
        public void onTabLeave() {
            calls += f.getTag() + "-";
        }

        @Implementation
        public void onTabReselect() {
            calls += f.getTag() + "*";
        }
    }

    /**
     * Only called after sfApplication.register(this), which badgesFollowUnreadCountAndNewFans
     * does.
     */
    public void onEvent(RoomUpdateEvent e) {
        unread += e.getValue() + " ";
    }

    @Before
    public void setUp() {
        server = startServer();
    }

    private void open(Intent extras) throws Exception {
        // signIn returns the login screen; the main-screen intent it started is reused with the
        // test's extras added.
        Intent intent = shadowOf(signIn("13800000001", "abc123")).getNextStartedActivity();
        // Building the activity and posting the first FansEvent(2) both happen while this thread
        // holds the ApiServer class monitor, so code synchronized on that class cannot run between
        // them.
        synchronized (ApiServer.class) {
            c = Robolectric.buildActivity(MainActivity.class, intent.putExtras(extras)).setup();
            post(new FansEvent(2));
        }
        main = c.get();
        // For this account the tabs appear only after a later main-looper step, so open waits for
        // at least one.
        await(() -> host().getTabWidget().getTabCount() > 0);
    }

    private TabHost host() {
        return (TabHost) main.findViewById(R.id.tabhost);
    }

    private String tab() {
        return host().getCurrentTabTag();
    }

    private void click(int tab) {
        host().getTabWidget().getChildTabViewAt(tab).performClick();
    }

    /**
     * Moves the main looper's clock forward by ms and runs any delayed messages that fall due in
     * that span.
     */
    private static void idleFor(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(ms, TimeUnit.MILLISECONDS);
    }

    private static void post(Object event) {
        sfApplication.postEvent(event);
    }

    private String text(View v) {
        // Missing or hidden views read as an empty string, so a hidden badge and a blank one
        // compare alike.
        return v != null && shown(v) ? ((TextView) v).getText().toString() : "";
    }

    private String badge(int tab) {
        // Child 2 of a tab view is read as its badge text.
        return text(((ViewGroup) host().getTabWidget().getChildTabViewAt(tab)).getChildAt(2));
    }

    private Object deliver() {
        // Hands the IM client a private text message from user 10002 as if it had arrived, raising
        // the unread count; after the activity is destroyed the saved-state test expects null
        // back.
        return RongIM.getInstance().getRongIMClient().deliver(Conversation.ConversationType.PRIVATE, "10002", "10002", "RC:TxtMsg", "{}".getBytes());
    }

    private void whoSeeMe(int count) {
        // The key ends in the signed-in user's id; this count is added to the message tab's total
        // on the next unread update.
        main.getSharedPreferences("preference_im", 0).edit().putInt("who_see_me_unread_count10001", count).commit();
    }

    private static int fans() {
        // Gives -1 while the preference has never been written.
        return sfApplication.getAppState().prefs.getInt("new_fans_num", -1);
    }

    private static Intent started() {
        // Each call takes the next started intent off the queue, so two calls never return the
        // same intent.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void tabsSwitchByClickAndEvents() throws Exception {
        // The notification posted before open lets the test see that switching to the message tab
        // clears it, leaving 0.
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService("notification");
        nm.notify(1, new Notification());
        open(new Intent());
        View line = main.findViewById(R.id.tabhost_line);
        // The divider line is hidden on the starting 视频 tab and shown on the others checked below.
        assertFalse(shown(line));
        Hooks.calls = "";
        click(3);
        // One click fires leave on both 聊友 and 视频 before enter on 我的; the string pins that order.
        assertEquals("我的 聊友-视频-我的+", tab() + " " + Hooks.calls);
        assertTrue(shown(line));
        assertFalse(shown(main.findViewById(R.id.btn_charge_first)));
        post(new TabSwitchEvent(3));
        // An int TabSwitchEvent does not follow tab position: 3 selects 消息 here, while clicking
        // position 3 selected 我的.
        assertEquals("消息 0", tab() + " " + shadowOf(nm).size());
        post(new TabSwitchEvent("视频"));
        assertFalse(shown(line));
        post(new LiveEvent());
        assertEquals("聊友", tab());
        assertTrue(shown(line));
        post(new MessageEvent());
        assertEquals("消息", tab());
        String events = "";
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("EventTracker")) {
            events += item.msg + " ";
        }
        // Five switches above log only four EventTracker entries, so not every switch path logs;
        // the list pins which ones do, in order.
        assertEquals("my_btn im_btn tuijian_btn im_btn ", events);

        c.pause();
        // After a pause of 31 minutes of looper time, clicking the current 消息 tab fires reselect
        // and then enter again.
        idleFor(31 * 60 * 1000);
        c.resume();
        Hooks.calls = "";
        click(2);
        assertEquals("消息*消息+", Hooks.calls);
    }

    @Test
    public void vestAccountGetsVestTabsAtOnceAndNoBadges() throws Exception {
        // This sign-in is a vest account, and the server is stopped right after it, so the main
        // screen must build without any network answer.
        Intent intent = shadowOf(signIn("13800000003", "test456")).getNextStartedActivity();
        server.stop();
        main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        // The four vest tabs, with 推荐 selected, exist right after setup, with no wait.
        assertEquals("4 推荐", host().getTabWidget().getTabCount() + " " + tab());
        await(() -> "网络连接失败，请稍后重试".equals(toast()));
        final boolean[] failed = {false};
        // Waiting for onConfigFailed ensures the failed config request has run its course before
        // the tab count is checked again.
        ConfigLoader.getInstance().register(new ConfigLoader.ConfigCallback() {
            public void onConfigLoaded(JSONObject config) {
            }

            public void onConfigFailed() {
                failed[0] = true;
            }
        });
        await(() -> failed[0]);
        assertEquals(4, host().getTabWidget().getTabCount());
        Hooks.calls = "";
        click(3);
        assertEquals("我的 推荐-我的+", tab() + " " + Hooks.calls);
        deliver();
        // Vest tabs show no badges even after a message arrives.
        assertEquals("", badge(2) + badge(3));
    }

    @Test
    public void badgesFollowUnreadCountAndNewFans() throws Exception {
        open(new Intent());
        sfApplication.register(this);
        deliver();
        assertEquals("1", badge(2));
        // The sender's user info is fetched asynchronously after the message; the IM cache then
        // holds its name.
        await(() -> RongIM.getInstance().getUserInfo("10002") != null);
        assertEquals("林若雪", RongIM.getInstance().getUserInfo("10002").getName());
        whoSeeMe(99);
        deliver();
        // Two messages plus 99 who-see-me make 101, which the badge shows capped as "99+".
        assertEquals("99+", badge(2));
        whoSeeMe(0);
        RongHelper.getUnreadListener().onMessageIncreased(0);
        assertEquals("", badge(2));
        // Each update posts IM unread plus who-see-me: 1 + 0 = 1, then 2 + 99 = 101, then 0 + 0 =
        // 0.
        assertEquals("1 101 0 ", unread);
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            // No step above may log at error level; the log text is the failure message.
            assertNotEquals(item.msg, Log.ERROR, item.type);
        }

        await(() -> fans() == 5);
        // FansEvent(2) hides the mine badge and FansEvent(1) shows the stored count 5, so the
        // event value selects hide or show rather than supplying the number.
        post(new FansEvent(2));
        assertEquals("", badge(3));
        post(new FansEvent(1));
        assertEquals("5", badge(3));
    }

    @Test
    public void notificationIntentsOpenTheirScreens() throws Exception {
        // A system-type notification intent opens the system message list straight from onCreate.
        open(new Intent().putExtra("isNotify", true).putExtra("type", "system"));
        assertEquals(".function.message.SystemMessageActivity", started().getComponent().getShortClassName());
        // A private extension message of type 3 opens the visited list instead of a conversation.
        c.newIntent(new Intent().putExtra("isNotify", true).putExtra("type", "private")
                .putExtra("isExtentionMessage", true).putExtra("extentionMessageType", 3));
        assertEquals(".function.detail.BeautyVisitedListActivity", started().getComponent().getShortClassName());
        c.newIntent(new Intent().putExtra("isNotify", true).putExtra("type", "private")
                .putExtra("targetId", "10002").putExtra("title", "林若雪").putExtra("url", "u"));
        Intent conversation = started();
        assertEquals("rong://com.zenvidor.hongyan.android/conversation/private?targetId=10002&title=林若雪&url=u",
                Uri.decode(conversation.getData().toString()));
        assertEquals("林若雪", conversationTitle(conversation));
        RongIM.getInstance().refreshUserInfoCache(new UserInfo("10002", "苏小妹", null));
        // With an empty title, the name comes from the IM user-info cache refreshed just before.
        c.newIntent(new Intent().putExtra("isNotify", true).putExtra("type", "private").putExtra("targetId", "10002").putExtra("title", ""));
        assertEquals("苏小妹", conversationTitle(started()));
    }

    /** The title that the screen which the conversation address resolves to shows. */
    private String conversationTitle(Intent conversation) {
        // Resolving through the package manager proves that the address maps to
        // ConversationActivity.
        ActivityInfo info = main.getPackageManager().resolveActivity(conversation, 0).activityInfo;
        assertEquals(ConversationActivity.class.getName(), info.name);
        Activity screen = Robolectric.buildActivity(ConversationActivity.class, conversation).setup().get();
        // Title bar child 1 holds the title text.
        return text(((ViewGroup) screen.findViewById(R.id.title_bar)).getChildAt(1));
    }

    @Test
    public void callsShowThePanelWithTheCallersName() throws Exception {
        open(new Intent());
        View receipt = main.findViewById(R.id.ic_phone_receipt);
        View invite = main.findViewById(R.id.voip_invitecall);
        VoipBean voip = new VoipBean("10002", "林若雪", null);
        ExtentionValue.FakeCallValueBean fake = new Gson().fromJson("{nickname:'苏小妹'}", ExtentionValue.FakeCallValueBean.class);
        // With no call panel up, an InviteCallEvent shows the invite view.
        post(new InviteCallEvent());
        assertTrue(shown(invite));

        // While a room detail is set, a launched call shows no panel; after clearing it, the same
        // launch does.
        RoomManager.getInstance().setRoomDetail(new ChatRoomDetailBean());
        VoipCallLauncher.launch(main, voip);
        c.newIntent(started());
        assertEquals("", text(receipt));
        RoomManager.getInstance().setRoomDetail(null);
        VoipCallLauncher.launch(main, voip);
        c.newIntent(started());
        // A fake call arriving while the real call panel is up keeps the real caller's name.
        MainActivity.startWithFakeCall(main, fake);
        c.newIntent(started());
        assertEquals("林若雪 邀请你通话，点击拒绝", text(receipt));
        post(new HangupEvent());
        assertEquals("", text(receipt));

        // Posting the fake-call bean directly shows its nickname.
        post(fake);
        assertEquals("苏小妹 邀请你通话，点击拒绝", text(receipt));
        // While a call panel is up, the invite view stays hidden.
        post(new InviteCallEvent());
        assertFalse(shown(invite));
        // After BuyVipingEvent the panel clears and a VoipBean stays hidden until a BuyEvent
        // arrives.
        post(new BuyVipingEvent());
        assertEquals("", text(receipt));
        post(voip);
        assertEquals("", text(receipt));
        post(new BuyEvent());
        post(voip);
        assertEquals("林若雪 邀请你通话，点击拒绝", text(receipt));
        // Clicking the panel rejects the call, so the next invite shows again.
        receipt.performClick();
        post(new InviteCallEvent());
        assertTrue(shown(invite));
    }

    @Test
    public void firstChargeAndBuyDialog() throws Exception {
        open(new Intent());
        // This BuyEvent adds no dialog, since only one shows after the next BuyEvent on tab 0.
        post(new BuyEvent());
        post(new TabSwitchEvent(0));
        BuyConfig.buyType = 0;
        post(new BuyEvent());
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        // BuyConfig.buyType is static, so it is put back to 0 right away to keep later tests
        // unaffected.
        BuyConfig.buyType = 37;
        post(new BuyEvent());
        BuyConfig.buyType = 0;
        assertEquals(2, ShadowDialog.getShownDialogs().size());

        View charge = main.findViewById(R.id.btn_charge_first);
        charge.performClick();
        PurchaseActivity purchase = Robolectric.buildActivity(PurchaseActivity.class, started()).setup().get();
        purchase.findViewById(R.id.btn_pay).performClick();
        // While unpaid, the pay click ends in the 支付未完成 toast and the first-charge button stays.
        await(() -> "支付未完成".equals(toast()));
        assertTrue(shown(charge));
        // Once the server reports payment, the purchase screen finishes and first charge is no
        // longer offered.
        ApiServer.setPaid(true);
        purchase.findViewById(R.id.btn_pay).performClick();
        await(purchase::isFinishing);
        assertFalse(shown(charge));
        assertFalse(AccountManager.getInstance().isFirstChargeAvailable());
    }

    @Test
    public void servicesBackAndSavedState() throws Exception {
        // Copies the server data into target/force.json with version_code raised and the field
        // before it changed from 0 to 1; the property points only this startServer at it and is
        // then cleared.
        Files.write(Paths.get("target/force.json"), new String(Files.readAllBytes(Paths.get("stubs/server/data.json")), "UTF-8")
                .replace("0, \"version_code\": 1", "1, \"version_code\": 2").getBytes("UTF-8"));
        System.setProperty("stubserver.data", "target/force.json");
        startServer();
        System.clearProperty("stubserver.data");
        RoomManager.getInstance().setRoomDetail(new ChatRoomDetailBean());
        open(new Intent());
        // The dialog comes from that data after the config answer; it reappears after pause and
        // resume and cannot be cancelled.
        await(() -> ShadowDialog.getLatestDialog() != null);
        ShadowDialog.getLatestDialog().dismiss();
        c.pause().resume();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(shadowOf(ShadowDialog.getLatestDialog()).isCancelable());
        deliver();
        // Two seconds after an incoming message, the room manager reports not being in a room.
        idleFor(2000);
        assertFalse(RoomManager.getInstance().isInRoom());

        // The first press only toasts; a second press 1.5 seconds later still leaves the activity
        // running.
        main.onBackPressed();
        assertEquals("再按一次退出", toast());
        idleFor(1500);
        main.onBackPressed();
        assertFalse(main.isFinishing());

        await(() -> fans() == 5);
        AccountManager account = AccountManager.getInstance();
        account.setHomeStyle(2);
        account.setNearStyle(3);
        account.setHasPurchasedVip(true);
        account.setHasPurchasedYoupiao(true);
        Bundle state = new Bundle();
        c.pause().saveInstanceState(state).stop().destroy();
        // Destroying the activity clears the stored new-fan count to 0, and deliver then returns
        // null.
        assertEquals(0, fans());
        assertEquals(null, deliver());
        // The values are zeroed after saving, so the values read after restore can only come from
        // the Bundle.
        account.setHomeStyle(0);
        account.setNearStyle(0);
        account.setHasPurchasedVip(false);
        account.setHasPurchasedYoupiao(false);

        // setup(state) passes the Bundle to the new activity's creation and restore steps.
        main = Robolectric.buildActivity(MainActivity.class, main.getIntent()).setup(state).get();
        assertEquals("2 3 true true", account.getHomeStyle() + " " + account.getNearStyle() + " "
                + account.hasPurchasedVip() + " " + account.hasPurchasedYoupiao());
        assertEquals("1", badge(2));
        await(() -> "5".equals(badge(3)));
        // Two presses in a row finish the activity.
        main.onBackPressed();
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }
}
