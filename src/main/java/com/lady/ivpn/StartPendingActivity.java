package com.lady.ivpn;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.lady.ivpn.activity.SplashActivity;

/**
 * Opened by the time-limit notification: starts the app from its splash.
 */
public final class StartPendingActivity extends Activity {
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        startActivity(new Intent(this, SplashActivity.class));
        // Finishes at once, so this bridge screen never stays on the back stack.
        finish();
    }
}
