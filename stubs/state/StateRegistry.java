// Stand-in for the saved-state registry: keeps providers by key and collects their bundles.
package state;

import android.os.Bundle;

import compat.CompatStateProvider;

import java.util.LinkedHashMap;
import java.util.Map;

public final class StateRegistry {
    private final LinkedHashMap<String, CompatStateProvider> providers = new LinkedHashMap<>();

    public void registerProvider(String key, CompatStateProvider provider) {
        // A repeated key replaces the provider here, whereas the real registry throws.
        this.providers.put(key, provider);
    }

    public Bundle save() {
        Bundle bundle = new Bundle();
        for (Map.Entry<String, CompatStateProvider> entry : this.providers.entrySet()) {
            bundle.putBundle(entry.getKey(), entry.getValue().saveState());
        }
        return bundle;
    }
}
