/*
 * Robolectric tests for the call-alert settings screen and the two call receivers. Each call is
 * simulated with a real broadcast, and then the main looper is drained so the receivers and their
 * background lookups finish. The alert is read back through ShadowToast, whose view carries the
 * provider, company and circle. Preferences persist within one test, which lets the settings test
 * reopen the screen and see the stored choices, and lets later steps switch alerts off.
 */
package com.tornenor.mobilelocation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CallAlertsTest {
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void runTasksInPlace() {
        // Runs AsyncTask background work at once on the calling thread; its results, posted to the
        // main looper, run at the next idle.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    private CallerInformation openSettings() {
        // Started with a launcher intent, as the app's icon would start it.
        return Robolectric.buildActivity(CallerInformation.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Dials the number as the system announces an outgoing call. */
    private void dial(String number) {
        // Sent ordered with no required permission, like the system's outgoing-call broadcast;
        // idling then delivers it and runs the lookup.
        app.sendOrderedBroadcast(new Intent(Intent.ACTION_NEW_OUTGOING_CALL)
                .putExtra(Intent.EXTRA_PHONE_NUMBER, number), null);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void ring(String state, String number) {
        app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(TelephonyManager.EXTRA_STATE, state)
                .putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, number));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The provider on the latest alert, or null when none was shown. */
    private static String alertedProvider() {
        // Reads null after ShadowToast.reset until a new alert is shown.
        return ShadowToast.getLatestToast() == null ? null
                : text(ShadowToast.getLatestToast().getView(), R.id.providername);
    }

    @Test
    public void settingsHoldAndLabelsFollow() {
        // Clicking both boxes turns both alerts off from their defaults, so the incoming label
        // reads "Enable".
        CallerInformation screen = openSettings();
        ((CheckBox) screen.findViewById(R.id.chkAndroid1)).performClick();
        ((CheckBox) screen.findViewById(R.id.chkAndroid)).performClick();
        assertEquals("Enable Alert On Incoming Calls", text(screen.getWindow().getDecorView(), R.id.incominginfo));

        // A new screen on the same preferences must show both boxes unchecked, proving the clicks
        // were stored.
        screen = openSettings();
        assertFalse(((CheckBox) screen.findViewById(R.id.chkAndroid1)).isChecked());
        assertFalse(((CheckBox) screen.findViewById(R.id.chkAndroid)).isChecked());
        assertEquals("Enable Alert On Incoming Calls", text(screen.getWindow().getDecorView(), R.id.incominginfo));
        assertEquals("Enable Alert On outgoing Calls", text(screen.getWindow().getDecorView(), R.id.outgoinginfo));

        ((CheckBox) screen.findViewById(R.id.chkAndroid)).performClick();
        assertEquals("Disable Alert On outgoing Calls", text(screen.getWindow().getDecorView(), R.id.outgoinginfo));
        assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("outgoing", false));
    }

    @Test
    public void outgoingCallShowsTheCallersOperator() {
        dial("+919810012345");

        View alert = ShadowToast.getLatestToast().getView();
        assertEquals("Airtel", text(alert, R.id.providername));
        assertEquals("Bharti Airtel", text(alert, R.id.company));
        assertEquals("Delhi Telecom Region", text(alert, R.id.companyname));
    }

    @Test
    public void outgoingNumbersAreReadInEveryForm() {
        // Each pair is a dialled form and the provider it must resolve to; the forms differ by a
        // leading 0, a 91 country code, both, or neither.
        String[][] forms = {
                {"0919820012345", "Vodafone"}, {"09810012345", "Airtel"}, {"9811012345", "Vodafone"},
                {"919868012345", "Dolphin"}, {"9100123456", "Airtel"}};
        for (String[] form : forms) {
            ShadowToast.reset();
            dial(form[0]);
            assertEquals(form[0], form[1], alertedProvider());
        }
        ShadowToast.reset();
        // A too-short number and an unknown series are dialled with no alert expected; the zero
        // count checked at the end covers them too.
        for (String none : new String[] {"98", "1234567890"}) {
            dial(none);
        }
        // commit writes at once, so the next broadcast's receiver already reads the alert as off.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("outgoing", false).commit();
        dial("9810012345");
        assertEquals(0, ShadowToast.shownToastCount());
    }

    @Test
    public void incomingCallShowsTheCallersOperator() {
        // A ringing call resolves the caller's series like a dialled one, here to Vodafone in
        // Kolkata.
        ring(TelephonyManager.EXTRA_STATE_RINGING, "+919830012345");
        assertEquals("Vodafone", alertedProvider());
        assertEquals("Kolkata Telecom Region", text(ShadowToast.getLatestToast().getView(), R.id.companyname));

        ShadowToast.reset();
        // Offhook must show nothing. The ringing call after that must show nothing because
        // incoming alerts are now off, and the final count of zero covers both.
        ring(TelephonyManager.EXTRA_STATE_OFFHOOK, "+919830012345");
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("incoming", false).commit();
        ring(TelephonyManager.EXTRA_STATE_RINGING, "+919830012345");
        assertEquals(0, ShadowToast.shownToastCount());
    }
}
