package torvavo.learntheworldlite.app;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * One border ring of a country, point by point.
 */
public class poligon {

	/**
	 * Order matters: each point joins the next, and the last joins the first.
	 */
	public List<LatLng> coordinate = new ArrayList<LatLng>();

}
