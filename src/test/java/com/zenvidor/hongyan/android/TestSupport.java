package com.zenvidor.hongyan.android;

import android.app.Activity;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.zenvidor.hongyan.android.function.account.LoginActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import io.rong.imkit.RongIM;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.concurrent.Callable;

import stubserver.ApiServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Test helpers: the API stand-in per test, waiting on the main looper, sign-in, singleton reset. */
public final class TestSupport {
    private TestSupport() {
    }

    /**
     * Restarts the API stand-in with fresh data and forgets the app's singletons of the last test. The running
     * server's stop is kept in the system properties, which every Robolectric sandbox shares.
     */
    public static ApiServer startServer() {
        Object running = System.getProperties().get("stubserver.stop");
        // There is nothing to stop on the first run.
        if (running != null) {
            ((Runnable) running).run();
        }
        // Every static, non-final reference field is nulled, so these singletons are built again
        // on next use; final and primitive statics keep their values.
        resetSingletons("de.greenrobot.event.EventBus", "io.rong.imkit.RongIM", "io.rong.imlib.RongIMClient",
                "com.zenvidor.hongyan.android.function.account.AccountManager",
                "com.zenvidor.hongyan.android.common.ConfigLoader",
                "com.zenvidor.hongyan.android.function.voicechat.RoomManager",
                "com.zenvidor.hongyan.android.function.message.core.MessageConnection",
                "com.zenvidor.hongyan.android.function.common.AudioCacheManager");
        // RongIM is set up again because its statics were just cleared.
        RongIM.init(RuntimeEnvironment.getApplication());
        // The port is taken from the app's API base URL, so the app's requests reach this server.
        ApiServer server = ApiServer.start(Uri.parse(RuntimeEnvironment.getApplication().getString(R.string.api_base_url)).getPort());
        System.getProperties().put("stubserver.stop", (Runnable) server::stop);
        return server;
    }

    private static void resetSingletons(String... classNames) {
        for (String name : classNames) {
            try {
                Class<?> c = Class.forName(name);
                for (Field f : c.getDeclaredFields()) {
                    int m = f.getModifiers();
                    // Static finals cannot be set this way, and primitives cannot hold null.
                    if (Modifier.isStatic(m) && !Modifier.isFinal(m) && !f.getType().isPrimitive()) {
                        f.setAccessible(true);
                        f.set(null, null);
                    }
                }
            } catch (ReflectiveOperationException e) {
                // A listed class that cannot be found or set fails the setup at once.
                throw new IllegalStateException(e);
            }
        }
    }

    /** Runs the main looper until the condition holds (network answers arrive on worker threads). */
    public static void await(Callable<Boolean> condition) throws Exception {
        // The condition gets 10 s of wall time, checked after each looper pass; the 10 ms sleeps
        // let worker threads post their results.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(10);
        }
    }

    /** Waits until an answer of the API stand-in waits on the main looper. */
    public static void awaitAnswer() throws Exception {
        // This waits up to 1000 × 10 ms, about 10 s, and returns without failing if nothing
        // arrives.
        for (int i = 0; i < 1000 && shadowOf(Looper.getMainLooper()).isIdle(); i++) {
            Thread.sleep(10);
        }
    }

    /** Signs in through the login screen; returns it once it has opened the next screen. */
    public static Activity signIn(String phone, String password) throws Exception {
        // Earlier toasts are cleared so that one from a previous sign-in is not taken as this
        // result.
        ShadowToast.reset();
        final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_phone)).setText(phone);
        ((EditText) login.findViewById(R.id.et_password)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
        // Finishing means success and a toast means failure; callers tell them apart by the next
        // started activity.
        await(() -> login.isFinishing() || ShadowToast.getLatestToast() != null);
        return login;
    }

    public static String toast() {
        // This is null when no toast has been shown.
        return ShadowToast.getTextOfLatestToast();
    }

    public static boolean shown(View v) {
        // Checks only the view's own visibility, not its parents'.
        return v.getVisibility() == View.VISIBLE;
    }
}
