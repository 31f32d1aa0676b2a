// Stand-in for AppCompat's context listener; with no AppCompat delegate to install it has nothing to do.
package compat;

import android.app.Activity;
import android.content.Context;

public final class CompatContextListener {
    public CompatContextListener(Activity activity) {
    }

    public void onContextAvailable(Context context) {
    }
}
