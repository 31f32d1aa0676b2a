/*
 * CountDownTimer serving two flows, where the constructor used fixes both the mode and the target
 * type. The SplashTask constructor gives mode 1: each 300 ms tick updates the splash progress bar,
 * and on finish it calls continueToMain unless an interstitial is showing. The MainActivityTask
 * constructor gives mode 0: a 120-second timer ticking every 5 seconds that hands control to
 * MainActivityTask mode 1.
 */
package app.ui;

import android.os.CountDownTimer;

import com.lady.ivpn.activity.MainActivity;
import com.lady.ivpn.activity.SplashActivity;
import com.lady.ivpn.util.AdUtils;

import launch.SplashTask;

import text.StringDecoder;

public final class TimeoutTimer extends CountDownTimer {
    public final int mode;
    public final Runnable target;

    public TimeoutTimer(SplashTask splashTask, long millis) {
        super(millis, 300L);
        this.mode = 1;
        this.target = splashTask;
    }

    @Override
    public final void onFinish() {
        switch (this.mode) {
            case 1:
                // While an interstitial is on screen, the timer ends without calling
                // continueToMain.
                if (!AdUtils.mInterstitialAdIsShowing) {
                    ((SplashTask) this.target).activity.continueToMain();
                    return;
                }
                return;
            default:
                return;
        }
    }

    @Override
    public final void onTick(long millisUntilFinished) {
        switch (this.mode) {
            case 0:
                MainActivity mainActivity = ((MainActivityTask) this.target).activity;
                // The first tick fires at start with about 120000 ms left, so the check first
                // applies near 115000 ms. Once connectionState differs from the decoded value, the
                // timer cancels itself and runs mode 1 on the UI thread.
                if (millisUntilFinished <= 115000 && !mainActivity.connectionState.equals(StringDecoder.decode(-19902730326827L))) {
                    mainActivity.timeoutTimer.cancel();
                    mainActivity.runOnUiThread(new MainActivityTask(mainActivity, 1));
                    return;
                }
                return;
            default:
                SplashActivity splashActivity = ((SplashTask) this.target).activity;
                // Progress is elapsed time as a percentage of duration, clamped to 100; for
                // example, 1500 ms of a 3000 ms duration gives 50. A duration of 0 throws
                // ArithmeticException.
                int progress = (int) (((System.currentTimeMillis() - splashActivity.startTime) * 100) / splashActivity.duration);
                int clamped = progress > 100 ? 100 : progress;
                splashActivity.progressBar.setProgress(clamped);
                return;
        }
    }

    public TimeoutTimer(MainActivityTask mainActivityTask) {
        // onFinish does nothing in mode 0, so if the state never changes within 120 seconds, mode
        // 1 is never run from here.
        super(120000L, 5000L);
        this.mode = 0;
        this.target = mainActivityTask;
    }
}
