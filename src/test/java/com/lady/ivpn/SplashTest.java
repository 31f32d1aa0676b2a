/*
 * Covers the splash's three outcomes: the countdown into the main screen, the no-network notice
 * with Retry and Exit, and the update dialog with its links. The countdown is steered by shifting
 * the public startTime field. The ad flag and the active network are static or shadow state, and
 * each test sets them back.
 */
package com.lady.ivpn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.lady.ivpn.activity.MainActivity;
import com.lady.ivpn.activity.SplashActivity;
import com.lady.ivpn.util.AdUtils;

import config.AppSettings;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import text.StringDecoder;

public class SplashTest extends AppTestBase {
    private static SplashActivity startSplash() {
        return Robolectric.buildActivity(SplashActivity.class).setup().get();
    }

    @Test
    public void countdownFillsTheProgressBarThenOpensMain() {
        SplashActivity splash = startSplash();
        // Starts the countdown 1.5 s in, so after the next 300 ms tick about 1.8 s of the 3 s have
        // passed, roughly 60 percent, which is within the asserted range.
        splash.startTime = System.currentTimeMillis() - 1500;
        idleFor(300);
        int progress = splash.progressBar.getProgress();
        assertTrue("progress " + progress, progress >= 50 && progress < 100);
        // Pushing startTime a further 6 s back, past the duration, caps the bar at 100.
        splash.startTime -= 6000;
        idleFor(300);
        assertEquals(100, splash.progressBar.getProgress());
        idleFor(3000);
        assertTrue(splash.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void countdownWaitsWhileAnAdIsShowing() {
        // A static flag, reset in finally so later tests are not left waiting.
        AdUtils.mInterstitialAdIsShowing = true;
        try {
            SplashActivity splash = startSplash();
            // 4 s is past the 3000 ms duration, yet nothing may start.
            idleFor(4000);
            assertFalse(splash.isFinishing());
            assertNull(shadowOf(splash).getNextStartedActivity());
        } finally {
            AdUtils.mInterstitialAdIsShowing = false;
        }
    }

    @Test
    public void noticeWithoutNetworkRetriesAndExits() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        // The online info is kept so it can be restored partway through the test.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        SplashActivity splash = startSplash();
        Dialog notice = splash.noticeDialog;
        assertTrue(notice.isShowing() && splash.dialogShown);

        notice.findViewById(R.id.retry).performClick();
        // Retry while still offline replaces the dialog: the old one closes and a new notice is
        // shown.
        assertFalse(notice.isShowing());
        assertTrue(splash.noticeDialog.isShowing() && splash.dialogShown);

        shadowOf(connectivity).setActiveNetworkInfo(online);
        splash.noticeDialog.findViewById(R.id.retry).performClick();
        // Back online, retry clears the flag and starts the countdown, which gives startTime a
        // value.
        assertFalse(splash.dialogShown);
        assertTrue(splash.startTime > 0);

        shadowOf(connectivity).setActiveNetworkInfo(null);
        // Calls proceed directly to reach the notice again for the Exit check.
        splash.proceed(splash);
        splash.noticeDialog.findViewById(R.id.exit).performClick();
        assertTrue(splash.isFinishing());
    }

    @Test
    public void updateDialogOpensItsLinksOrExits() throws Exception {
        // Set before the splash starts, because SplashTask reads it during onCreate.
        AppSettings.getRemoteConfig().put("update", true);
        SplashActivity splash = startSplash();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The update dialog keeps the countdown from starting.
        assertEquals(0, splash.startTime);

        dialog.findViewById(R.id.update).performClick();
        assertEquals("https://example.com/download", shadowOf(splash).getNextStartedActivity().getDataString());
        dialog.findViewById(R.id.website).performClick();
        assertEquals("https://example.com", shadowOf(splash).getNextStartedActivity().getDataString());
        dialog.findViewById(R.id.store).performClick();
        assertEquals(StringDecoder.decode(-19172585886507L) + "com.lady.ivpn", shadowOf(splash).getNextStartedActivity().getDataString());

        // Without this key the update button opens nothing.
        AppSettings.getRemoteConfig().remove(StringDecoder.decode(-22363746587435L));
        dialog.findViewById(R.id.update).performClick();
        assertNull(shadowOf(splash).getNextStartedActivity());

        dialog.findViewById(R.id.exit).performClick();
        assertTrue(splash.isFinishing());
    }
}
