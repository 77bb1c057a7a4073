// Stand-in for the Maps SDK's map (a map renderer, not rebuilt here): nothing is drawn; it keeps
// its markers, the marker-click listener and the camera.
package com.google.android.gms.maps;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public class GoogleMap {
    public final List<Marker> markers = new ArrayList<>();
    public OnMarkerClickListener onMarkerClickListener;
    public LatLng cameraTarget;
    public float cameraZoom;
    public boolean myLocationEnabled;

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options);
        markers.add(marker);
        return marker;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        onMarkerClickListener = listener;
    }

    /** Shows or hides the device's own location on the map. */
    public void setMyLocationEnabled(boolean enabled) {
        // No location permission is checked in this stub, unlike the Maps SDK, which throws
        // SecurityException when it is missing.
        myLocationEnabled = enabled;
    }

    /** Moves the camera at once. */
    public void moveCamera(CameraUpdate update) {
        if (update.target != null) {
            cameraTarget = update.target;
        }
        cameraZoom = update.zoom;
    }

    /** The camera reaches the update when the animation's time is up. */
    public void animateCamera(final CameraUpdate update, int durationMs, final CancelableCallback callback) {
        // This stub never calls onCancel, even when another camera move comes first, unlike the
        // Maps SDK, which cancels an interrupted animation.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                moveCamera(update);
                if (callback != null) {
                    callback.onFinish();
                }
            }
        }, durationMs);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface CancelableCallback {
        void onFinish();

        void onCancel();
    }
}
