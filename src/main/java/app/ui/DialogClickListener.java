/*
 * Handles dialog clicks, with the mode choosing the action: mode 0 stores the tapped item position
 * and recreates MainActivity, and any other mode dismisses the activity's alertDialog.
 */
package app.ui;

import android.content.DialogInterface;

import com.lady.ivpn.activity.MainActivity;

import config.AppSettings;

import text.StringDecoder;

public final class DialogClickListener implements DialogInterface.OnClickListener {
    public final int mode;
    public final MainActivity activity;

    public DialogClickListener(MainActivity mainActivity, int mode) {
        this.mode = mode;
        this.activity = mainActivity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        switch (this.mode) {
            case 0:
                MainActivity mainActivity = this.activity;
                mainActivity.pendingAction = false;
                // `which` is the position of the tapped single-choice item, so it is saved as an
                // index in the same order the dialog listed.
                AppSettings.putInt(which, StringDecoder.decode(-15393014666027L));
                mainActivity.recreate();
                dialogInterface.dismiss();
                break;
            default:
                this.activity.alertDialog.dismiss();
                break;
        }
    }
}
