// Stand-in for Play services' availability check (services on the device, not rebuilt here): the
// services are always reported available.
package com.google.android.gms.common;

import android.content.Context;

public class GooglePlayServicesUtil {

    public static int isGooglePlayServicesAvailable(Context context) {
        return ConnectionResult.SUCCESS;
    }

    /** No error is ever reported, so there is none to recover from. */
    public static boolean isUserRecoverableError(int errorCode) {
        return false;
    }
}
