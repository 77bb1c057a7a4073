/*
 * Robolectric tests for the Number Locator screen. A number is typed and searched: a good series
 * shows its provider and circle, a short number sets a field error, and an unknown series shows a
 * toast. Show On Map opens MainActivity with a green marker on the circle, zoomed in and then
 * eased out. The static helpers open the screen, run a search, press Show On Map and wait for a
 * map; LiveLocationTest reuses them, so their behaviour is shared.
 */
package com.tornenor.mobilelocation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.Marker;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class NumberLookupTest {

    @Before
    public void runTasksInPlace() {
        // Runs AsyncTask work at once on the calling thread, leaving only main-looper posts for
        // the idle calls.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    /** Opens the Number Locator launcher entry. */
    static NumberLocator openLocator() {
        return Robolectric.buildActivity(NumberLocator.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
    }

    /** Types the number into the focused field, taps Search and waits for the lookup. */
    static void search(NumberLocator screen, String number) {
        EditText field = screen.findViewById(R.id.list_edit);
        // Robolectric's activity answers getCurrentFocus() from what the test sets.
        shadowOf(screen).setCurrentFocus(field);
        field.setText(number);
        screen.saveButton.performClick();
        // Advances the paused main looper's clock by 300 ms, so work posted with a delay of up to
        // 300 ms runs as well as immediate work.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    /** Taps Show On Map and returns the screen it opens, or null when it opens none. */
    static MainActivity showOnMap(NumberLocator screen) {
        // The Show On Map button sits inside the result panel, so it is found through that panel.
        screen.findViewById(R.id.namelist).findViewById(R.id.savelist).performClick();
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return opened == null ? null : Robolectric.buildActivity(MainActivity.class, opened).setup().get();
    }

    /** The map of a map screen, once it is ready. */
    static GoogleMap mapOf(MainActivity screen) {
        // A one-element array, because the anonymous callback can only capture effectively final
        // locals but may still write into one.
        final GoogleMap[] map = new GoogleMap[1];
        ((MapFragment) screen.getFragmentManager().findFragmentById(R.id.map)).getMapAsync(
                new OnMapReadyCallback() {
                    @Override
                    public void onMapReady(GoogleMap googleMap) {
                        map[0] = googleMap;
                    }
                });
        // The callback is delivered only when the looper runs, so without this idle the result
        // would still be null.
        shadowOf(Looper.getMainLooper()).idle();
        return map[0];
    }

    @Test
    public void searchShowsProviderAndCircle() {
        NumberLocator screen = openLocator();
        search(screen, "9810012345");

        assertEquals(View.VISIBLE, screen.findViewById(R.id.namelist).getVisibility());
        assertEquals("Airtel", ((TextView) screen.findViewById(R.id.name)).getText().toString());
        assertEquals("Delhi Telecom Region", ((TextView) screen.findViewById(R.id.locationName)).getText().toString());
    }

    @Test
    public void searchMistakesAreReported() {
        NumberLocator screen = openLocator();
        // "981" is too short to hold a series, so the field shows an error instead of a lookup
        // result.
        search(screen, "981");
        assertEquals("Enter The Mobilenumber", ((EditText) screen.findViewById(R.id.list_edit)).getError().toString());

        // A number with no matching row shows a toast and keeps the result panel hidden.
        search(screen, "1234567890");
        assertEquals("No Data Found", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, screen.findViewById(R.id.namelist).getVisibility());
    }

    @Test
    public void showOnMapMarksTheCircle() {
        NumberLocator screen = openLocator();
        search(screen, "9810012345");
        MainActivity mapScreen = showOnMap(screen);

        // Only the first press carries "showmap"; the repeat press at the end of this test must
        // open the map without it.
        assertTrue(mapScreen.getIntent().hasExtra("showmap"));
        GoogleMap map = mapOf(mapScreen);
        Marker marker = map.markers.get(0);
        assertEquals(28.7041, marker.position.latitude, 1e-9);
        assertEquals(77.1025, marker.position.longitude, 1e-9);
        assertEquals(BitmapDescriptorFactory.HUE_GREEN, marker.icon.hue, 0);
        // The camera starts at zoom 17 on the circle and, 2500 ms later, is at zoom 13 centred on
        // the marker.
        assertEquals(17, map.cameraZoom, 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        assertEquals(13, map.cameraZoom, 0);
        assertEquals(marker.position, map.cameraTarget);

        assertFalse(showOnMap(screen).getIntent().hasExtra("showmap"));
    }

    @Test
    public void showOnMapNeedsACircleWithCoordinates() {
        NumberLocator screen = openLocator();
        // Before any search there is no circle, so the press shows a toast and starts no screen.
        assertNull(showOnMap(screen));
        assertEquals("No Data Found", ShadowToast.getTextOfLatestToast());

        // The 9436 series names a circle, NorthEastIndia, yet the press still opens no map for it.
        search(screen, "9436012345");
        assertEquals("NorthEastIndia Telecom Region", ((TextView) screen.findViewById(R.id.locationName)).getText().toString());
        assertNull(showOnMap(screen));
    }
}
