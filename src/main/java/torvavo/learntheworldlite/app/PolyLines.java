/*
 * Holds a pair of LatLng points as public fields, with no behaviour.
 */
package torvavo.learntheworldlite.app;

import com.google.android.gms.maps.model.LatLng;

public class PolyLines {

    public LatLng FirstPoint;
    public LatLng SecondPoint;


}
