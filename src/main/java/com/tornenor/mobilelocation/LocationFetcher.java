/*
 * Reads the last known position, reverse-geocodes it to one address string and keeps both in
 * fields. fetch fills the fields and sets ready last. A caller then either starts MainActivity
 * with them as extras (start) or writes them into an Activity's views (display). The fields are
 * shared between the thread that runs fetch and the main thread, and ready is the signal that they
 * are filled.
 */
package com.tornenor.mobilelocation;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.widget.TextView;

import java.io.IOException;
import java.util.List;

/**
 * Finds the device's last known fix (GPS, else network) and its street address. fetch() blocks and
 * touches no view, so it runs off the main thread; start() and display() then hand the result on.
 */
public class LocationFetcher {
    private final Context context;
    /**
     * Volatile, so a thread that sees true also sees the latitude, longitude and address written
     * before it in fetch.
     */
    private volatile boolean ready = false;
    private boolean paused = false;
    private double latitude;
    private double longitude;
    private String address = "";

    public LocationFetcher(Context context, String countryCode) {
        this.context = context;
    }

    public void fetch() {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // GPS is tried first. The network provider is asked only when GPS has no cached fix.
        Location fix = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        if (fix == null) {
            fix = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        }
        if (fix == null) {
            // With no fix from either provider, ready stays false and the fields keep 0, 0 and "".
            return;
        }
        latitude = fix.getLatitude();
        longitude = fix.getLongitude();
        // The address lines joined, e.g. "12 MG Road, Bengaluru"; empty where the geocoder has none.
        StringBuilder lines = new StringBuilder();
        try {
            // Asks for at most one result, so only the best match is used.
            List<Address> found = new Geocoder(context).getFromLocation(latitude, longitude, 1);
            if (found != null && !found.isEmpty()) {
                Address first = found.get(0);
                // getMaxAddressLineIndex is the last index, not a count, hence <=. It is -1 for an
                // address with no lines, and then the loop does not run.
                for (int i = 0; i <= first.getMaxAddressLineIndex(); i++) {
                    lines.append(i > 0 ? ", " : "").append(first.getAddressLine(i));
                }
            }
        } catch (IOException e) {
            // A failed geocoder call leaves the address empty, but the fix still counts and ready
            // is still set below.
            e.printStackTrace();
        }
        address = lines.toString();
        // Set after every other field, so readers that check isReady never see a half-filled
        // result.
        ready = true;
    }

    /** True once fetch() found a fix. */
    public boolean isReady() {
        return ready;
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    /** Opens MainActivity at the fix, unless paused. */
    public void start() {
        if (paused) {
            return;
        }
        // The extras use the keys "latitude", "longitude" and "address"; the doubles stay doubles.
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra("latitude", latitude);
        intent.putExtra("longitude", longitude);
        intent.putExtra("address", address);
        context.startActivity(intent);
    }

    /** Writes the fix and the address into the Live Address screen; runs on the main thread. */
    public void display() {
        // The context must be an Activity whose layout holds these three ids, or this cast or the
        // setText calls throw. "" + latitude prints the double as Double.toString does, e.g.
        // 28.6139 becomes "28.6139".
        Activity screen = (Activity) context;
        ((TextView) screen.findViewById(R.id.txtView2)).setText("" + latitude);
        ((TextView) screen.findViewById(R.id.longitude2)).setText("" + longitude);
        ((TextView) screen.findViewById(R.id.address2)).setText(address);
    }
}
