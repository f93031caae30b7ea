/* Stand-in for a Google Maps marker: the options it was added with. */
package com.google.android.gms.maps.model;

public final class Marker {

    public final MarkerOptions options;

    public Marker(MarkerOptions options) {
        this.options = options;
    }

    /** Nothing draws an info window here, so there is none to hide. */
    public void hideInfoWindow() {
    }
}
