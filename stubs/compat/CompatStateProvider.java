// Stand-in for AppCompat's saved-state provider; with no AppCompat delegate there is no state to keep.
package compat;

import android.app.Activity;
import android.os.Bundle;

public final class CompatStateProvider {
    public CompatStateProvider(Activity activity) {
    }

    public Bundle saveState() {
        return new Bundle();
    }
}
