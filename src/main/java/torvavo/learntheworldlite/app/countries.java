/*
 * Holds one country's record as public fields: names in several languages, a center point, its
 * outline polygons, a zoom factor, an id and an int named ShowInGame.
 */
package torvavo.learntheworldlite.app;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class countries {

	public String CountryName;

    public String RussianCountryName;
    public String ChinesseName;
    public String SpanishName;
    public String FrenchName;
    public String PortugalName;
    public String GermanName;
    public String ItalianName;


	public LatLng Center;
	public List<poligon> polygons  = new ArrayList<poligon>();
public double ZoomFactor=1.0;
public int CountryID;
public int ShowInGame;
    public countries(){}


}
