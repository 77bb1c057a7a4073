/*
 * Robolectric tests for the live-location path that follows a number's region map. A shadow
 * Geocoder returns a fixed two-line address, and giveFix plants a cached GPS position. With both
 * in place, pressing Show On Map opens the region map, which then starts a second MainActivity for
 * the device's own fix. A marker tap there opens CurrentLocation. CurrentLocation can also fetch a
 * fix itself when given the "showmap" extra. Screen helpers are borrowed from NumberLookupTest.
 */
package com.tornenor.mobilelocation;

import static com.tornenor.mobilelocation.NumberLookupTest.mapOf;
import static com.tornenor.mobilelocation.NumberLookupTest.openLocator;
import static com.tornenor.mobilelocation.NumberLookupTest.search;
import static com.tornenor.mobilelocation.NumberLookupTest.showOnMap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = LiveLocationTest.GeocodingService.class)
public class LiveLocationTest {

    /** Stands in for the geocoding service, which Robolectric's Geocoder does not reach. */
    @Implements(Geocoder.class)
    public static class GeocodingService {
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            Address address = new Address(Locale.ENGLISH);
            address.setAddressLine(0, "Raj Path");
            address.setAddressLine(1, "New Delhi");
            return Collections.singletonList(address);
        }
    }

    @Before
    public void runTasksInPlace() {
        // Runs AsyncTask work at once on the calling thread, so the location fetch finishes before
        // the looper is idled.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    private static void giveFix() {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(28.6139);
        fix.setLongitude(77.209);
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.LOCATION_SERVICE);
        // Stored under GPS, so LocationFetcher.fetch takes its first branch and never asks the
        // network provider.
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
    }

    /** Show On Map's first press for a Delhi number, up to the ad stand-in's no fill. */
    private static MainActivity openRegionMap() {
        NumberLocator locator = openLocator();
        search(locator, "9810012345");
        MainActivity regionMap = showOnMap(locator);
        // Drains what the region map posted to the main looper; with a fix, that is where the
        // live-location screen gets started.
        shadowOf(Looper.getMainLooper()).idle();
        return regionMap;
    }

    private static Intent nextOpened() {
        // Takes the next started intent off the queue, so each call sees a newer one; null when
        // nothing was started.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Shows the device's fix as "Your Location", after the region map. */
    private static GoogleMap openLiveLocation() {
        giveFix();
        openRegionMap();
        // Builds the live-location screen from the very intent the region map started, so it
        // receives the fix and address extras.
        return mapOf(Robolectric.buildActivity(MainActivity.class, nextOpened()).setup().get());
    }

    @Test
    public void liveLocationShowsTheFixAndItsAddress() {
        Marker marker = openLiveLocation().markers.get(0);

        assertEquals("Your Location", marker.title);
        assertEquals("Raj Path, New Delhi", marker.snippet);
        // Compared with a tolerance of 1e-9, since the position passes through doubles and a
        // LatLng.
        assertEquals(28.6139, marker.position.latitude, 1e-9);
        assertEquals(77.209, marker.position.longitude, 1e-9);
    }

    @Test
    public void withoutAFixTheRegionMapStays() {
        MainActivity regionMap = openRegionMap();
        // Without a planted fix nothing else is started, and the region map keeps its Delhi circle
        // marker at 28.7041.
        assertNull(nextOpened());
        assertEquals(28.7041, mapOf(regionMap).markers.get(0).position.latitude, 1e-9);
    }

    @Test
    public void markerTapShowsTheLiveAddress() {
        GoogleMap map = openLiveLocation();
        // Calls the map's stored marker listener directly, as a tap would, and expects it to start
        // CurrentLocation.
        map.onMarkerClickListener.onMarkerClick(map.markers.get(0));
        CurrentLocation screen = Robolectric.buildActivity(CurrentLocation.class, nextOpened()).setup().get();

        assertEquals("28.6139", ((TextView) screen.findViewById(R.id.txtView2)).getText().toString());
        assertEquals("77.209", ((TextView) screen.findViewById(R.id.longitude2)).getText().toString());
        assertEquals("Raj Path, New Delhi", ((TextView) screen.findViewById(R.id.address2)).getText().toString());
    }

    @Test
    public void liveAddressFetchesAFreshFix() {
        giveFix();
        // The "showmap" extra set to "yes" makes CurrentLocation fetch the fix itself instead of
        // taking it from extras.
        CurrentLocation screen = Robolectric.buildActivity(CurrentLocation.class,
                new Intent().putExtra("showmap", "yes")).setup().get();
        // Lets the fetch's result, posted to the main looper, reach the three text views.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("28.6139", ((TextView) screen.findViewById(R.id.txtView2)).getText().toString());
        assertEquals("77.209", ((TextView) screen.findViewById(R.id.longitude2)).getText().toString());
        assertEquals("Raj Path, New Delhi", ((TextView) screen.findViewById(R.id.address2)).getText().toString());
    }
}
