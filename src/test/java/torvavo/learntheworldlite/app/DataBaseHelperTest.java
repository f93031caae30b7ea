/*
 * Checks DataBaseHelper against the database it installs. Each test builds a new helper through
 * installed(), which copies the bundled database in with createDataBase and then opens it, and
 * every test relies on that order. The tests read countries back, empty the tables, insert rows
 * and export a copy, and check the version number that each step leaves. CheckDataBaseVersion is
 * static and shared by every helper, so the test that sets it clears it again in a finally block.
 */
package torvavo.learntheworldlite.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;

import com.google.android.gms.maps.model.LatLng;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.util.List;

/** The database as PlayTable installs and opens it, and the calls that build and export it. */
@RunWith(RobolectricTestRunner.class)
public class DataBaseHelperTest {

    /**
     * Country IDs as GetDataBaseCountry and GetlistOfCountriesWhoCanPlay use them: France's ID is
     * in the playable list and Ukraine's is not.
     */
    private static final int FRANCE = 44;
    private static final int UKRAINE = 113;

    /**
     * createDataBase must run before openDataBase, and the Robolectric application serves as the
     * helper's context.
     */
    private static DataBaseHelper installed() throws IOException {
        DataBaseHelper helper = new DataBaseHelper(RuntimeEnvironment.getApplication());
        helper.createDataBase();
        helper.openDataBase();
        return helper;
    }

    @Test
    public void firstStartInstallsTheBundledCountries() throws IOException {
        DataBaseHelper helper = installed();
        List<Integer> playing = helper.GetlistOfCountriesWhoCanPlay();
        // 166 countries play, out of the 177 rows that the exported copy holds, so the playable
        // list leaves some rows out.
        assertEquals(166, playing.size());
        assertTrue(playing.contains(FRANCE));
        assertFalse(playing.contains(UKRAINE));

        countries france = helper.GetDataBaseCountry(FRANCE);
        assertEquals("France", france.CountryName);
        assertEquals("Франция", france.RussianCountryName);
        assertEquals("Francia", france.SpanishName);
        assertEquals("Francia", france.PortugalName);
        assertEquals("France", france.GermanName);
        // The centre is checked only to within 0.01 degree, but the ring sizes are checked
        // exactly, so any change to the bundled borders fails here.
        assertEquals(46.75, france.Center.latitude, 0.01);
        assertEquals(1.75, france.Center.longitude, 0.01);
        assertEquals(3, france.polygons.size());
        assertEquals(19, france.polygons.get(0).coordinate.size());
        assertEquals(48, france.polygons.get(1).coordinate.size());
        assertEquals(7, france.polygons.get(2).coordinate.size());
        // The bundled database carries version 9, and CleanDatabase moves it to 10.
        assertEquals(9, helper.GetDataBaseVerion());
    }

    @Test
    public void anOutdatedDatabaseIsReplacedWhenTheVersionIsChecked() throws IOException {
        DataBaseHelper helper = installed();
        // Emptying the tables also raises the version to 10, so the database on disk no longer
        // matches the bundled one.
        helper.CleanDatabase();
        helper.close();
        // With the flag set, the next install replaces the emptied database, as the version back
        // at 9 and the 166 countries show.
        DataBaseHelper.CheckDataBaseVersion = true;
        try {
            helper = installed();
        } finally {
            DataBaseHelper.CheckDataBaseVersion = false;
        }
        assertEquals(9, helper.GetDataBaseVerion());
        assertEquals(166, helper.GetlistOfCountriesWhoCanPlay().size());
    }

    @Test
    public void cleanDatabaseEmptiesTheTablesAndWritesANewVersion() throws IOException {
        DataBaseHelper helper = installed();
        helper.CleanDatabase();
        assertTrue(helper.GetlistOfCountriesWhoCanPlay().isEmpty());
        // A country that is not found still comes back as an object, with its name null, not as
        // null itself.
        assertNull(helper.GetDataBaseCountry(FRANCE).CountryName);
        assertEquals(10, helper.GetDataBaseVerion());
    }

    @Test
    public void anInsertedCountryIsReadBack() throws IOException {
        DataBaseHelper helper = installed();
        countries country = new countries();
        country.CountryID = 500;
        country.CountryName = "Testland";
        country.RussianCountryName = "Тестландия";
        country.SpanishName = "Tierra";
        country.Center = new LatLng(10, 20);
        country.ZoomFactor = 2.0;
        // Two closed rings, each ending on its first point: a 10 by 10 square and a three-point
        // ring at latitude and longitude 20 to 22.
        country.polygons.add(geometryTest.ring(0, 0, 0, 10, 10, 10, 10, 0, 0, 0));
        country.polygons.add(geometryTest.ring(20, 20, 20, 22, 22, 22, 20, 20));
        helper.CountryInsertToDataBase(country);

        countries read = helper.GetDataBaseCountry(500);
        assertEquals("Testland", read.CountryName);
        assertEquals("Тестландия", read.RussianCountryName);
        assertEquals("Tierra", read.SpanishName);
        // Fields that were left unset are filled on insert: the Portuguese name from the Spanish
        // one, the Italian from the English one, and ShowInGame as 1.
        assertEquals("Tierra", read.PortugalName);
        assertEquals("Testland", read.ItalianName);
        assertEquals(1, read.ShowInGame);
        assertEquals(2.0, read.ZoomFactor, 0);
        assertEquals(10, read.Center.latitude, 1e-6);
        assertEquals(20, read.Center.longitude, 1e-6);
        assertEquals(2, read.polygons.size());
        for (int i = 0; i < 2; i++) {
            List<LatLng> stored = read.polygons.get(i).coordinate;
            List<LatLng> given = country.polygons.get(i).coordinate;
            // s walks the stored ring alongside the given one and skips a stored point that
            // repeats the one just matched. Any other extra or missing point makes the size check
            // after the loop fail.
            int s = 0;
            for (LatLng point : given) {
                assertEquals(point.latitude, stored.get(s).latitude, 1e-6);
                assertEquals(point.longitude, stored.get(s).longitude, 1e-6);
                s++;
                // a point now and then stored twice
                if (s < stored.size() && Math.abs(stored.get(s).latitude - point.latitude) < 1e-6
                        && Math.abs(stored.get(s).longitude - point.longitude) < 1e-6) s++;
            }
            assertEquals(stored.size(), s);
        }
        assertTrue(helper.GetlistOfCountriesWhoCanPlay().contains(500));

        country.CountryID = 501;
        // The same country under the name Bouvet I. is stored with ShowInGame 0 and is kept out of
        // play, so the insert sets visibility by name.
        country.CountryName = "Bouvet I.";
        helper.CountryInsertToDataBase(country);
        assertEquals(0, helper.GetDataBaseCountry(501).ShowInGame);
        assertFalse(helper.GetlistOfCountriesWhoCanPlay().contains(501));
    }

    @Test
    public void copyToSdCardWritesADatabaseThatOpens() throws IOException {
        DataBaseHelper helper = installed();
        helper.copyDataBaseToSDCard();
        // The export goes to the root of external storage under this file name.
        File copy = new File(Environment.getExternalStorageDirectory(), "learntheworld.sqlite");
        SQLiteDatabase db = SQLiteDatabase.openDatabase(copy.getPath(), null, SQLiteDatabase.OPEN_READONLY);
        // The copy holds all 177 country rows, not only the 166 that play, and exporting leaves
        // the version at 9.
        assertEquals(177, DatabaseUtils.queryNumEntries(db, "Countries"));
        db.close();
        assertEquals(9, helper.GetDataBaseVerion());
    }
}
