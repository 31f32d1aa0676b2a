/*
 * Holds a mode and a target Runnable. Only mode 6 acts here: it reads the server from the target's
 * activity and passes the host and port to VpnController.connect.
 */
package worker;

import app.ui.MainActivityTask;

import vpn.VpnController;

/**
 * Work off the UI thread. Mode 6 connects the stored server, given as host:port.
 */
public final class WorkerTask implements Runnable {
    public final int mode;
    public final Runnable target;

    public WorkerTask(int mode, Runnable target) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void run() {
        if (this.mode == 6) {
            String server = ((MainActivityTask) this.target).activity.getServer();
            int colon = server.lastIndexOf(':');
            VpnController.connect(server.substring(0, colon), Integer.parseInt(server.substring(colon + 1)));
        }
    }
}
