// Stand-in for the activity result registry: request codes by key, launched keys, results to callbacks.
package androidx.activity.result;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.C_2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public final class g_2 {
    public final HashMap<String, Integer> b = new HashMap<>();
    public final ArrayList<String> d = new ArrayList<>();
    private final HashMap<String, ActivityResultCallback> callbacks = new HashMap<>();
    private final Activity activity;

    public g_2(Activity activity) {
        this.activity = activity;
    }

    public c_2 register(C_2 contract, ActivityResultCallback callback) {
        String key = "activity_rq#" + this.b.size();
        this.b.put(key, 0x10000 + this.b.size());
        this.callbacks.put(key, callback);
        return new c_2(key, contract, this);
    }

    public void b(int requestCode, C_2 contract, Intent input) {
        this.activity.startActivityForResult(contract.createIntent(this.activity, input), requestCode);
    }

    // Hands a result to the callback of the key that launched it; false when no key owns the code.
    public boolean dispatch(int requestCode, int resultCode, Intent data) {
        for (Map.Entry<String, Integer> entry : this.b.entrySet()) {
            String key = entry.getKey();
            if (entry.getValue() == requestCode) {
                this.d.remove(key);
                this.callbacks.get(key).onActivityResult(new ActivityResult(resultCode, data));
                return true;
            }
        }
        return false;
    }
}
