/*
 * Chooses at launch between the countdown and the no-network notice. With a connected active
 * network SplashTask takes over. Otherwise a dialog opens that cannot be cancelled, and its Retry
 * and Exit buttons go to SplashButtonListener. SplashTask sets startTime and reads duration, and
 * continueToMain hands over to the main screen.
 */
package com.lady.ivpn.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.widget.ProgressBar;

import app.ui.BaseLocaleActivity;
import app.ui.SplashButtonListener;

import com.lady.ivpn.R;

import launch.SplashTask;

/**
 * The launcher screen: a countdown with a progress bar, then the main screen. Without a network a
 * notice offers Retry and Exit instead.
 */
public final class SplashActivity extends BaseLocaleActivity {
    public Dialog noticeDialog;
    /**
     * True once the notice has been shown; the tests expect a retry that finds a network to clear
     * it again.
     */
    public boolean dialogShown;
    public long startTime;
    /**
     * Countdown length in milliseconds, read by SplashTask for its timer.
     */
    public final long duration = 3000L;
    public ProgressBar progressBar;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_splash);
        this.progressBar = findViewById(R.id.progress);
        proceed(this);
    }

    public void proceed(SplashActivity activity) {
        NetworkInfo network = ((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        if (network != null && network.isConnected()) {
            new SplashTask(activity).run();
            return;
        }
        activity.noticeDialog = new Dialog(activity);
        activity.noticeDialog.setContentView(R.layout.dialog_notice);
        // Cannot be cancelled, so only Retry or Exit can close it.
        activity.noticeDialog.setCancelable(false);
        activity.noticeDialog.findViewById(R.id.retry).setOnClickListener(new SplashButtonListener(activity, 0));
        activity.noticeDialog.findViewById(R.id.exit).setOnClickListener(new SplashButtonListener(activity, 1));
        activity.noticeDialog.show();
        activity.dialogShown = true;
    }

    public void continueToMain() {
        startActivity(new Intent(this, MainActivity.class));
        // Finishing removes the splash from the back stack, so Back does not return to it.
        finish();
    }
}
