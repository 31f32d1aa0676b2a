/*
 * Launches the app's launcher activity under Robolectric and prints what it shows. It then lets
 * the main looper run three simulated seconds so the splash screen can act, prints it again, and
 * opens and prints the activity it started. Printing walks each window's view tree depth-first and
 * writes visible, non-empty texts and visible progress bars.
 */
package com.lady.ivpn;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Starts the app as the phone's launcher would and prints each screen it shows. */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.lady.ivpn");
        Activity splash = open(launch);
        // Advances the paused main looper's clock, running every posted task due within three
        // seconds, such as a delayed hand-over to the next screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        print(splash);
        open(shadowOf(splash).getNextStartedActivity());
    }

    private static Activity open(Intent intent) throws Exception {
        // The intent names its target only by class name, and buildActivity needs a Class, so it
        // is loaded reflectively; asSubclass throws if the class is not an Activity.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        print(activity);
        return activity;
    }

    private static void print(Activity activity) {
        // ", finished" marks an activity that has called finish, as a splash screen does after
        // handing over.
        System.out.println("== " + activity.getClass().getSimpleName() + " (" + activity.getTitle() + ")" + (activity.isFinishing() ? ", finished" : ""));
        print(activity.getWindow().getDecorView());
    }

    private static void print(View view) {
        // isShown needs the view and all its ancestors visible and attached, so texts inside
        // hidden groups are skipped even though the loop below still descends into those groups.
        if (view instanceof TextView && view.isShown() && ((TextView) view).length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        } else if (view instanceof ProgressBar && view.isShown()) {
            System.out.println("  progress " + ((ProgressBar) view).getProgress() + "%");
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
