// Stand-in for the consent service's information: no server to ask, so an update only marks it ready.
package consent;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public final class ConsentStore {
    public final Object lock = new Object();
    public boolean ready;
    public final Storage storage;

    public ConsentStore(Context context) {
        this.storage = new Storage(PreferenceManager.getDefaultSharedPreferences(context));
    }

    // The stored privacy_options_requirement_status stays as it is.
    public void update(Runnable onUpdated) {
        synchronized (this.lock) {
            this.ready = true;
        }
        onUpdated.run();
    }

    public static final class Storage {
        public final SharedPreferences preferences;

        public Storage(SharedPreferences preferences) {
            this.preferences = preferences;
        }
    }
}
