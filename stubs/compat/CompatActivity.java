// Stand-in for the AppCompat activity base: saved-state registry, context listeners and activity results.
package compat;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.c_2;
import androidx.activity.result.g_2;
import androidx.fragment.app.C_2;

import java.util.ArrayList;

import state.StateRegistry;

public class CompatActivity extends Activity {
    public final SavedStateController savedStateController = new SavedStateController();
    private final ArrayList<CompatContextListener> contextListeners = new ArrayList<>();
    private final g_2 resultRegistry = new g_2(this);

    public final void addContextListener(CompatContextListener listener) {
        this.contextListeners.add(listener);
    }

    public final c_2 registerForActivityResult(C_2 contract, ActivityResultCallback callback) {
        return this.resultRegistry.register(contract, callback);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        for (CompatContextListener listener : this.contextListeners) {
            listener.onContextAvailable(this);
        }
        super.onCreate(bundle);
    }

    @Override
    protected void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        bundle.putBundle("androidx.lifecycle.BundlableSavedStateRegistry.key", this.savedStateController.registry.save());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (!this.resultRegistry.dispatch(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    public static final class SavedStateController {
        public final StateRegistry registry = new StateRegistry();
    }
}
