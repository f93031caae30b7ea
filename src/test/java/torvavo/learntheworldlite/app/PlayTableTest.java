/*
 * Drives PlayTable through whole rounds under Robolectric. build() gives it the menu's extras and
 * a seeded Random, so the countries asked are fixed. The tests move the main looper's clock
 * forward with idle() and tap the map as a finger would. The map fragment's view spans longitude
 * -180 to 180 from left to right and latitude 90 to -90 from top to bottom, and tap() inverts that
 * mapping. Results are read from the text views, from the markers, polygons and camera the map
 * records, and from the activity's fields playedCountries, PlayList and ListOfCountriesWhoCanPlay.
 */
package torvavo.learntheworldlite.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.media.SoundPool;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.os.Vibrator;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Marker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.HashSet;
import java.util.Random;

/** Each job of a round, through PlayTable started as the game's menu starts it. */
@RunWith(RobolectricTestRunner.class)
public class PlayTableTest {

    /** Builds PlayTable with the menu's extras; seed 4 asks Belgium first, then the Central African Republic. */
    private static ActivityController<PlayTable> build(boolean learn, boolean shortVersion) {
        Intent intent = new Intent().putExtra("LearnFlag", learn).putExtra("isShortVersion", shortVersion);
        ActivityController<PlayTable> controller = Robolectric.buildActivity(PlayTable.class, intent);
        // The Random is replaced before setup() runs onCreate, which makes the draw of the round's
        // countries use this seed.
        controller.get().rand = new Random(4);
        return controller;
    }

    private static ActivityController<PlayTable> start(boolean learn, boolean shortVersion) {
        // setup() runs create, start, postCreate, resume and visible, so the first question is
        // already on screen when this returns.
        return build(learn, shortVersion).setup();
    }

    private static void idle(double seconds) {
        // Moves the main looper's clock forward and runs each posted task that falls due, which is
        // how the round's timers advance.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis((long) (seconds * 1000)));
    }

