/*
 * Runs the main screen. onCreate binds the views, gives each button a MainClickListener by index,
 * and registers the VPN permission launcher and the consent callback, both through one
 * MainActivityResultHandler. Connection attempts run as MainActivityTask objects, posted to or run
 * on the main-thread handler, and they share the public flags isConnecting, isConnected and
 * retryCount with this class. VPN engine states arrive through VpnController's listener and are
 * replayed on the main thread. During an attempt a task judges each state; otherwise an empty
 * state resets the screen to disconnected. The chosen server is kept in AppSettings under
 * SERVER_KEY.
 */
package com.lady.ivpn.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import animation.AnimationView;

import app.ui.BaseLocaleActivity;
import app.ui.DialogClickListener;
import app.ui.MainActivityResultHandler;
import app.ui.MainActivityTask;
import app.ui.MainClickListener;
import app.ui.TimeoutTimer;

import com.lady.ivpn.R;

import config.AppSettings;

import consent.ConsentHelper;

import text.StringDecoder;

import vpn.VpnController;

/**
 * The main screen: connect and disconnect, the session timer, and the settings and link buttons.
 */
public class MainActivity extends BaseLocaleActivity {
    /**
     * Used both as the preference key and as the result extra that ServerListActivity returns, so
     * both sides must use this constant.
     */
    public static final String SERVER_KEY = "server";
    /**
     * Bound to the main looper, so anything posted here, engine states included, runs on the UI
     * thread.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    public boolean pendingAction;
    public boolean awaitingConnection;
    public boolean connectRequested;
    public boolean isConnecting;
    public boolean isConnected;
    /**
     * Attempts made in the current connection; only startConnection resets it. The
     * failing-connection test expects it to reach 2 before the attempt gives up.
     */
    public int retryCount;
    /**
     * Last state reported by the engine; it starts empty, which onVpnState treats as no tunnel.
     */
    public String connectionState = "";
    public AlertDialog alertDialog;
    public Dialog progressDialog;
    public TimeoutTimer timeoutTimer;
    public ConsentHelper consentHelper;
    public ActivityResultLauncher<Intent> vpnPermissionLauncher;
    public TextView statusText;
    public TextView timerText;
    public View connectButton;
    public View connectingView;
    public View idleView;
    public AnimationView connectAnimation;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_main);
        this.statusText = findViewById(R.id.status);
        this.timerText = findViewById(R.id.timer);
        this.connectButton = findViewById(R.id.connect);
        this.connectingView = findViewById(R.id.connecting);
        this.idleView = findViewById(R.id.idle);
        this.connectAnimation = findViewById(R.id.connect_animation);
        // Each listener gets the button's position in this array as its index, so reordering the
        // array changes which action a button runs.
        int[] buttons = {R.id.language, R.id.servers, R.id.share, R.id.rate, R.id.contact, R.id.website, R.id.more};
        for (int i = 0; i < buttons.length; i++) {
            findViewById(buttons[i]).setOnClickListener(new MainClickListener(this, i));
        }
        // The connect button takes index 7, one past the seven listed buttons, so its index never
        // matches theirs.
        this.connectButton.setOnClickListener(new MainClickListener(this, 7));
        MainActivityResultHandler resultHandler = new MainActivityResultHandler(this);
        // Registered in onCreate because a launcher must be registered before the activity starts;
        // the same handler also serves the consent update below.
        this.vpnPermissionLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), resultHandler);
        this.consentHelper = new ConsentHelper(this);
        this.consentHelper.info.update(resultHandler::refreshPrivacyOptionsMenu);
        // Posting makes onVpnState, which touches views, run on the main looper whatever thread
        // reports the state.
        VpnController.setListener(state -> this.handler.post(() -> onVpnState(state)));
    }

    // The connection attempt, started once the ad step is over.
    public void startConnection() {
        // Set before posting so that states arriving in the meantime go to the task instead of
        // being treated as a disconnect.
        this.isConnecting = true;
        this.retryCount = 0;
        this.handler.post(new MainActivityTask(this, 0));
    }

    public void retryConnect() {
        // Unlike startConnection it leaves retryCount alone, so the count carries across retries.
        this.handler.post(new MainActivityTask(this, 0));
    }

    // Cancels the watchdog and judges the connection at once.
    public void checkConnection() {
        // Needs timeoutTimer to be set already, since onCreate never creates it; cancelling first
        // keeps the watchdog from judging the same attempt a second time.
        this.timeoutTimer.cancel();
        new MainActivityTask(this, 1).run();
    }

    public void onConnected() {
        this.isConnected = true;
        // Only the connecting view is hidden; idleView keeps whatever visibility it had.
        this.connectingView.setVisibility(View.GONE);
    }

    // A state reported by the VPN engine. Outside a connection attempt an empty state means the
    // tunnel is down.
    private void onVpnState(String state) {
        this.connectionState = state;
        if (this.isConnecting) {
            // While an attempt is in progress every state, the empty one included, goes to the
            // task.
            new MainActivityTask(this, 3).run();
        } else if (state.isEmpty()) {
            // Reached only for an empty state outside an attempt; non-empty states there are just
            // stored in connectionState.
            this.isConnected = false;
            this.statusText.setText(R.string.disconnected);
            this.idleView.setVisibility(View.VISIBLE);
            this.connectingView.setVisibility(View.GONE);
        }
    }

    /**
     * Works on the activity it is given rather than on this. The positive button opens the decoded
     * prefix followed by the package name, for example the prefix plus com.lady.ivpn; the negative
     * button is handled by DialogClickListener with index 1.
     */
    public void showRateDialog(MainActivity activity) {
        activity.alertDialog = new AlertDialog.Builder(activity, R.style.AlertDialog)
                .setTitle(R.string.rate)
                .setPositiveButton(R.string.rate, (dialog, which) ->
                        AppSettings.openLink(activity, StringDecoder.decode(-19172585886507L) + activity.getPackageName()))
                .setNegativeButton(R.string.later, new DialogClickListener(activity, 1))
                .create();
        activity.alertDialog.show();
    }

    // The chosen host:port, by default the first of the server list.
    public String getServer() {
        // Falls back to the first entry of R.array.servers until a server has been stored.
        return AppSettings.getString(SERVER_KEY, getResources().getStringArray(R.array.servers)[0]);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 100 is the request code the servers button uses. A cancelled pick leaves the stored
        // server unchanged.
        if (requestCode == 100 && resultCode == RESULT_OK) {
            AppSettings.putString(SERVER_KEY, data.getStringExtra(SERVER_KEY));
        }
    }
}
