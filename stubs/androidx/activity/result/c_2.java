// Stand-in for the activity result launcher: its registry key, contract and registry.
package androidx.activity.result;

import androidx.fragment.app.C_2;

public final class c_2 {
    public final String a;
    public final C_2 b;
    public final g_2 c;

    public c_2(String key, C_2 contract, g_2 registry) {
        this.a = key;
        this.b = contract;
        this.c = registry;
    }
}
