/* Stand-in for the Google Maps marker image: it only keeps the hue of a default marker. */
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {

    public final float hue;

    BitmapDescriptor(float hue) {
        this.hue = hue;
    }
}
