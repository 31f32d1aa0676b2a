/*
 * Drives real connection attempts against a local ServerSocket stored as the chosen server. Each
 * test starts the main screen and points the stored server at the socket's port through the same
 * result path the server list uses. It then checks screen state, stored values and whether the
 * socket saw a connection. ShadowVpnService decides whether the permission prompt appears, and
 * waitFor lets the worker-thread connect and the engine states reach the main looper.
 */
package com.lady.ivpn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.VpnService;
import android.os.Looper;
import android.view.View;

import app.ui.MainActivityTask;
import app.ui.TimeoutTimer;

import com.lady.ivpn.activity.MainActivity;
import com.lady.ivpn.activity.SplashActivity;

import config.AppSettings;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVpnService;

import text.StringDecoder;

public class ConnectTest extends AppTestBase {
    private ServerSocket server;
    private MainActivity main;

    @Before
    public void openServer() throws IOException {
        // Port 0 picks a free port; the 5 s accept timeout stops a missing connection from hanging
        // the test.
        server = new ServerSocket(0, 5, InetAddress.getLoopbackAddress());
        server.setSoTimeout(5000);
        main = startMain();
        String address = InetAddress.getLoopbackAddress().getHostAddress() + ":" + server.getLocalPort();
        shadowOf(main).callOnActivityResult(100, Activity.RESULT_OK, new Intent().putExtra(MainActivity.SERVER_KEY, address));
    }

    @After
    public void closeServer() throws IOException {
        server.close();
    }

    private void connect() throws Exception {
        // A null prepare result means VPN permission is already granted, so no prompt is started.
        ShadowVpnService.setPrepareResult(null);
        main.connectButton.performClick();
        waitFor(() -> main.isConnected);
    }

    private void assertIdle() {
        assertFalse(main.isConnected || main.isConnecting);
        assertEquals(main.getString(R.string.disconnected), main.statusText.getText().toString());
        assertEquals(View.VISIBLE, main.idleView.getVisibility());
        assertEquals(View.GONE, main.connectingView.getVisibility());
    }

    @Test
    public void connectWithPermissionReachesConnected() throws Exception {
        ShadowVpnService.setPrepareResult(null);
        main.connectButton.performClick();
        // The second tap lands while connecting; the accept timeout later shows that it opened no
        // second socket.
        main.connectButton.performClick();
        int yellow = main.getColor(R.color.yellow);
        assertEquals(main.getString(R.string.connecting), main.statusText.getText().toString());
        assertEquals(yellow, main.statusText.getCurrentTextColor());
        assertEquals(yellow, main.connectAnimation.drawable.getColor());
        assertEquals(View.VISIBLE, main.connectingView.getVisibility());
        assertEquals(View.GONE, main.idleView.getVisibility());

        waitFor(() -> main.isConnected);
        // Exactly one connection should reach the socket, so after it a 300 ms accept must time
        // out.
        server.accept().close();
        server.setSoTimeout(300);
        assertThrows(SocketTimeoutException.class, server::accept);
        assertEquals(main.getString(R.string.connected), main.statusText.getText().toString());
        assertEquals(main.getColor(R.color.green), main.statusText.getCurrentTextColor());
        assertEquals(View.GONE, main.connectingView.getVisibility());
        assertNotNull(AppSettings.getString(StringDecoder.decode(-24708798731051L), null));
        // Expects the int stored under this key to be 2 after this single connection.
        assertEquals(2, AppSettings.getInt(0, StringDecoder.decode(-24386676183851L)));
        assertEquals(StringDecoder.decode(-15612057998123L), main.timerText.getText().toString());
    }

    @Test
    public void rateDialogShowsOnceTheConnectCountIsReached() throws Exception {
        // Presetting this stored value to 3 is what lets the one connection below bring up the
        // rate dialog.
        AppSettings.putInt(3, StringDecoder.decode(-24575654744875L));
        connect();
        assertTrue(main.alertDialog.isShowing());
        assertEquals(1, AppSettings.getInt(0, StringDecoder.decode(-24433920824107L)));
    }

    @Test
    public void permissionIsAskedThenTheConnectGoesOn() {
        // Without setPrepareResult(null) the shadow returns a prepare intent, so the tap starts
        // the permission request instead of connecting.
        main.connectButton.performClick();
        assertFalse(main.connectRequested);
        ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        // The started request must be the intent that VpnService.prepare returns.
        assertSame(VpnService.prepare(main), request.intent);

        // A refused permission must leave the screen idle.
        shadowOf(main).receiveResult(request.intent, Activity.RESULT_CANCELED, null);
        assertIdle();

        main.connectButton.performClick();
        // Granting permission before the result is delivered lets the result handler go on to
        // connect.
        ShadowVpnService.setPrepareResult(null);
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        assertFalse(main.connectButton.isSoundEffectsEnabled());
        assertTrue(main.isConnecting);
        assertEquals(main.getString(R.string.connecting), main.statusText.getText().toString());
    }

    @Test
    public void failedConnectRetriesThenGivesUp() throws Exception {
        // Closing the socket first makes every connect fail, so the attempt runs out of retries.
        server.close();
        ShadowVpnService.setPrepareResult(null);
        main.connectButton.performClick();
        waitFor(() -> !main.isConnecting);
        // Runs UI updates that were posted after the flags changed.
        idleFor(0);
        assertEquals(2, main.retryCount);
        assertEquals(StringDecoder.decode(-15131021660971L), ShadowToast.getTextOfLatestToast());
        assertFalse(main.connectRequested);
        assertIdle();
    }

    @Test
    public void watchdogJudgesWhenTheEngineSaysNothing() {
        // Sets up the state of the last retry by hand, so only the watchdog decides the outcome.
        main.isConnecting = true;
        main.retryCount = 2;
        main.timeoutTimer = new TimeoutTimer(new MainActivityTask(main, 0));
        main.timeoutTimer.start();
        // The timeout lies between 4 and 5 seconds: the screen is still connecting at 4 s and has
        // given up by 5 s.
        idleFor(4000);
        assertTrue(main.isConnecting);
        idleFor(1000);
        assertFalse(main.isConnecting);
        assertEquals(StringDecoder.decode(-15131021660971L), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void tapWhileConnectedDisconnectsAndTheNextTapConnects() throws Exception {
        connect();
        Socket tunnel = server.accept();
        main.connectButton.performClick();
        // A read of -1 means the app closed its end of the tunnel socket.
        assertEquals(-1, tunnel.getInputStream().read());
        idleFor(1000);
        assertIdle();
        // Nothing may remain scheduled on the main looper once the screen is disconnected.
        assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());

        main.connectButton.performClick();
        waitFor(() -> main.isConnected);
    }

    @Test
    public void timeLimitDisconnectsAndTheNotificationOpensTheApp() throws Exception {
        connect();
        // Two remote config values and a stored timestamp 20 s in the past are expected to trigger
        // the limit within a second of looper time.
        AppSettings.getRemoteConfig().put(StringDecoder.decode(-15027942445867L), 1).put(StringDecoder.decode(-14881913557803L), 10);
        AppSettings.putString(StringDecoder.decode(-14972107871019L), String.valueOf(System.currentTimeMillis() - 20000));
        idleFor(1000);
        waitFor(() -> !main.isConnected);
        assertIdle();

        // The activity started from the notification must forward to the splash and finish itself.
        StartPendingActivity pending = Robolectric.buildActivity(StartPendingActivity.class).setup().get();
        assertTrue(pending.isFinishing());
        assertEquals(SplashActivity.class.getName(), shadowOf(pending).getNextStartedActivity().getComponent().getClassName());
    }
}
