/*
 * Tests the main screen's buttons one by one: language, servers, share, rate, contact, website and
 * more. Each is checked by the dialog, toast or started intent it produces. Shared intents arrive
 * wrapped in choosers, which chosen unwraps. Remote-config edits show how a missing key or a zero
 * value switches a button off. MenuCountingActivity replaces menu invalidation with a counter, so
 * the consent-driven menu refresh can be counted.
 */
package com.lady.ivpn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.ViewGroup;
import android.widget.ListView;

import app.ui.MainActivityResultHandler;

import com.lady.ivpn.activity.MainActivity;
import com.lady.ivpn.activity.ServerListActivity;

import config.AppSettings;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import text.StringDecoder;

public class MainScreenTest extends AppTestBase {
    public static class MenuCountingActivity extends MainActivity {
        int invalidated;

        @Override
        public void invalidateOptionsMenu() {
            invalidated++;
        }
    }

    private static Intent chosen(MainActivity main) {
        // A chooser carries the real intent in EXTRA_INTENT, so this unwraps the chooser that was
        // just started.
        return shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
    }

    @Test
    public void languagePickIsStoredAndApplied() {
        // Stores index 1 first, so the dialog opens with that entry checked.
        AppSettings.putInt(1, StringDecoder.decode(-23909934813995L));
        MainActivity main = startMain();
        main.findViewById(R.id.language).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ListView list = dialog.getListView();
        assertEquals("English", list.getItemAtPosition(0));
        // Index 1 of languageNames, matching the stored value.
        assertEquals(1, list.getCheckedItemPosition());
        shadowOf(dialog).clickOnItem(1);
        assertEquals(1, AppSettings.getInt(0, StringDecoder.decode(-15393014666027L)));
        assertFalse(dialog.isShowing());
        idleFor(0);
        // The pick is expected to destroy this activity once the looper runs.
        assertTrue(main.isDestroyed());

        AppSettings.putInt(1, StringDecoder.decode(-14804604146475L));
        AppSettings.putInt(1, StringDecoder.decode(-14791719244587L));
        // With these values stored, a newly built main screen uses languageCodes[1] for its
        // locale.
        assertEquals("ar", startMain().getResources().getConfiguration().getLocales().get(0).getLanguage());
    }

    @Test
    public void languageAndServersAreBlockedWhileConnecting() {
        MainActivity main = startMain();
        // Set by hand; no connection is made.
        main.isConnecting = true;
        main.findViewById(R.id.language).performClick();
        main.findViewById(R.id.servers).performClick();
        // Both taps are refused: no dialog and no started activity, only a toast.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertNull(shadowOf(main).getNextStartedActivity());
        assertEquals(main.getString(R.string.servers_not_available), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void serverPickedFromTheListIsStored() {
        MainActivity main = startMain();
        main.findViewById(R.id.servers).performClick();
        ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        // The same request code that MainActivity.onActivityResult checks.
        assertEquals(100, request.requestCode);
        ServerListActivity servers = Robolectric.buildActivity(ServerListActivity.class, request.intent).setup().get();
        // The list is the content view's only child, because ServerListActivity sets it as the
        // content directly.
        ListView list = (ListView) ((ViewGroup) servers.findViewById(android.R.id.content)).getChildAt(0);
        // Position 1 picks the second server.
        list.performItemClick(null, 1, 1);
        assertTrue(servers.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(servers).getResultCode());
        // Delivers the list's own result intent back to the main screen.
        shadowOf(main).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(servers).getResultIntent());
        assertEquals(main.getResources().getStringArray(R.array.servers)[1], main.getServer());
    }

    @Test
    public void shareSendsTheRemoteTextOrNothing() throws Exception {
        MainActivity main = startMain();
        main.findViewById(R.id.share).performClick();
        assertEquals("A free VPN: https://example.com/app", chosen(main).getStringExtra(StringDecoder.decode(-15418784469803L)));
        // After this key is removed, the share tap must start nothing.
        AppSettings.getRemoteConfig().remove(StringDecoder.decode(-16372267209515L));
        main.findViewById(R.id.share).performClick();
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void rateOpensTheStorePageOrWaits() {
        MainActivity main = startMain();
        main.findViewById(R.id.rate).performClick();
        // AlertDialog posts button clicks to the looper, so idleFor(0) must run before the result
        // is checked.
        main.alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleFor(0);
        // The store link is the decoded prefix followed by the package name.
        assertEquals(StringDecoder.decode(-19172585886507L) + "com.lady.ivpn", shadowOf(main).getNextStartedActivity().getDataString());
        main.findViewById(R.id.rate).performClick();
        main.alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idleFor(0);
        // The later button only dismisses the dialog.
        assertFalse(main.alertDialog.isShowing());
    }

    @Test
    public void contactAndLinksOpenTheRemoteAddresses() throws Exception {
        MainActivity main = startMain();
        main.findViewById(R.id.contact).performClick();
        // Contact goes through a chooser; website and more start their links directly.
        assertEquals(StringDecoder.decode(-16213353419563L) + "support@example.com", chosen(main).getDataString());
        main.findViewById(R.id.website).performClick();
        assertEquals("https://example.com/privacy", shadowOf(main).getNextStartedActivity().getDataString());
        main.findViewById(R.id.more).performClick();
        assertEquals("https://example.com/more", shadowOf(main).getNextStartedActivity().getDataString());
        // A zero under this key switches the more button off.
        AppSettings.getRemoteConfig().put(StringDecoder.decode(-19915615228715L), 0);
        main.findViewById(R.id.more).performClick();
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void privacyOptionsMenuFollowsTheStoredRequirement() {
        SharedPreferences consent = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        // commit writes synchronously, so the value is in place before the activity reads it.
        consent.edit().putString("privacy_options_requirement_status", "REQUIRED").commit();
        MenuCountingActivity main = Robolectric.buildActivity(MenuCountingActivity.class).setup().get();
        // A REQUIRED status makes startup invalidate the menu once.
        assertEquals(1, main.invalidated);
        MainActivityResultHandler handler = new MainActivityResultHandler(main);
        consent.edit().putString("privacy_options_requirement_status", "NOT_REQUIRED").commit();
        handler.refreshPrivacyOptionsMenu();
        // NOT_REQUIRED leaves the count unchanged.
        assertEquals(1, main.invalidated);
        consent.edit().putString("privacy_options_requirement_status", "SOMETIMES").commit();
        // A status outside the known values throws.
        assertThrows(IllegalArgumentException.class, handler::refreshPrivacyOptionsMenu);
    }
}
