/*
 * Click actions for splash screen controls owned by a SplashTask, with the mode choosing the
 * target. Modes 0 and 1 read a string from a nested remote-config object and open it through
 * openLink or openUrl. Mode 2 opens a decoded prefix followed by the package name, and any other
 * mode finishes the activity.
 */
package app.ui;

import android.view.View;

import config.AppSettings;

import launch.SplashTask;

import org.json.JSONException;

import text.StringDecoder;

public final class SplashClickListener implements View.OnClickListener {
    public final int mode;
    public final SplashTask owner;

    public SplashClickListener(SplashTask splashTask, int mode) {
        this.mode = mode;
        this.owner = splashTask;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                try {
                    // A missing object or key throws JSONException, which is printed and leaves
                    // the screen as it was.
                    AppSettings.openLink(this.owner.activity,
                            AppSettings.getRemoteConfig().getJSONObject(StringDecoder.decode(-22363746587435L)).getString(StringDecoder.decode(-22277847241515L)));
                    return;
                } catch (JSONException e) {
                    e.printStackTrace();
                    return;
                }
            case 1:
                try {
                    AppSettings.openUrl(this.owner.activity,
                            AppSettings.getRemoteConfig().getJSONObject(StringDecoder.decode(-20035874313003L)).getString(StringDecoder.decode(-19949974967083L)));
                    return;
                } catch (JSONException e) {
                    e.printStackTrace();
                    return;
                }
            case 2:
                // Appending getPackageName() makes the link specific to the installed package.
                AppSettings.openLink(this.owner.activity, StringDecoder.decode(-19172585886507L) + this.owner.activity.getPackageName());
                return;
            default:
                this.owner.activity.finish();
                return;
        }
    }
}
