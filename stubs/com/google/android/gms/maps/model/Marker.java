/* Stand-in for a Google Maps marker: the options it was added with and whether its info window shows. */
package com.google.android.gms.maps.model;

public final class Marker {

    public final MarkerOptions options;
    public boolean infoWindowShown;

    public Marker(MarkerOptions options) {
        this.options = options;
    }

    public void hideInfoWindow() {
        infoWindowShown = false;
    }
}
