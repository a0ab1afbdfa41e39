/*
 * Robolectric tests driving the account-safety screens against the local ApiServer: the bind
 * status on the account page, binding a new phone with an SMS code, and changing the password.
 * Each test signs in through TestSupport, opens activities from the intents the app starts, fills
 * fields, clicks, and waits with await for replies that arrive on the main looper. Failures are
 * provoked by wrong inputs or by stopping the server so that later requests cannot connect.
 */
package com.zenvidor.hongyan.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.zenvidor.hongyan.android.application.sfApplication;
import com.zenvidor.hongyan.android.function.account.AccountManager;
import com.zenvidor.hongyan.android.function.account.LoginActivity;
import com.zenvidor.hongyan.android.function.mine.setting.accountsafe.AccountSafeActivity;
import com.zenvidor.hongyan.android.function.mine.setting.accountsafe.BindPhoneActivity;
import com.zenvidor.hongyan.android.function.mine.setting.accountsafe.EditPasswodActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import stubserver.ApiServer;

import static com.zenvidor.hongyan.android.TestSupport.await;
import static com.zenvidor.hongyan.android.TestSupport.shown;
import static com.zenvidor.hongyan.android.TestSupport.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Account safety: bind status, binding a phone with an SMS code, changing the password. */
@RunWith(RobolectricTestRunner.class)
public class AccountSafeTest {
    /**
     * Set before each test; tests stop it to make later requests fail.
     */
    private ApiServer server;

    @Before
    public void setUp() {
        server = TestSupport.startServer();
    }

