/*
 * Wraps every test in a snapshot and restore of the cached remote config, and adds looper helpers.
 * idleFor advances the paused main looper, and waitFor mixes real sleeps with looper runs for work
 * done on other threads.
 */
package com.lady.ivpn;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.lady.ivpn.activity.MainActivity;

import config.AppSettings;

import java.time.Duration;
import java.util.Iterator;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Runs each test in the app as Robolectric starts it, with the parsed remote config restored after it. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    private String remoteConfig;

    @Before
    public void keepRemoteConfig() {
        // AppSettings already has its context here, because Robolectric creates the application
        // before the test runs.
        remoteConfig = AppSettings.getRemoteConfig().toString();
    }

    @After
    public void restoreRemoteConfig() throws Exception {
        // Restores the cached object in place, because AppSettings hands out that object and has
        // no setter. Removing each key through the iterator empties it before the saved keys are
        // copied back.
        JSONObject config = AppSettings.getRemoteConfig();
        JSONObject saved = new JSONObject(remoteConfig);
        for (Iterator<String> keys = config.keys(); keys.hasNext(); keys.remove()) {
            keys.next();
        }
        for (Iterator<String> keys = saved.keys(); keys.hasNext(); ) {
            String key = keys.next();
            config.put(key, saved.get(key));
        }
    }

    static MainActivity startMain() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    // Runs the main looper until work from other threads has made the condition true.
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // At most 500 passes of 20 ms, about ten seconds, and each pass runs what other threads
        // have posted to the main looper.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            idleFor(0);
        }
        if (!condition.getAsBoolean()) {
            throw new AssertionError("timed out");
        }
    }
}
