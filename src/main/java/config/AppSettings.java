/*
 * Gives static access to the app's private settings preferences, to the remote configuration
 * parsed from a raw resource, and to link opening. Preferences and the remote config both go
 * through appContext, which App sets in onCreate. languageCodes and languageNames are parallel
 * arrays, so index 1 pairs ar with its native name.
 */
package config;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import com.lady.ivpn.R;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The app's stored settings, its remote configuration and link opening.
 */
public final class AppSettings {
    public static Context appContext;
    public static final String[] languageCodes = {"en", "ar"};
    public static final String[] languageNames = {"English", "العربية"};
    private static JSONObject remoteConfig;

    private static SharedPreferences preferences() {
        return appContext.getSharedPreferences("settings", Context.MODE_PRIVATE);
    }

    /**
     * Note the argument order: the default comes first here, unlike getString and getBoolean.
     */
    public static int getInt(int def, String key) {
        return preferences().getInt(key, def);
    }

    public static void putInt(int value, String key) {
        // apply updates the in-memory value at once and writes it to disk in the background.
        preferences().edit().putInt(key, value).apply();
    }

    public static String getString(String key, String def) {
        return preferences().getString(key, def);
    }

    public static void putString(String key, String value) {
        preferences().edit().putString(key, value).apply();
    }

    public static boolean getBoolean(String key, boolean def) {
        return preferences().getBoolean(key, def);
    }

    // Parsed once from res/raw/remote_config.json; later calls return the same object.
    public static synchronized JSONObject getRemoteConfig() {
        // A failed parse leaves remoteConfig null, so the next call tries again. Callers receive
        // the cached object itself, so any put or remove on it is seen by every later reader.
        if (remoteConfig == null) {
            try (InputStream in = appContext.getResources().openRawResource(R.raw.remote_config)) {
                remoteConfig = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            } catch (IOException | JSONException e) {
                // Wrapped as an unchecked exception, so a missing or malformed resource surfaces
                // at the first caller.
                throw new IllegalStateException(e);
            }
        }
        return remoteConfig;
    }

    public static void openUrl(Activity activity, String url) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    public static void openLink(Activity activity, String link) {
        openUrl(activity, link);
    }
}
