/*
 * Base activity that forces the app language. A stored integer picks an entry of
 * AppSettings.languageCodes, and that locale is applied twice: to the base context when it is
 * attached, and again to the activity's resources in onCreate.
 */
package app.ui;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;

import compat.CompatActivity;
import compat.CompatContextListener;
import compat.CompatStateProvider;

import config.AppSettings;

import java.util.Locale;

import text.StringDecoder;

public abstract class BaseLocaleActivity extends CompatActivity {
    public BaseLocaleActivity() {
        // Registers a saved-state provider under the "androidx:appcompat" key and adds a context
        // listener, both bound to this activity.
        savedStateController.registry.registerProvider("androidx:appcompat", new CompatStateProvider(this));
        addContextListener(new CompatContextListener(this));
    }

    // Applies the stored language to the base context before resources are resolved.
    @Override
    public final void attachBaseContext(Context context) {
        // The stored integer indexes languageCodes directly, so a value outside the array's range
        // throws ArrayIndexOutOfBoundsException before any context is attached.
        Locale locale = new Locale(AppSettings.languageCodes[AppSettings.getInt(0, StringDecoder.decode(-14804604146475L))]);
        Locale.setDefault(locale);
        Configuration configuration = context.getResources().getConfiguration();
        configuration.setLocale(locale);
        super.attachBaseContext(context.createConfigurationContext(configuration));
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Copies the current configuration, so the locale is set on a new object before it is
        // pushed back into the resources together with the display metrics.
        Configuration configuration = new Configuration(getResources().getConfiguration());
        configuration.locale = new Locale(AppSettings.languageCodes[AppSettings.getInt(0, StringDecoder.decode(-14791719244587L))]);
        getResources().updateConfiguration(configuration, getResources().getDisplayMetrics());
    }
}
