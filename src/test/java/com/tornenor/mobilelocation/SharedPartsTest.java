/*
 * Robolectric tests for pieces that every screen shares. The IOnMapClickListener Stub is driven
 * both in-process and through a forwarding binder that forces the Proxy path. ActionbarCus is
 * applied to paints with various typefaces to check which styles it fakes. Each of the four
 * activities is started to check its loading dialog and its Up handling.
 */
package com.tornenor.mobilelocation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;
import android.text.TextPaint;

import com.google.android.gms.maps.internal.IOnMapClickListener;
import com.google.android.gms.maps.model.LatLng;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SharedPartsTest {

    /** A map-click listener that keeps what reaches it. */
    static class ClickListener extends IOnMapClickListener.Stub {
        /**
         * Starts non-null at (0, 0), so the null check after the second call proves a null really
         * arrived.
         */
        LatLng clicked = new LatLng(0, 0);

        @Override
        public void onMapClick(LatLng latLng) {
            clicked = latLng;
        }
    }

    @Test
    public void mapClicksReachTheListenerHereOrThroughABinder() throws RemoteException {
        final ClickListener listener = new ClickListener();
        // The Stub's constructor attached it under the descriptor, so asInterface returns the
        // listener itself.
        assertSame(listener, IOnMapClickListener.Stub.asInterface(listener));
        assertNull(IOnMapClickListener.Stub.asInterface((IBinder) null));

        // A binder that is not local: it only forwards transactions, as a remote one would.
        IBinder remote = new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
                // Binder.transact runs the listener's onTransact, so the Proxy's parcels pass
                // through the Stub's unpacking.
                return listener.transact(code, data, reply, flags);
            }
        };
        IOnMapClickListener proxy = IOnMapClickListener.Stub.asInterface(remote);
        assertNotSame(listener, proxy);
        proxy.onMapClick(new LatLng(12.9716, 77.5946));
        assertEquals(12.9716, listener.clicked.latitude, 0);
        assertEquals(77.5946, listener.clicked.longitude, 0);
        // The Proxy writes a zero presence int, and the Stub passes null on to onMapClick.
        proxy.onMapClick(null);
        assertNull(listener.clicked);
    }

    /** Keeps the fake bold asked for: Robolectric's native paint drops it. */
    static class TitlePaint extends TextPaint {
        boolean fakeBold;

        @Override
        public void setFakeBoldText(boolean fakeBoldText) {
            // Records the flag without calling super, so the test reads what ActionbarCus asked
            // for.
            fakeBold = fakeBoldText;
        }
    }

    private static TitlePaint titlePaint(int paintStyle, int spanStyle) {
        TitlePaint paint = new TitlePaint();
        // A negative style leaves the paint without a typeface, to cover the case where there is
        // no previous style.
        paint.setTypeface(paintStyle < 0 ? null : Typeface.create(Typeface.DEFAULT, paintStyle));
        new ActionbarCus("", Typeface.create(Typeface.DEFAULT, spanStyle)).updateDrawState(paint);
        return paint;
    }

    @Test
    public void titleTypefaceFakesOnlyTheStylesItLacks() {
        // Paint BOLD_ITALIC, span NORMAL: the paint ends with the NORMAL typeface, and both
        // missing styles are faked, bold by flag and italic by skew -0.25.
        TitlePaint both = titlePaint(Typeface.BOLD_ITALIC, Typeface.NORMAL);
        assertTrue(both.fakeBold);
        assertEquals(-0.25F, both.getTextSkewX(), 0);
        assertEquals(Typeface.NORMAL, both.getTypeface().getStyle());

        // Paint ITALIC, span BOLD: the new typeface already has bold, so only italic is faked.
        TitlePaint italicOnly = titlePaint(Typeface.ITALIC, Typeface.BOLD);
        assertFalse(italicOnly.fakeBold);
        assertEquals(-0.25F, italicOnly.getTextSkewX(), 0);

        // Paint BOLD, span BOLD: the style is unchanged, so nothing is faked.
        TitlePaint kept = titlePaint(Typeface.BOLD, Typeface.BOLD);
        assertFalse(kept.fakeBold);
        assertEquals(0, kept.getTextSkewX(), 0);

        // No previous typeface means no style was lost, so nothing is faked.
        TitlePaint none = titlePaint(-1, Typeface.NORMAL);
        assertFalse(none.fakeBold);
        assertEquals(0, none.getTextSkewX(), 0);
    }

    @Test
    public void everyScreenLoadsItsAdBehindADialogAndClosesOnUp() {
        Class<?>[] screens = {NumberLocator.class, CallerInformation.class, MainActivity.class, CurrentLocation.class};
        for (Class<?> type : screens) {
            Activity screen = Robolectric.buildActivity(type.asSubclass(Activity.class),
                    new Intent().putExtra("show", true).putExtra("showmap", "yes")).setup().get();
            Dialog loading = ShadowDialog.getLatestDialog();
            String name = type.getSimpleName();
            assertEquals(name, "Loading...", shadowOf((ProgressDialog) loading).getMessage());
            // The loading dialog cannot be cancelled, so the user cannot dismiss it before the ad
            // result arrives.
            assertFalse(name, shadowOf(loading).isCancelable());
            // The ad stand-ins' no fill has come by now and closed every dialog.
            for (Dialog shown : ShadowDialog.getShownDialogs()) {
                assertFalse(name, shown.isShowing());
            }

            // Up, sent as android.R.id.home, must finish every screen.
            shadowOf(screen).clickMenuItem(android.R.id.home);
            assertTrue(name, screen.isFinishing());
            // Clears the dialogs, so the next screen's checks see only its own.
            ShadowDialog.reset();
        }
    }
}
