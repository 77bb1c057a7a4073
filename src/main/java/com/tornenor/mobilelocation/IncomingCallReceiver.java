/*
 * Reacts to phone-state broadcasts by reusing the lookup inherited from OutgoingCallReceiver, but
 * only for the ringing state. Offhook, idle and any other state pass without a lookup.
 */
package com.tornenor.mobilelocation;

import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;

/**
 * On a ringing incoming call, while the "incoming" preference is on, looks up the caller's number
 * as OutgoingCallReceiver does and shows the same toast.
 */
public class IncomingCallReceiver extends OutgoingCallReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // Sets the inherited context and prefs again on every broadcast, before lookup runs.
        this.context=context;
        prefs=PreferenceManager.getDefaultSharedPreferences(context);

        // Defaults to true when the preference was never saved.
        if(prefs.getBoolean("incoming", true)
                && TelephonyManager.EXTRA_STATE_RINGING.equals(intent.getStringExtra(TelephonyManager.EXTRA_STATE)))
        {
            // The number comes from the broadcast extra and is passed on unchecked, even when the
            // extra is absent.
            lookup(intent.getStringExtra(TelephonyManager.EXTRA_INCOMING_NUMBER));
        }
    }
}
