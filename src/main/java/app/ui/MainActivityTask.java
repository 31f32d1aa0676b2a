/*
 * Runnable steps of MainActivity's connection flow, selected by mode. Mode 0 starts a background
 * worker and a 120-second TimeoutTimer, and that timer later runs mode 1. Mode 1 either completes
 * a successful connection or retries or gives up. After a success it posts mode 2, which re-posts
 * itself every second to update the session timer. Any mode above 2 checks the connection while an
 * attempt is in progress. All modes share state through MainActivity fields such as
 * connectionState, isConnecting, retryCount and timeoutTimer.
 */
package app.ui;

import android.app.Dialog;
import android.os.Handler;
import android.widget.Toast;

import com.lady.ivpn.R;
import com.lady.ivpn.activity.MainActivity;

import config.AppSettings;

import java.util.Locale;

import org.json.JSONException;

import text.StringDecoder;

import vpn.VpnController;

import worker.WorkerTask;

public final class MainActivityTask implements Runnable {
    public final int mode;
    public final MainActivity activity;

    public MainActivityTask(MainActivity mainActivity, int mode) {
        this.mode = mode;
        this.activity = mainActivity;
    }

    @Override
    public final void run() {
        int mode = this.mode;
        MainActivity mainActivity = this.activity;
        switch (mode) {
            case 0:
                // The worker receives this task. The timer is stored on the activity so that its
                // onTick can cancel it once the state check fires.
                new Thread(new WorkerTask(6, this)).start();
                TimeoutTimer timeoutTimer = new TimeoutTimer(this);
                mainActivity.timeoutTimer = timeoutTimer;
                timeoutTimer.start();
                return;
            case 1:
                // A connectionState that is empty or equals either decoded value counts as not yet
                // connected; any other value counts as connected.
                if (!mainActivity.connectionState.equals(StringDecoder.decode(-15302820352811L))
                        && !mainActivity.connectionState.isEmpty()
                        && !mainActivity.connectionState.equals(StringDecoder.decode(-15315705254699L))) {
                    Dialog dialog = mainActivity.progressDialog;
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    mainActivity.isConnecting = false;
                    mainActivity.statusText.setText(mainActivity.getString(R.string.connected));
                    mainActivity.statusText.setTextColor(mainActivity.getColor(R.color.green));
                    mainActivity.onConnected();
                    // Stores the current time in milliseconds as a string, the form that mode 2
                    // parses back with Long.parseLong to get elapsed seconds.
                    AppSettings.putString(StringDecoder.decode(-24708798731051L), String.valueOf(System.currentTimeMillis()));
                    mainActivity.awaitingConnection = false;
                    try {
                        // The rate prompt runs only when the remote flag is nonzero and a stored
                        // boolean is false. Once the stored count reaches the remote threshold, 1
                        // is written and the dialog is shown; otherwise the count read is stored
                        // plus one. A JSONException skips this block, but the timer below is still
                        // posted.
                        if (AppSettings.getRemoteConfig().getInt(StringDecoder.decode(-24627194352427L)) != 0) {
                            if (!AppSettings.getBoolean(StringDecoder.decode(-24567064810283L), false)) {
                                int connectCount = AppSettings.getInt(1, StringDecoder.decode(-24575654744875L));
                                if (connectCount >= AppSettings.getRemoteConfig().getInt(StringDecoder.decode(-24528410104619L))) {
                                    AppSettings.putInt(1, StringDecoder.decode(-24433920824107L));
                                    mainActivity.showRateDialog(mainActivity);
                                } else {
                                    String countKey = StringDecoder.decode(-24386676183851L);
                                    AppSettings.putInt(AppSettings.getInt(1, StringDecoder.decode(-24201992590123L)) + 1, countKey);
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Starts the once-per-second timer loop of mode 2 on the activity's handler.
                    mainActivity.handler.post(new MainActivityTask(mainActivity, 2));
                    return;
                }
                try {
                    // Gives up when retryCount reaches the remote limit minus one. With a limit of
                    // 3, counts 0 and 1 retry and count 2 stops, so at most two retries follow the
                    // first attempt.
                    if (mainActivity.retryCount >= AppSettings.getRemoteConfig().getInt(StringDecoder.decode(-15199741137707L)) - 1) {
                        Dialog dialog2 = mainActivity.progressDialog;
                        if (dialog2 != null) {
                            dialog2.dismiss();
                        }
                        Toast.makeText(mainActivity, StringDecoder.decode(-15131021660971L), Toast.LENGTH_LONG).show();
                        // Clears connectRequested so that the next tap on the connect button is
                        // not blocked by its repeat-tap guard.
                        mainActivity.connectRequested = false;
                        VpnController.disconnect(mainActivity);
                        mainActivity.isConnecting = false;
                        return;
                    }
                    // Retries only while the attempt is still marked as connecting; otherwise this
                    // pass does nothing.
                    if (mainActivity.isConnecting) {
                        mainActivity.retryCount++;
                        mainActivity.retryConnect();
                        return;
                    }
                    return;
                } catch (JSONException e) {
                    e.printStackTrace();
                    return;
                }
            case 2:
                Handler handler = mainActivity.handler;
                if (mainActivity.isConnected) {
                    try {
                        // A nonzero remote flag selects a countdown. Elapsed seconds are compared
                        // with a remote limit, and reaching it disconnects and posts a
                        // notification without re-posting, which ends the loop.
                        if (AppSettings.getRemoteConfig().getInt(StringDecoder.decode(-15027942445867L)) != 0) {
                            int elapsedSeconds = (int) (System.currentTimeMillis() - Long.parseLong(AppSettings.getString(StringDecoder.decode(-14972107871019L), StringDecoder.decode(-14890503492395L)))) / 1000;
                            if (elapsedSeconds >= AppSettings.getRemoteConfig().getInt(StringDecoder.decode(-14881913557803L))) {
                                VpnController.disconnect(mainActivity);
                                new NotificationTask().execute(new String[0]);
                                return;
                            }
                            // Splits the remaining seconds into hours, minutes and seconds; for
                            // example, 3725 gives 1, 2 and 5.
                            int remaining = AppSettings.getRemoteConfig().getInt(StringDecoder.decode(-15822511395627L)) - elapsedSeconds;
                            int hours = remaining / 3600;
                            int minutes = (remaining % 3600) / 60;
                            int seconds = remaining % 60;
                            String format = StringDecoder.decode(-15766676820779L);
                            Locale locale = Locale.getDefault();
                            mainActivity.timerText.setText(String.format(locale, format, hours, minutes, seconds));
                        } else {
                            // Without the flag, the timer counts up from the stored connect time
                            // instead of down.
                            int elapsedSeconds2 = (int) (System.currentTimeMillis() - Long.parseLong(AppSettings.getString(StringDecoder.decode(-15702252311339L), StringDecoder.decode(-15723727147819L)))) / 1000;
                            int hours2 = elapsedSeconds2 / 3600;
                            int minutes2 = (elapsedSeconds2 % 3600) / 60;
                            int seconds2 = elapsedSeconds2 % 60;
                            String format2 = StringDecoder.decode(-15612057998123L);
                            Locale locale2 = Locale.getDefault();
                            mainActivity.timerText.setText(String.format(locale2, format2, hours2, minutes2, seconds2));
                        }
                        // Re-posts this same runnable, so the loop runs only while isConnected
                        // stays true and stops on the first run after it turns false.
                        handler.postDelayed(this, 1000L);
                        return;
                    } catch (JSONException e) {
                        e.printStackTrace();
                        return;
                    }
                }
                return;
            default:
                // Modes above 2 forward to checkConnection only while an attempt is in progress.
                if (mainActivity.isConnecting) {
                    mainActivity.checkConnection();
                    return;
                }
                return;
        }
    }
}
