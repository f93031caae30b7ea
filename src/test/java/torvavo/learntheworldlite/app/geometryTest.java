/*
 * Tests geometry's ray-casting check on rings built by ring(), which reads its arguments two at a
 * time as latitude then longitude, so their count must be even. The shapes cover cases that decide
 * the result: a notch cut into a square, a point inside only a country's second ring, and an empty
 * ring placed before a real one.
 */
package torvavo.learntheworldlite.app;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.android.gms.maps.model.LatLng;

import org.junit.Test;

/** The answer check on rings whose shape decides it. */
public class geometryTest {

    /** A ring from latitude, longitude pairs. */
    static poligon ring(double... latLng) {
        poligon pol = new poligon();
        for (int i = 0; i < latLng.length; i += 2) {
            pol.coordinate.add(new LatLng(latLng[i], latLng[i + 1]));
        }
        return pol;
    }

    private final geometry g = new geometry();

    @Test
    public void aPointInAConcaveNotchIsOutside() {
        countries country = new countries();
        // A 10 by 10 square with a notch running from latitude 3 to 7 and from longitude 3 to the
        // open edge at 10. The point (5, 6) lies in the notch, while (5, 1) and (1, 6) lie in the
        // solid part.
        country.polygons.add(ring(0, 0, 0, 10, 3, 10, 3, 3, 7, 3, 7, 10, 10, 10, 10, 0, 0, 0));
        assertFalse(g.isPointIntoCountry(country, new LatLng(5, 6)));
        assertTrue(g.isPointIntoCountry(country, new LatLng(5, 1)));
        assertTrue(g.isPointIntoCountry(country, new LatLng(1, 6)));
    }

    @Test
    public void aPointOnTheSecondPolygonIsInside() {
        countries country = new countries();
        country.polygons.add(ring(0, 0, 0, 10, 10, 10, 10, 0));
        country.polygons.add(ring(20, 20, 20, 22, 22, 22, 22, 20));
        assertTrue(g.isPointIntoCountry(country, new LatLng(21, 21)));
        assertFalse(g.isPointIntoCountry(country, new LatLng(15, 15)));
    }

    @Test
    public void anEmptyFirstPolygonHoldsNoPoint() {
        countries country = new countries();
        country.polygons.add(new poligon());
        // An empty ring runs no loop passes and so holds no point, and the country check moves on
        // to the next ring.
        assertFalse(g.isPointIntoCountry(country, new LatLng(0, 0)));
        country.polygons.add(ring(-5, -5, -5, 5, 5, 5, 5, -5));
        assertTrue(g.isPointIntoCountry(country, new LatLng(0, 0)));
        assertFalse(g.isPointIntoCountry(country, new LatLng(6, 0)));
    }
}
