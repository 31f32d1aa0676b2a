/*
 * Follows the real launch path: the launcher intent opens the splash, the 3000 ms countdown runs
 * out, and the main screen it starts comes up disconnected.
 */
package com.lady.ivpn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.lady.ivpn.activity.MainActivity;
import com.lady.ivpn.activity.SplashActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class AppTest extends AppTestBase {
    @Test
    public void launcherSplashRunsOutIntoTheMainScreen() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.lady.ivpn");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        // Matches SplashActivity.duration. The splash finishes this way only if a network is
        // reported; without one the notice would keep it open.
        idleFor(3000);
        assertTrue(splash.isFinishing());
        Intent next = shadowOf(splash).getNextStartedActivity();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        assertEquals("Disconnected", main.statusText.getText().toString());
    }
}
