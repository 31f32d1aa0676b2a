// Stand-in for the AppCompat activity base: saved-state registry, context listeners and activity results.
package compat;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.ActivityResultRegistry;
import androidx.activity.result.contract.ActivityResultContract;
import androidx.core.app.ActivityOptionsCompat;

import java.util.ArrayList;

import state.StateRegistry;

public class CompatActivity extends Activity {
    public final SavedStateController savedStateController = new SavedStateController();
    private final ArrayList<CompatContextListener> contextListeners = new ArrayList<>();
    private final ActivityResultRegistry resultRegistry = new ActivityResultRegistry() {
        @Override
        public <I, O> void onLaunch(int requestCode, ActivityResultContract<I, O> contract, I input, ActivityOptionsCompat options) {
            // The options are ignored and every contract is sent through startActivityForResult,
            // unlike ComponentActivity, which passes the options and handles permission and
            // IntentSender requests its own way.
            startActivityForResult(contract.createIntent(CompatActivity.this, input), requestCode);
        }
    };
    private int registeredCount;

    public final void addContextListener(CompatContextListener listener) {
        this.contextListeners.add(listener);
    }

    public final <I, O> ActivityResultLauncher<I> registerForActivityResult(ActivityResultContract<I, O> contract, ActivityResultCallback<O> callback) {
        return this.resultRegistry.register("activity_rq#" + this.registeredCount++, contract, callback);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        // Saved state is not restored before the listeners run, unlike ComponentActivity.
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
        if (!this.resultRegistry.dispatchResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    public static final class SavedStateController {
        public final StateRegistry registry = new StateRegistry();
    }
}
