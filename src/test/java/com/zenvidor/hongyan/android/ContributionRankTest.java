/*
 * Drives the contribution rank screen through Robolectric after a real sign-in against the local
 * ApiServer. It checks the three header spots, the list rows numbered from 4, and which badge
 * drawable each entry gets. open signs in, drops the main-screen intent that the login starts,
 * then builds the rank screen from the intent that ContributionRankActivity.start queued. texts
 * and badge read views back as one string or a drawable resource id. setUp restarts the server and
 * resets the app singletons, so no data carries over from an earlier test.
 */
package com.zenvidor.hongyan.android;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zenvidor.hongyan.android.function.contributionrank.ContributionRankActivity;
import com.zenvidor.hongyan.android.function.contributionrank.ContributionRankBean;
import com.zenvidor.hongyan.android.utils.BadgeResources;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.zenvidor.hongyan.android.TestSupport.await;
import static com.zenvidor.hongyan.android.TestSupport.shown;
import static com.zenvidor.hongyan.android.TestSupport.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The room's contribution rank: three header spots, the rest listed from 4, badges by role and level. */
@RunWith(RobolectricTestRunner.class)
public class ContributionRankTest {
    @Before
    public void setUp() {
        TestSupport.startServer();
    }

    private static ContributionRankActivity open(String roomId) throws Exception {
        Activity login = TestSupport.signIn("13800000001", "abc123");
        // The login screen has already started the main screen; taking that intent off the queue
        // makes the next getNextStartedActivity return the rank screen's intent.
        shadowOf(login).getNextStartedActivity();
        ContributionRankActivity.start(login, roomId);
        // setup runs the activity up to resumed, but rank data comes back later, so callers await
        // before reading views.
        return Robolectric.buildActivity(ContributionRankActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
    }

    /**
     * Joins each view's text with single spaces and trims the ends: a top name, an empty third
     * name and a second name give "name1 name2" with the empty text's extra space dropped only at
     * the ends.
     */
    private static String texts(View root, int... ids) {
        StringBuilder b = new StringBuilder();
        for (int id : ids) {
            b.append(' ').append(((TextView) root.findViewById(id)).getText());
        }
        return b.toString().trim();
    }

    /** The badge drawable a shown badge carries, 0 for a hidden one. */
    private static int badge(View root, int id) {
        View v = root.findViewById(id);
        // getCreatedFromResId is the resource id the background was loaded from, comparable with
        // BadgeResources ids; a hidden badge gives 0, so two hidden badges sum to 0.
        return shown(v) ? shadowOf(v.getBackground()).getCreatedFromResId() : 0;
    }

    @Test
    public void ranksTheRoomHighestFirst() throws Exception {
        ContributionRankActivity a = open("1001");
        View r = a.getWindow().getDecorView();
        // The rank answer is applied on the main looper after arriving from a worker thread; a
        // non-empty top name means it has been applied.
        await(() -> texts(r, R.id.tv_top_name).length() > 0);
        assertEquals("陈大海 贡献值 5200 张晓明 贡献值 1880 林若雪 贡献值 960", texts(r, R.id.tv_top_name, R.id.tv_top_contribution,
                R.id.tv_sec_name, R.id.tv_sec_contribution, R.id.tv_third_name, R.id.tv_third_contribution));
        // The first spot carries a user-level badge and the third a beauty-level badge, so the
        // badge kind follows each entry's data, not its spot.
        assertEquals(BadgeResources.getUserLevelBadge(6), badge(r, R.id.iv_top_badge));
        assertEquals(BadgeResources.getBeautyLevelBadge(5), badge(r, R.id.iv_third_badge));
        ViewGroup list = a.findViewById(R.id.rv_contribution_rank);
        // The list holds only entries past the third, so with this room's data the rows are
        // numbered 4 to 6.
        assertEquals(3, list.getChildCount());
        int[] row = {R.id.tv_contribution_count, R.id.tv_contribution_name, R.id.tv_contribution_price};
        assertEquals("4 苏小妹 贡献值 640", texts(list.getChildAt(0), row));
        assertEquals(BadgeResources.getBeautyLevelBadge(0), badge(list.getChildAt(0), R.id.iv_contribution_badge));
        assertEquals(BadgeResources.getUserLevelBadge(2), badge(list.getChildAt(2), R.id.iv_contribution_badge));
        ImageView top = a.findViewById(R.id.iv_top);
        // Waits until the top avatar image has actually been loaded into its view.
        await(() -> top.getDrawable() instanceof BitmapDrawable);
        ((ViewGroup) a.findViewById(R.id.title_bar)).getChildAt(0).performClick();
        // The title bar's first child acts as back and finishes the screen.
        assertTrue(a.isFinishing());
    }

    @Test
    public void unknownRoomShowsTheErrorAndFewRanksLeaveSpotsEmpty() throws Exception {
        ContributionRankActivity a = open("999");
        // The server does not know room 999, so its error text reaches the user as a toast.
        await(() -> "房间不存在".equals(toast()));
        // onSuccess is then fed two entries directly to see how the screen fills fewer than three
        // spots; Gson accepts the unquoted keys and single quotes.
        a.onSuccess(new Gson().fromJson("{data:[{avatar:'x',role:0,level:0,nickname:'甲',consume:9},"
                + "{avatar:'x',role:1,level:0,nickname:'乙',consume:8}]}", ContributionRankBean.class));
        View r = a.getWindow().getDecorView();
        // Trace: top name 甲, second name 乙, second contribution "贡献值 8", and an empty third name
        // whose space is trimmed away.
        assertEquals("甲 乙 贡献值 8", texts(r, R.id.tv_top_name, R.id.tv_sec_name, R.id.tv_sec_contribution, R.id.tv_third_name));
        // The role-0, level-0 top entry and the empty third spot both show no badge, so the sum is
        // 0.
        assertEquals(0, badge(r, R.id.iv_top_badge) + badge(r, R.id.iv_third_badge));
        assertEquals(BadgeResources.getBeautyLevelBadge(0), badge(r, R.id.iv_sec_badge));
        // Two entries fit in the header, so no list rows are created.
        assertEquals(0, ((ViewGroup) r.findViewById(R.id.rv_contribution_rank)).getChildCount());
    }
}
