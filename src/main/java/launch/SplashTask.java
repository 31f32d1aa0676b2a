/*
 * Runs from SplashActivity.proceed. When the remote config's update flag is true, it shows a
 * dialog with four buttons that cannot be cancelled and stops there, so startTime stays 0 and no
 * countdown starts. Otherwise it records the start time and starts a TimeoutTimer for the
 * activity's duration.
 */
package launch;

import android.app.Dialog;

import app.ui.SplashClickListener;
import app.ui.TimeoutTimer;

import com.lady.ivpn.R;
import com.lady.ivpn.activity.SplashActivity;

import config.AppSettings;

/**
 * Shows the update dialog when the remote config asks for an update; otherwise starts the splash
 * countdown.
 */
public final class SplashTask implements Runnable {
    public final SplashActivity activity;

    public SplashTask(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        // optBoolean reads a missing key as false, so the countdown is what happens by default.
        if (AppSettings.getRemoteConfig().optBoolean("update")) {
            Dialog dialog = new Dialog(this.activity);
            dialog.setContentView(R.layout.dialog_update);
            dialog.setCancelable(false);
            int[] buttons = {R.id.update, R.id.website, R.id.store, R.id.exit};
            for (int i = 0; i < buttons.length; i++) {
                // Each SplashClickListener gets the button's index in this array.
                dialog.findViewById(buttons[i]).setOnClickListener(new SplashClickListener(this, i));
            }
            dialog.show();
            return;
        }
        this.activity.startTime = System.currentTimeMillis();
        new TimeoutTimer(this, this.activity.duration).start();
    }
}
