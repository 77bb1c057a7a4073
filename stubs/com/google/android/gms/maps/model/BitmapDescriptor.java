// Stand-in for the Maps SDK's marker image (a map renderer, not rebuilt here): the default pin in
// one hue.
package com.google.android.gms.maps.model;

public class BitmapDescriptor {
    public final float hue;

    BitmapDescriptor(float hue) {
        this.hue = hue;
    }
}