    /**
     * Checks that the intent targets the expected activity before building it through setup, so a
     * wrong navigation fails here.
     */
    private static <T extends Activity> T open(Class<T> c, Intent intent) {
        assertEquals(c.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(c, intent).setup().get();
    }

    /**
     * Returns the next activity the click started, or null when it started none.
     */
    private static Intent click(Activity a, int id) {
        a.findViewById(id).performClick();
        return shadowOf(a).getNextStartedActivity();
    }

    private static TextView view(Activity a, int id) {
        return (TextView) a.findViewById(id);
    }

    /**
     * Arguments alternate view id and text, so (R.id.et_mobile, "13900000009") fills one field.
     */
    private static void set(Activity a, Object... fields) {
        for (int i = 0; i < fields.length; i += 2) {
            view(a, (Integer) fields[i]).setText((String) fields[i + 1]);
        }
    }

    /** Fills the fields (id, text...), clicks and expects the tip. */
    private static void expect(Activity a, int id, int tip, Object... fields) {
        set(a, fields);
        click(a, id);
        assertEquals(a.getString(tip), toast());
    }

    /** Stops the stand-in once its answer waits on the main looper, so the next request fails. */
    private void stopOnAnswer() throws Exception {
        TestSupport.awaitAnswer();
        server.stop();
    }

    /**
     * An empty uid after the jump to login shows the account was signed out.
     */
    private static void loggedOut(Intent next) {
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("", AccountManager.getInstance().getUser().getUid());
    }

    /**
     * Per the assertions below, the next menu item turns white only once every input is filled.
     */
    private static boolean nextIsWhite(Activity a) {
        return view(a, R.id.menu_next).getCurrentTextColor() == a.getResources().getColor(R.color.white);
    }

    /**
     * Walks the whole flow: the account page, binding a phone, then changing the password and
     * signing in again with it.
     */
    @Test
    public void bindPhoneThenChangePassword() throws Exception {
        Activity login = TestSupport.signIn("13800000002", "xyz789");
        // Consumes the intent that sign-in started, so the next one read is the account page.
        shadowOf(login).getNextStartedActivity();
        AccountSafeActivity.start(login);
        AccountSafeActivity safe;
        // While this thread holds the ApiServer class monitor, clicking the entry starts nothing;
        // once the status reply arrives the same click opens the bind page.
        synchronized (ApiServer.class) {
            safe = open(AccountSafeActivity.class, shadowOf(login).getNextStartedActivity());
            assertNull(click(safe, R.id.tv_bindPhone));
        }
        TextView password = view(safe, R.id.tv_password);
        // The password field is masked, so the row reads the phone number followed by six bullets.
        assertEquals("13800000002 ••••••", view(safe, R.id.tv_id).getText() + " "
                + password.getTransformationMethod().getTransformation(password.getText(), password));
        Intent[] next = new Intent[1];
        await(() -> (next[0] = click(safe, R.id.tv_bindPhone)) != null);
        BindPhoneActivity bind = open(BindPhoneActivity.class, next[0]);
        TextView code = view(bind, R.id.btn_getvalidecode);
        set(bind, R.id.et_mobile, "13900000009");
        code.performClick();
        // Requesting a code starts a 60-second countdown with the button disabled; 59 seconds of
        // main-looper time leave "1s", and one more restores the enabled button.
        await(() -> "60s".equals(code.getText().toString()));
        assertFalse(code.isEnabled());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(59));
        assertEquals("1s", code.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("重新获取 true", code.getText() + " " + code.isEnabled());
        assertFalse(nextIsWhite(bind));
        set(bind, R.id.et_validecode, ApiServer.lastSmsCode("13900000009"), R.id.et_password, "xyz789");
        assertTrue(nextIsWhite(bind));
        click(bind, R.id.menu_next);
        // After binding, the success panel replaces the form, the next item hides, and the account
        // page's entry reads bound and is disabled.
        await(() -> shown(bind.findViewById(R.id.ll_phoneBindOk)));
        assertEquals("已绑定手机号：13900000009", view(bind, R.id.tv_bindPhoneNumber).getText().toString());
        assertFalse(shown(view(bind, R.id.menu_next)));
        TextView entry = view(safe, R.id.tv_bindPhone);
        assertEquals("已绑定 false", entry.getText() + " " + entry.isEnabled());

        EditPasswodActivity edit = open(EditPasswodActivity.class, click(safe, R.id.ly_editpassword));
        set(edit, R.id.et_oldpwd, "xyz789", R.id.et_newpwd, "new456", R.id.et_newpwd2, "new456");
        // A nonzero unread count lets the test see the password change reset it to 0.
        sfApplication.unreadTotal = 3;
        click(edit, R.id.btn_setpwd);
        // A successful change shows its toast and opens login signed out; afterwards only the new
        // password signs in, with isFinishing marking success.
        await(() -> (next[0] = shadowOf(edit).getNextStartedActivity()) != null);
        assertEquals("密码修改成功 0", toast() + " " + sfApplication.unreadTotal);
        loggedOut(next[0]);
        assertTrue(TestSupport.signIn("13900000009", "new456").isFinishing());
        assertFalse(TestSupport.signIn("13900000009", "xyz789").isFinishing());
    }

    /**
     * A bound phone greys and disables the entry; with the server stopped the status request
     * fails, yet the password row still opens the edit page.
     */
    @Test
    public void boundPhoneIsGreyedAndFailedStatusStillUnlocks() throws Exception {
        TestSupport.signIn("13800000001", "abc123");
        AccountSafeActivity bound = Robolectric.buildActivity(AccountSafeActivity.class).setup().get();
        TextView entry = view(bound, R.id.tv_bindPhone);
        await(() -> !entry.isEnabled());
        assertEquals("已绑定" + bound.getResources().getColor(R.color.mine_font_grey), entry.getText() + "" + entry.getCurrentTextColor());
        server.stop();
        AccountSafeActivity failed = Robolectric.buildActivity(AccountSafeActivity.class).setup().get();
        Intent[] next = new Intent[1];
        await(() -> (next[0] = click(failed, R.id.ly_editpassword)) != null);
        open(EditPasswodActivity.class, next[0]);
    }

    /**
     * Every input rule of the bind page, in the order the page checks them.
     */
    @Test
    public void bindPhoneChecksEachInput() throws Exception {
        TestSupport.signIn("13800000002", "xyz789");
        BindPhoneActivity bind = Robolectric.buildActivity(BindPhoneActivity.class).setup().get();
        // Getting a code first rejects an empty number, then one not of the accepted form.
        expect(bind, R.id.btn_getvalidecode, R.string.tips_input_number);
        expect(bind, R.id.btn_getvalidecode, R.string.str_illegal_number, R.id.et_mobile, "2380000000");
        set(bind, R.id.et_mobile, "13800000001");
        // A number the server rejects gives its check-mobile error and no SMS code is issued.
        click(bind, R.id.btn_getvalidecode);
        await(() -> bind.getString(R.string.error_text_checkmobile).equals(toast()));
        assertNull(ApiServer.lastSmsCode("13800000001"));
        // Next checks number, code and password in that order, each call filling one more field.
        expect(bind, R.id.menu_next, R.string.str_inputphonenumber_tip, R.id.et_mobile, "");
        expect(bind, R.id.menu_next, R.string.str_inputvalidcode_tip, R.id.et_mobile, "13900000009");
        expect(bind, R.id.menu_next, R.string.str_inputpwd_tip, R.id.et_validecode, "123456");
        set(bind, R.id.et_password, "xyz789");
        // A made-up code is refused by the server, while the form stays shown and usable and the
        // success panel stays hidden.
        click(bind, R.id.menu_next);
        await(() -> "验证码错误".equals(toast()));
        assertTrue(shown(view(bind, R.id.menu_next)) && view(bind, R.id.menu_next).isEnabled());
        assertFalse(shown(bind.findViewById(R.id.ll_phoneBindOk)));
        // The first reply of the code request is let through before the server stops, and the flow
        // then ends with the get-code failure tip.
        click(bind, R.id.btn_getvalidecode);
        stopOnAnswer();
        await(() -> bind.getString(R.string.str_getvalidcode_failed).equals(toast()));
    }

    /**
     * Every input rule of the password page, in the order the page checks them.
     */
    @Test
    public void changePasswordChecksEachInput() throws Exception {
        TestSupport.signIn("13800000002", "xyz789");
        EditPasswodActivity edit = Robolectric.buildActivity(EditPasswodActivity.class).setup().get();
        // Checks run as old, new, confirmation, match, then strength; "abcdef" has letters but no
        // digit and is refused with the strength tip.
        expect(edit, R.id.btn_setpwd, R.string.str_input_oldpwd);
        expect(edit, R.id.btn_setpwd, R.string.str_input_newpwd, R.id.et_oldpwd, "wrong1");
        expect(edit, R.id.btn_setpwd, R.string.str_input_newpwd2, R.id.et_newpwd, "abcdef");
        expect(edit, R.id.btn_setpwd, R.string.str_illegalpwd, R.id.et_newpwd2, "abcdeg");
        expect(edit, R.id.btn_setpwd, R.string.str_pwd_tips, R.id.et_newpwd2, "abcdef");
        set(edit, R.id.et_newpwd, "new456", R.id.et_newpwd2, "new456");
        // A wrong old password passes the local checks and is refused by the server.
        click(edit, R.id.btn_setpwd);
        await(() -> "原密码错误".equals(toast()));
        set(edit, R.id.et_oldpwd, "xyz789");
        click(edit, R.id.btn_setpwd);
        // The server stops once the change reply is queued, yet the page still finishes and signs
        // out, so that outcome does not depend on a later request.
        stopOnAnswer();
        await(edit::isFinishing);
        loggedOut(shadowOf(edit).getNextStartedActivity());
    }
}
