// Stand-in for the VPN engine: with no tunnel device here, a TCP connection to the server stands for the tunnel.
package vpn;

import android.content.Context;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

public final class VpnController {
    public interface StateListener {
        void onState(String state);
    }

    private static StateListener listener;
    private static Socket tunnel;

    public static void setListener(StateListener stateListener) {
        listener = stateListener;
    }

    // Reports CONNECTED, or an empty state when the server can't be reached.
    public static void connect(String host, int port) {
        Socket socket = new Socket();
        try {
            socket.connect(new InetSocketAddress(host, port), 10000);
        } catch (IOException e) {
            listener.onState("");
            return;
        }
        synchronized (VpnController.class) {
            close();
            tunnel = socket;
        }
        listener.onState("CONNECTED");
    }

    public static void disconnect(Context context) {
        synchronized (VpnController.class) {
            close();
        }
        listener.onState("");
    }

    private static void close() {
        try {
            if (tunnel != null) {
                tunnel.close();
            }
        } catch (IOException ignored) {
        }
        tunnel = null;
    }
}
