/*
 * Handles the splash notice dialog's buttons: mode 0 dismisses the notice, clears dialogShown and
 * continues through proceed, and any other mode finishes SplashActivity.
 */
package app.ui;

import android.view.View;

import com.lady.ivpn.activity.SplashActivity;

public final class SplashButtonListener implements View.OnClickListener {
    public final int mode;
    public final SplashActivity activity;

    public SplashButtonListener(SplashActivity splashActivity, int mode) {
        this.mode = mode;
        this.activity = splashActivity;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                SplashActivity splashActivity = this.activity;
                splashActivity.noticeDialog.dismiss();
                splashActivity.dialogShown = false;
                splashActivity.proceed(splashActivity);
                return;
            default:
                this.activity.finish();
                return;
        }
    }
}
