/*
 * Hands the application context to AppSettings before any setting is read.
 */
package com.lady.ivpn;

import android.app.Application;

import config.AppSettings;

public final class App extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        AppSettings.appContext = this;
    }
}
