// Stand-in for the Maps SDK's marker (a map renderer, not rebuilt here): it keeps what the map
// would draw.
package com.google.android.gms.maps.model;

public class Marker {
    public final LatLng position;
    public final BitmapDescriptor icon;
    public String title;
    public String snippet;

    public Marker(MarkerOptions options) {
        position = options.position;
        icon = options.icon;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /** The snippet is shown under the title. */
    public void setSnippet(String snippet) {
        this.snippet = snippet;
    }
}
