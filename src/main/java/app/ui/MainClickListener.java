/*
 * Click handler for MainActivity's buttons, with the mode choosing the action. Modes 0 and 1 open
 * the language dialog or the server list only while the VPN is neither connecting nor connected,
 * and show a toast otherwise. Modes 2 to 6 share text, fire a URI intent, show the rate dialog or
 * open remote-config links. Every other mode toggles the VPN: it disconnects when connected, and
 * otherwise gets VPN permission, then shows the connecting state and an interstitial ad.
 */
package app.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.net.VpnService;
import android.view.View;
import android.widget.Toast;

import animation.AnimationProperties;

import callback.ValueCallback;

import com.lady.ivpn.R;
import com.lady.ivpn.activity.MainActivity;
import com.lady.ivpn.activity.ServerListActivity;
import com.lady.ivpn.util.AdUtils;

import config.AppSettings;

import keypath.AnimationKeyPath;

import org.json.JSONException;

import text.StringDecoder;

import vpn.VpnController;

public final class MainClickListener implements View.OnClickListener {
    public final int mode;
    public final MainActivity activity;

    public MainClickListener(MainActivity mainActivity, int mode) {
        this.mode = mode;
        this.activity = mainActivity;
    }

    @Override
    public final void onClick(View view) {
        int mode = this.mode;
        MainActivity mainActivity = this.activity;
        switch (mode) {
            case 0:
                if (!mainActivity.isConnecting && !mainActivity.isConnected) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(mainActivity, R.style.AlertDialog);
                    builder.setTitle(StringDecoder.decode(-23879870042923L));
                    // The saved index preselects the matching row, and a choice is handled by
                    // DialogClickListener mode 0.
                    int selected = AppSettings.getInt(0, StringDecoder.decode(-23909934813995L));
                    builder.setSingleChoiceItems(AppSettings.languageNames, selected, new DialogClickListener(mainActivity, 0));
                    Dialog dialog = builder.create();
                    // Forces a left-to-right layout on the dialog so the list keeps one direction
                    // whatever locale is active.
                    dialog.getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
                    dialog.show();
                    return;
                }
                Toast.makeText(mainActivity, R.string.servers_not_available, Toast.LENGTH_LONG).show();
                return;
            case 1:
                if (!mainActivity.isConnecting && !mainActivity.isConnected) {
                    // Request code 100 lets this result be told apart from other activity results.
                    mainActivity.startActivityForResult(new Intent(mainActivity, ServerListActivity.class), 100);
                    return;
                }
                Toast.makeText(mainActivity, R.string.servers_not_available, Toast.LENGTH_LONG).show();
                return;
            case 2:
                try {
                    // Any exception while building or starting the share intent, including a
                    // JSONException from the remote config, is caught and printed, so nothing
                    // visible happens.
                    Intent intent = new Intent(StringDecoder.decode(-15547633488683L));
                    intent.setType(StringDecoder.decode(-15500388848427L));
                    intent.putExtra(StringDecoder.decode(-15418784469803L), AppSettings.getRemoteConfig().getString(StringDecoder.decode(-16372267209515L)));
                    mainActivity.startActivity(Intent.createChooser(intent, StringDecoder.decode(-16380857144107L)));
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            case 3:
                mainActivity.showRateDialog(mainActivity);
                return;
            case 4:
                try {
                    Intent intent2 = new Intent(StringDecoder.decode(-16234828256043L));
                    String prefix = StringDecoder.decode(-16213353419563L);
                    // The intent data is a decoded prefix joined to a remote-config string and
                    // parsed as a URI.
                    intent2.setData(Uri.parse(prefix + AppSettings.getRemoteConfig().getString(StringDecoder.decode(-16105979237163L))));
                    mainActivity.startActivity(Intent.createChooser(intent2, StringDecoder.decode(-16148928910123L)));
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            case 5:
                try {
                    AppSettings.openUrl(mainActivity, AppSettings.getRemoteConfig().getString(StringDecoder.decode(-15268460614443L)));
                    return;
                } catch (JSONException e) {
                    e.printStackTrace();
                    return;
                }
            case 6:
                try {
                    // The link opens only when the remote flag equals exactly 1; any other value
                    // does nothing.
                    if (AppSettings.getRemoteConfig().getInt(StringDecoder.decode(-19915615228715L)) == 1) {
                        AppSettings.openUrl(mainActivity, AppSettings.getRemoteConfig().getString(StringDecoder.decode(-19821125948203L)));
                        return;
                    }
                    return;
                } catch (JSONException e) {
                    e.printStackTrace();
                    return;
                }
            default:
                // A tap while connected disconnects and clears both flags, so the next tap starts
                // a new attempt.
                if (mainActivity.isConnected) {
                    mainActivity.isConnecting = false;
                    mainActivity.connectRequested = false;
                    VpnController.disconnect(mainActivity);
                    return;
                }
                // connectRequested makes repeated taps do nothing while an attempt is already
                // under way.
                if (mainActivity.connectRequested) {
                    return;
                }
                mainActivity.connectRequested = true;
                mainActivity.pendingAction = false;
                mainActivity.awaitingConnection = true;
                // VpnService.prepare returns null when the app already holds VPN permission, so
                // the connecting UI is shown at once. Otherwise it returns an intent for the
                // system consent screen.
                Intent prepare = VpnService.prepare(mainActivity);
                if (prepare == null) {
                    mainActivity.statusText.setText(mainActivity.getString(R.string.connecting));
                    mainActivity.statusText.setTextColor(mainActivity.getResources().getColor(R.color.yellow));
                    AnimationKeyPath keyPath = new AnimationKeyPath(StringDecoder.decode(-23806855598891L));
                    // Recolours the animation layer named by the decoded key path to yellow, to
                    // match the status text.
                    mainActivity.connectAnimation.drawable.addValueCallback(keyPath, AnimationProperties.COLOR, new ValueCallback(mainActivity.getColor(R.color.yellow)));
                    mainActivity.connectingView.setVisibility(View.VISIBLE);
                    mainActivity.idleView.setVisibility(View.GONE);
                    // A stored integer picks the interstitial helper: 0 selects showInterAd and
                    // any other value selects showInterAd2.
                    if (AppSettings.getInt(0, StringDecoder.decode(-22243487503147L)) == 0) {
                        AdUtils.showInterAd(mainActivity, 0);
                        return;
                    } else {
                        AdUtils.showInterAd2(mainActivity);
                        return;
                    }
                }
                // Cleared before the consent screen is launched, so a later click on the connect
                // button passes the repeat-tap guard above.
                mainActivity.connectRequested = false;
                // Requests the VPN permission through the registered result launcher.
                mainActivity.vpnPermissionLauncher.launch(prepare);
                return;
        }
    }
}