    private static String text(PlayTable activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static boolean shown(PlayTable activity, int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private static GoogleMap map(PlayTable activity) {
        return ((SupportMapFragment) activity.getSupportFragmentManager().findFragmentById(R.id.map)).getMap();
    }

    private static countries asked(PlayTable activity) {
        return activity.playedCountries.get(activity.playedCountries.size() - 1);
    }

    /** A tap on the map's view where it shows the point, sent to the activity as a finger would. */
    private static void tap(PlayTable activity, double latitude, double longitude) {
        View view = activity.getSupportFragmentManager().findFragmentById(R.id.map).getView();
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // Longitude 4.6 lands 184.6/360 of the width from the left and latitude 50.6 lands
        // 39.4/180 of the height from the top. The view's offset is added because the activity
        // receives window coordinates.
        float x = at[0] + (float) ((longitude + 180) / 360 * view.getWidth());
        float y = at[1] + (float) ((90 - latitude) / 180 * view.getHeight());
        long now = SystemClock.uptimeMillis();
        activity.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // The up comes 50 ms after the down, well under the long-press timeout, so the fragment
        // reports a click and not a long click.
        activity.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    private static float lastHue(PlayTable activity) {
        Marker marker = map(activity).markers.get(map(activity).markers.size() - 1);
        return marker.options.icon.hue;
    }

    @Test
    public void fullRoundAsksSixteenCountriesScoresTapsAndEnds() {
        PlayTable activity = start(false, false).get();
        // A full round draws 16 different countries, all of them from the playable list.
        assertEquals(16, new HashSet<Integer>(activity.PlayList).size());
        assertTrue(activity.ListOfCountriesWhoCanPlay.containsAll(activity.PlayList));
        assertEquals("Show me Belgium", text(activity, R.id.tvShowTheCountry));
        // The countdown starts at 22 seconds and is shown padded with spaces.
        assertEquals(" 22 ", text(activity, R.id.countdownDisplay));
        // Outside learn mode no borders are drawn.
        assertTrue(map(activity).polygons.isEmpty());

        // The point 50.6, 4.6 lies in Belgium, the first country asked. A right answer shows the
        // correct panel, adds a marker of hue 120 first and one of hue 60 last, and moves the
        // camera to the country's centre at zoom 6.
        tap(activity, 50.6, 4.6);
        assertTrue(shown(activity, R.id.CorrectPanel));
        assertFalse(shown(activity, R.id.inCorrectPanel));
        assertEquals(120f, map(activity).markers.get(0).options.icon.hue, 0);
        assertEquals(60f, lastHue(activity), 0);
        assertEquals(6f, map(activity).camera.zoom, 0);
        assertEquals(asked(activity).Center, map(activity).camera.target);
        assertEquals("Belgium", text(activity, R.id.tvKrik));
        // A second tap after the answer adds no marker.
        tap(activity, 50.6, 4.6);
        assertEquals(2, map(activity).markers.size());

        // Five seconds later the next country is asked, the score reads 1/1 and the map has been
        // cleared.
        idle(5);
        assertEquals("Show me Central African Rep.", text(activity, R.id.tvShowTheCountry));
        assertEquals("1/1", text(activity, R.id.resultDisplay));
        assertTrue(map(activity).markers.isEmpty());
        // After four more seconds the map takes taps again. The point 0, -140 is far from the
        // Central African Republic, so the answer is wrong and the phone vibrates.
        idle(4);
        tap(activity, 0, -140);
        assertTrue(shown(activity, R.id.inCorrectPanel));
        Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        assertTrue(shadowOf(vibrator).isVibrating());
        // A wrong tap leaves no marker. A tap inside the asked country after a wrong answer adds
        // just one marker, of hue 60, and does not score, as the 1/2 below shows.
        tap(activity, 0, -140);
        assertTrue(map(activity).markers.isEmpty());
        tap(activity, 6.5, 20.5);
        assertEquals(60f, lastHue(activity), 0);
        assertEquals(1, map(activity).markers.size());

        idle(9);
        assertEquals("1/2", text(activity, R.id.resultDisplay));
        countries third = asked(activity);
        // Idles until a fourth country is asked. By then the tick, short-beep and long-beep sounds
        // have all played, and the third country, left unanswered, shows its name.
        while (activity.playedCountries.size() < 4) {
            idle(1);
        }
        SoundPool sounds = ReflectionHelpers.getField(activity, "soundPool");
        assertTrue(shadowOf(sounds).wasResourcePlayed(R.raw.ct));
        assertTrue(shadowOf(sounds).wasResourcePlayed(R.raw.shortbeep));
        assertTrue(shadowOf(sounds).wasResourcePlayed(R.raw.longbeep));
        assertEquals(third.CountryName, text(activity, R.id.tvKrik));
        assertEquals("1/3", text(activity, R.id.resultDisplay));

        // isFinishing turns true once the round is over, and the last screen shows the score out
        // of 16.
        while (!activity.isFinishing()) {
            idle(1);
        }
        assertEquals("Your result", text(activity, R.id.tvShowTheCountry));
        assertEquals("1/16", text(activity, R.id.tvKrik));
        assertEquals(16, activity.playedCountries.size());
    }

    @Test
    public void aFullRoundCanDrawTheLastCountryInTheGame() {
        PlayTable activity = start(false, false).get();
        // The list is cut to 17 candidates for 16 places, and with this seed the draw includes the
        // last one, at index 16.
        activity.ListOfCountriesWhoCanPlay = activity.ListOfCountriesWhoCanPlay.subList(0, 17);
        activity.GenerateNewPlayList();
        assertTrue(activity.PlayList.contains(activity.ListOfCountriesWhoCanPlay.get(16)));
    }

    @Test
    public void shortRoundAsksTheSixCountriesOfTheDay() {
        PlayTable activity = start(false, true).get();
        assertEquals(6, activity.PlayList.size());
        // The short round's first country has the day of the month plus 30 as its ID, so every
        // round on the same day starts with the same question.
        assertEquals(PlayTable.getDayOfMonth() + 30, (int) activity.PlayList.get(0));
        assertEquals(asked(activity).CountryID, (int) activity.PlayList.get(0));
        while (activity.playedCountries.size() < 6) {
            idle(1);
        }
        View next = activity.findViewById(R.id.btnNext);
        // Next on the sixth question ends the round. The second press, seven seconds later while
        // the result shows, does not change it, and with no right answers the result reads 0/6.
        next.performClick();
        // pressed again while the final result shows
        new Handler(Looper.getMainLooper()).postDelayed(() -> next.performClick(), 7000);
        while (!activity.isFinishing()) {
            idle(1);
        }
        assertEquals("0/6", text(activity, R.id.tvKrik));
    }

    @Test
    public void learnModeDrawsTheAskedCountrysBorders() {
        PlayTable activity = start(true, false).get();
        assertEquals(asked(activity).polygons.size(), map(activity).polygons.size());
        // Learn mode draws each ring of the asked country as one map polygon, the first with the
        // ring's points in the same order.
        assertEquals(asked(activity).polygons.get(0).coordinate, map(activity).polygons.get(0).points);
    }

    @Test
    public void namesFollowThePhonesLanguage() {
        // Changing the qualifiers sets the locale for the next activity built, so the prompt and
        // the country name come in Russian, then in Spanish.
        RuntimeEnvironment.setQualifiers("ru");
        PlayTable activity = start(false, false).get();
        assertEquals("Покажи Бельгия", text(activity, R.id.tvShowTheCountry));
        RuntimeEnvironment.setQualifiers("es");
        activity = start(false, false).get();
        assertEquals("Muéstrame Bélgica", text(activity, R.id.tvShowTheCountry));
    }

    @Test
    public void nextButtonRevealsAndMovesOn() {
        PlayTable activity = start(false, false).get();
        // Next reveals the country's name, covers the map with BlockPanel and counts the question
        // as wrong.
        activity.findViewById(R.id.btnNext).performClick();
        assertEquals("Belgium", text(activity, R.id.tvKrik));
        assertTrue(shown(activity, R.id.BlockPanel));
        idle(5);
        assertEquals("Show me Central African Rep.", text(activity, R.id.tvShowTheCountry));
        assertEquals("0/1", text(activity, R.id.resultDisplay));

        // pressed during the first question's intro: the end of the intro leaves the answer shown
        ActivityController<PlayTable> controller = build(false, false);
        PlayTable early = controller.get();
        // Next is pressed before visible(), during the first question's intro. The tap posted for
        // four seconds later, on Belgium, does not score, and the round moves on to the second
        // country with 0/1.
        controller.create().start().postCreate(null).resume();
        early.findViewById(R.id.btnNext).performClick();
        new Handler(Looper.getMainLooper()).postDelayed(() -> tap(early, 50.6, 4.6), 4000);
        controller.visible();
        assertEquals("Show me Central African Rep.", text(early, R.id.tvShowTheCountry));
        assertEquals("0/1", text(early, R.id.resultDisplay));
    }

    @Test
    public void interruptedRoundEndsOnResume() {
        ActivityController<PlayTable> controller = start(false, false);
        controller.get().findViewById(R.id.btnNext).performClick();
        // Pausing and resuming in the middle of a round ends the activity instead of carrying on
        // with the question.
        controller.pause().resume();
        assertTrue(controller.get().isFinishing());
    }

    @Test
    public void optionsMenuHasItsItem() {
        PlayTable activity = start(false, false).get();
        Menu menu = new RoboMenu(activity);
        // onCreatePanelMenu fills the RoboMenu with the activity's options menu. The settings item
        // is then found by its ID, and selecting it returns true.
        assertTrue(activity.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu));
        assertEquals("Settings", menu.findItem(R.id.action_settings).getTitle());
        assertTrue(activity.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, menu.findItem(R.id.action_settings)));
    }
}
