/*
 * Tests app start against the local ApiServer: signed out it goes to login, signed in the main
 * screen builds its tabs from the server's config, and with the server stopped it falls back to
 * four default tabs whose second is voice instead of video.
 */
package com.zenvidor.hongyan.android;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.TabHost;

import com.zenvidor.hongyan.android.activity.MainActivity;
import com.zenvidor.hongyan.android.function.account.LoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubserver.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Starting the app: sign-in first, then the main screen's tabs from the server's config. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    private ApiServer server;

    @Before
    public void setUp() {
        server = TestSupport.startServer();
    }

    @Test
    public void signedOutStartOpensLogin() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void signedInStartShowsTheConfiguredTabs() throws Exception {
        MainActivity main = startMain();
        assertEquals(Arrays.asList("聊友", "视频", "消息", "我的"), tabs(main));
        // The selected tab is awaited rather than asserted at once, since it can change after the
        // tabs first appear.
        TestSupport.await(() -> "视频".equals(((TabHost) main.findViewById(R.id.tabhost)).getCurrentTabTag()));
    }

    @Test
    public void failedConfigGivesTheFourDefaultTabs() throws Exception {
        Activity login = TestSupport.signIn("13800000001", "abc123");
        // The server stops after sign-in, so the main screen's config request fails while the
        // account stays signed in.
        server.stop();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
        TestSupport.await(() -> !tabs(main).isEmpty());
        assertEquals(Arrays.asList("聊友", "语音", "消息", "我的"), tabs(main));
    }

    /**
     * Signs in, opens the main screen from the intent that sign-in started, and waits for the tabs
     * to be built.
     */
    private MainActivity startMain() throws Exception {
        Activity login = TestSupport.signIn("13800000001", "abc123");
        MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
        TestSupport.await(() -> !tabs(main).isEmpty());
        return main;
    }

    /**
     * Reads each tab indicator's tag in display order; the assertions show these tags are the tab
     * labels.
     */
    private static List<String> tabs(MainActivity main) {
        ViewGroup widget = (ViewGroup) main.findViewById(android.R.id.tabs);
        List<String> tags = new ArrayList<>();
        for (int i = 0; i < widget.getChildCount(); i++) {
            tags.add(widget.getChildAt(i).getTag().toString());
        }
        return tags;
    }
}
