/*
 * Robolectric tests of AudioCacheManager and BeautyPropertyRefresher against the ApiServer started
 * before each test. The audio test wraps the manager's executor to count the tasks it submits. An
 * observer records whether each notification ran on the main looper. The refresher tests collect
 * every success map and ApiException in got, in arrival order, and next() takes entries off the
 * front.
 */
package com.zenvidor.hongyan.android.function.common;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.zenvidor.hongyan.android.TestSupport;
import com.zenvidor.hongyan.android.common.ApiUrls;
import com.zenvidor.hongyan.android.function.common.CommonBeautyPropertyRequest.BeautyProperty;
import com.zenvidor.hongyan.android.utils.http.ApiCallbacks.ResultCallback;
import com.zenvidor.hongyan.android.utils.http.ApiException;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;

import stubserver.ApiServer;

import static com.zenvidor.hongyan.android.TestSupport.await;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Audio cache and beauty property polling against the API stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AudioBeautyTest {
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Entries are observer booleans, result maps or ApiExceptions, and the tests remove them from
     * the front.
     */
    private final List<Object> got = new ArrayList<>();
    private ApiServer server;

    @Before
    public void setUp() {
        // Kept so the offline test can stop it and make requests fail.
        server = TestSupport.startServer();
    }

    @Test
    public void audioDownloadsOnceThenComesFromCache() throws Exception {
        AudioCacheManager m = AudioCacheManager.getInstance(app);
        // The real executor is kept so downloads still run; the wrapper only counts each task the
        // manager submits.
        Executor real = m.executor;
        int[] tasks = {0};
        m.executor = r -> {
            tasks[0]++;
            real.execute(r);
        };
        m.addObserver((o, arg) -> got.add(Looper.myLooper() == Looper.getMainLooper()));
        String url = ApiUrls.buildUrl("files/voice.mp3");
        // Both lookups return null, and tasks staying at 1 shows that the repeated lookup of the
        // same URL submitted no second download.
        assertNull(m.getAudioFile(url));
        assertNull(m.getAudioFile(url));
        assertEquals(1, tasks[0]);
        await(() -> got.size() == 1);
        // The observer records true only when it runs on the main looper, so this checks where the
        // notification was delivered.
        assertEquals(true, got.get(0));
        File f = m.getAudioFile(url);
        // The cached copy sits in an audio folder under the app cache dir and holds exactly the
        // bytes the server sends from its files folder.
        assertEquals(new File(app.getCacheDir(), "audio"), f.getParentFile());
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/server/files/voice.mp3")), Files.readAllBytes(f.toPath()));
        String missing = ApiUrls.buildUrl("files/none.mp3");
        // A URL the server answers with 404 still notifies the observer, and the next lookup again
        // returns null.
        assertNull(m.getAudioFile(missing));
        await(() -> got.size() == 2);
        assertNull(m.getAudioFile(missing));
        // Unlike the cached success, the failed URL is fetched again: three tasks in all, followed
        // by a third notification.
        assertEquals(3, tasks[0]);
        await(() -> got.size() == 3);
    }

    @Test
    public void refresherSendsOnlyKeysNotAskedForInTheLastMinute() throws Exception {
        List<String> keys = new ArrayList<>(Arrays.asList("10002", "20001"));
        BeautyPropertyRefresher r = refresher(keys);
        r.start(false);
        // Each key the server knows maps to an object whose online field is the value stored for
        // that key.
        Map<String, BeautyProperty> map = next();
        assertEquals(2, map.size());
        assertEquals(1, map.get("10002").online);
        assertEquals(0, map.get("20001").online);
        // The supplier returns this live list, so the added key is seen on the next start.
        keys.add("20002");
        // Within a minute of the first request, start(false) asks only for the new key.
        r.start(false);
        assertEquals(Collections.singleton("20002"), next().keySet());
        // start(true) sends all three keys again despite the recent request.
        r.start(true);
        assertEquals(3, next().size());
        r.stop();
    }

    @Test
    public void refresherReportsFailureAndStaysIdleOffline() throws Exception {
        BeautyPropertyRefresher r = refresher(Arrays.asList("10002"));
        // With the server stopped, the forced request fails and onFailure puts an ApiException in
        // got.
        server.stop();
        r.start(true);
        await(() -> !got.isEmpty());
        assertTrue(got.remove(0) instanceof ApiException);
        // With no active network, and after the wait plus idling the main looper so that posted
        // callbacks run, got stays empty: nothing is reported offline.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        r.start(true);
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(got.isEmpty());
        r.stop();
    }

    /**
     * Both callbacks append to got, so a test sees successes and failures in arrival order.
     */
    private BeautyPropertyRefresher refresher(List<String> keys) {
        return new BeautyPropertyRefresher(app, () -> keys, new ResultCallback<Map<String, BeautyProperty>>() {
            @Override
            public void onSuccess(Map<String, BeautyProperty> result) {
                got.add(result);
            }

            @Override
            public void onFailure(ApiException e) {
                got.add(e);
            }
        });
    }

    @SuppressWarnings("unchecked")
    private Map<String, BeautyProperty> next() throws Exception {
        // Takes the oldest entry; if that entry is an ApiException, the cast throws
        // ClassCastException.
        await(() -> !got.isEmpty());
        return (Map<String, BeautyProperty>) got.remove(0);
    }
}
