/*
 * Handles activity results for MainActivity and refreshes its options menu from consent state.
 * When the launched screen returns RESULT_OK, onActivityResult triggers the connect button again.
 * refreshPrivacyOptionsMenu reads the stored privacy-options status after checking the consent
 * store's ready flag, and invalidates the menu only when the status is required.
 */
package app.ui;

import android.app.Activity;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import com.lady.ivpn.activity.MainActivity;

import consent.ConsentStore;

public final class MainActivityResultHandler implements ActivityResultCallback<ActivityResult> {
    public final MainActivity activity;

    public MainActivityResultHandler(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    public void refreshPrivacyOptionsMenu() {
        MainActivity mainActivity = this.activity;
        ConsentStore consentStore = mainActivity.consentHelper.info;
        boolean ready;
        synchronized (consentStore.lock) {
            // Only the ready flag is read under consentStore.lock; the preferences read that
            // follows happens outside the lock.
            ready = consentStore.ready;
        }
        int status;
        // Maps the status to a number: not ready or "UNKNOWN" gives 1, "NOT_REQUIRED" gives 2 and
        // "REQUIRED" gives 3. Any other string throws IllegalArgumentException.
        if (ready) {
            String string = consentStore.storage.preferences.getString("privacy_options_requirement_status", "UNKNOWN");
            if (string == null) {
                throw new NullPointerException("Name is null");
            }
            if (!string.equals("UNKNOWN")) {
                if (string.equals("NOT_REQUIRED")) {
                    status = 2;
                } else {
                    if (!string.equals("REQUIRED")) {
                        throw new IllegalArgumentException("No enum constant com.google.android.ump.ConsentInformation.PrivacyOptionsRequirementStatus.".concat(string));
                    }
                    status = 3;
                }
            } else {
                status = 1;
            }
        } else {
            status = 1;
        }
        if (status == 3) {
            mainActivity.invalidateOptionsMenu();
        }
    }

    @Override
    public void onActivityResult(ActivityResult result) {
        MainActivity mainActivity = this.activity;
        if (result.getResultCode() == Activity.RESULT_OK) {
            // Sound effects are turned off so the simulated tap is silent, then performClick runs
            // the connect button's own listener as if the user had tapped it.
            mainActivity.connectButton.setSoundEffectsEnabled(false);
            mainActivity.connectButton.performClick();
        }
    }
}
