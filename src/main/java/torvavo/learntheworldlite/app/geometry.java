package torvavo.learntheworldlite.app;

import com.google.android.gms.maps.model.LatLng;

import java.util.List;

/**
 * The answer check: whether a tapped point lies inside a country's borders.
 */
public class geometry {

	/**
	 * True when the point lies inside one of the country's polygons. A polygon with no points holds
	 * none.
	 */
	public boolean isPointIntoCountry(countries country, LatLng point)
	{
		for (poligon pol : country.polygons)
		{
			if (isPointIntoPolygon(pol, point)) return true;
		}
		return false;
	}

	/**
	 * Casts a ray from the point towards growing longitude and counts the edges that it crosses:
	 * an odd count is inside.
	 */
	private boolean isPointIntoPolygon(poligon pol, LatLng point)
	{
		List<LatLng> pl = pol.coordinate;
		boolean inside = false;
		for (int i = 0; i <= pl.size() - 1; i++)
		{
			PolyLines edge = new PolyLines();
			edge.FirstPoint = pl.get(i);
			// The modulo joins the last point back to the first, so a ring need not repeat its
			// start. With no points the loop never runs, so nothing is divided by a size of 0.
			edge.SecondPoint = pl.get((i + 1) % pl.size());
			if (isCrossedByRay(edge, point)) inside = !inside;
		}
		return inside;
	}

	private boolean isCrossedByRay(PolyLines edge, LatLng point)
	{
		LatLng a = edge.FirstPoint;
		LatLng b = edge.SecondPoint;
		// An edge counts only when one end is above the point's latitude and the other at or below
		// it. A shared vertex then counts once, and a flat edge never reaches the division.
		if ((a.latitude > point.latitude) == (b.latitude > point.latitude)) return false;
		// The edge's longitude at the point's latitude: edge (0,0)-(10,10) at latitude 5 gives 5.
		double crossLongitude = a.longitude + (point.latitude - a.latitude) * (b.longitude - a.longitude) / (b.latitude - a.latitude);
		return point.longitude < crossLongitude;
	}

}
