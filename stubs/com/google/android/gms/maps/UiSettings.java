/* Stand-in for the Google Maps gesture settings: it keeps whether rotating is allowed. */
package com.google.android.gms.maps;

public final class UiSettings {

    public boolean rotateGesturesEnabled = true;

    public void setRotateGesturesEnabled(boolean enabled) {
        rotateGesturesEnabled = enabled;
    }
}
