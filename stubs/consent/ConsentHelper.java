// Stand-in for the consent service's entry point: holds this app's consent information.
package consent;

import android.content.Context;

public final class ConsentHelper {
    public final ConsentStore info;

    public ConsentHelper(Context context) {
        this.info = new ConsentStore(context);
    }
}
