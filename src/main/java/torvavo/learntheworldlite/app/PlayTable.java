/*
 * Runs a timed map quiz: it picks a list of country ids, loads each country from the database in
 * turn, asks the player to tap it on the map and scores the answer. onCreate opens the database,
 * builds PlayList through GenerateNewPlayList and calls ShowNewCountry. Each map tap goes through
 * markAnswer to CheckIfSelectIsCorrect, and a hit, a third tap, the countdown reaching zero or the
 * next-question button all end in ShowSelectedCountry, whose five-second animation calls
 * ShowNewCountry again. QuestionNumber indexes both PlayList and playedCountries, while
 * ShowCurrentCountry and isFinal decide whether taps still count. Once QuestionNumber runs past
 * PlayList, ShowFinalResult shows the score and closes the activity.
 */
package torvavo.learntheworldlite.app;

import android.content.Context;
import android.database.SQLException;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.SystemClock;
import android.os.Vibrator;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolygonOptions;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Random;

public class PlayTable extends ActionBarActivity {

    /**
     * Also sets how long each answer panel stays up and the tick interval of every timer here.
     */
    private static final int MILLIS_PER_SECOND = 1000;              // a second
    /**
     * A question's countdown runs 23 * 1000 = 23000 ms, started when the intro animation ends.
     */
    private static final int SECONDS_TO_COUNTDOWN = 23;

    private static final String TAG = "torvavo.learntheworld.app_log";
    /**
     * The question countdown; null until the first intro ends, replaced by showTimer and cancelled
     * by StopTimer.
     */
    private CountDownTimer timer;
    private CountDownTimer inCorrectPanelTimer;

    private CountDownTimer CorrectPanelTimer;
    private TextView countdownDisplay;
    private TextView tvShowTheCountry;
    private TextView resultDisplay;
    /**
     * Large overlay text, reused for the revealed country name and for the final score.
     */
    private TextView tvKrik;

    /**
     * Sound ids for ct, longbeep and shortbeep, played by PlaySound modes 1, 2 and 3.
     */
    private int soundID1;
    private int soundID2;
    private int soundID3;
    private SoundPool soundPool;
    /**
     * Holds only the countdown text built on each tick.
     */
    private String str;
    /**
     * True until StopTimer first runs; after that, onResume finishes the activity.
     */
    private boolean FirstStartFlag=true;
    /**
     * From the intent: six questions instead of sixteen, chosen by the day of month rather than at
     * random.
     */
    private boolean isShortVersion=false;
    /**
     * From the intent: when true, the current country's outline is drawn on the map.
     */
    private boolean LearnFlag=false;

    Random rand = new Random();

    /**
     * The selection loops run i from 0 to Count inclusive, so PlayList gets QuestionCount + 1 ids:
     * 16 by default, 6 in the short version.
     */
    private int QuestionCount=15;
    /**
     * Zero-based index of the current question into PlayList and playedCountries; -1 just before
     * the first.
     */
    private int QuestionNumber=0;

    private int CorrectQuestions=0;
    /**
     * Set by ShowFinalResult; after that, taps and the next button are ignored.
     */
    private boolean isFinal=false;
    /**
     * True while an answer is being revealed; blocks further taps and stops the intro's end from
     * starting the timer.
     */
    private boolean ShowCurrentCountry =false;
    private String CountryName;
    private GoogleMap mMap;


    /**
     * Taps on the current question; reset to zero by ShowNewCountry and showTimer.
     */
    private int TryStep;
    /**
     * Country ids from the database that the full version draws from.
     */
    List<Integer> ListOfCountriesWhoCanPlay;
    List<Integer> PlayList;

    List<PolygonOptions> optsList;

    List<double[]> polygons  = new ArrayList<double[]>();

    /**
     * Built here with the activity as context; InitDataBase replaces it with a new helper before
     * any query.
     */
    DataBaseHelper myDbHelper = new DataBaseHelper(this);

    /**
     * One country is appended per question shown, so its index matches QuestionNumber.
     */
    public List<countries> playedCountries = new ArrayList<countries>();


    /**
     * True shows the wrong-answer panel and vibrates, and the panel hides again after one second.
     * Any earlier hide timer is cancelled first, so quick repeated misses keep the panel up.
     */
    private void inCorrectPanelShowStatus(boolean show)
    {
        if (inCorrectPanelTimer!=null)
        inCorrectPanelTimer.cancel();

        if (show)
        {
            findViewById(R.id.inCorrectPanel).setVisibility(View.VISIBLE);
            Vibrate();
            inCorrectPanelTimer = new CountDownTimer(MILLIS_PER_SECOND, MILLIS_PER_SECOND) {

                @Override
                public void onTick(long millisUntilFinished) {}


                @Override
                public void onFinish() {
                    findViewById(R.id.inCorrectPanel).setVisibility(View.INVISIBLE);
                }
            }.start();
        }
        else
            findViewById(R.id.inCorrectPanel).setVisibility(View.INVISIBLE);
    }

    /**
     * Same as inCorrectPanelShowStatus for the correct-answer panel, without the vibration.
     */
    private void CorrectPanelShowStatus(boolean show)
    {
        if (CorrectPanelTimer != null)
            CorrectPanelTimer.cancel();

        if (show)
        {
            findViewById(R.id.CorrectPanel).setVisibility(View.VISIBLE);
            CorrectPanelTimer = new CountDownTimer(MILLIS_PER_SECOND, MILLIS_PER_SECOND) {

                @Override
                public void onTick(long millisUntilFinished) {}


                @Override
                public void onFinish() {
                    findViewById(R.id.CorrectPanel).setVisibility(View.INVISIBLE);
                }
            }.start();
        }
        else
            findViewById(R.id.CorrectPanel).setVisibility(View.INVISIBLE);
    }

    /**
     * Vibrates for 500 ms.
     */
    public  void Vibrate()
    {
        Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        v.vibrate(500);
    }

    /**
     * Shows BlockPanel over the map, then dispatches to the activity a synthetic ACTION_UP at (0,
     * 0) whose event time is 100 ms after its down time. StopTimer calls it, so the panel is up
     * from each reveal until showTimer hides it again.
     */
    private void BlockMap()
    {
        findViewById(R.id.BlockPanel).setVisibility(View.VISIBLE);
        long downTime = SystemClock.uptimeMillis();
        long eventTime = SystemClock.uptimeMillis() + 100;
        float x = 0.0f;
        float y = 0.0f;
        int metaState = 0;

        MotionEvent motionEvent = MotionEvent.obtain(
                downTime,
                eventTime,
                MotionEvent.ACTION_UP,
                x,
                y,
                metaState
        );
        dispatchTouchEvent(motionEvent);
    }

    /**
     * Hides BlockPanel; called only from showTimer once a countdown has started.
     */
    private void unBlockMap()
    {
        findViewById(R.id.BlockPanel).setVisibility(View.INVISIBLE);
    }

    /**
     * Fills PlayList with Count + 1 country ids. The full version draws distinct ids at random
     * from ListOfCountriesWhoCanPlay; the short version derives them from the day of month, so the
     * set stays the same all day.
     */
    private void SelectCountriesToPlay()
    {
        PlayList = new ArrayList<>();
        boolean IsDublicat;
        int randI;
        int Count = QuestionCount;

        // Last valid index; nextInt(MaximumID + 1) covers 0 to MaximumID.
        int MaximumID = ListOfCountriesWhoCanPlay.size()-1;

        if (!isShortVersion)
        {
        for (int i = 0; i <= Count; i++) {
            // nextInt draws from indexes 0..MaximumID. There must be at least Count+1 distinct
            // ids in the list, or the retry loop never ends.
            randI = rand.nextInt(MaximumID + 1);
            randI = ListOfCountriesWhoCanPlay.get(randI);
            IsDublicat = false;
            // Linear scan of the ids chosen so far.
            for (int t = 0; t <= PlayList.size() - 1; t++) {
                if (PlayList.get(t) == randI)
                    IsDublicat = true;
            }
            if (!IsDublicat) {
                PlayList.add(randI);
            } else {
                // A repeat undoes this pass, so the same slot is drawn again.
                i--;
            }
        }
        }
        else
        {
        // the day of month picks a fixed daily set of countries
        int CountryID;
        long day = getDayOfMonth();
        for (int i = 0; i <= Count; i++)
        {
            // Example: on day 12 with 100 listed ids, i = 3 gives 12 + 4 * 30 = 132, and the loop
            // below subtracts 35 once to reach 97, the first value under 99. The value is used as
            // an id itself, not as an index into the list.
            CountryID = (int)day + (i+1)*30;
            if (CountryID<=0) CountryID=1;
            while (CountryID >= ListOfCountriesWhoCanPlay.size()-1)  CountryID=CountryID - 35;
                PlayList.add(CountryID);
        }
        }
    }


    /**
     * Day of month, 1 to 31, from a Calendar in the default time zone and locale.
     */
    public static int getDayOfMonth()
    {
        Calendar c = Calendar.getInstance();
        c.getTime();
        int day = c.get(Calendar.DATE);

        return day;
    }

    /**
     * Shows correct answers over QuestionNumber, which at this point counts the questions already
     * finished: on the third question with one right it reads 1/2.
     */
    public void RefreshResultDisplay()
    {
        resultDisplay.setText(Integer.toString(CorrectQuestions) + "/" + Integer.toString(QuestionNumber));
    }

    /**
     * Ends the game: shows the score over the real question count, grows it from 1x to 8x over
     * four seconds, then finishes the activity.
     */
    protected void ShowFinalResult()
    {
        isFinal=true;
        tvShowTheCountry.setText(getBaseContext().getString(R.string.yourresult));

        // PlayList holds QuestionCount + 1 ids, so this makes the shown total match: 15 becomes
        // 16.
        QuestionCount++;
        tvKrik.setText(Integer.toString(CorrectQuestions) + "/" + Integer.toString(QuestionCount));

        tvKrik.setVisibility(View.VISIBLE);

        resultDisplay.setVisibility(View.GONE);

        Animation animationKrik = new ScaleAnimation(1f, 8f, 1f, 8f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);

        animationKrik.setDuration(4000);//milisec
        animationKrik.setRepeatMode(Animation.RESTART);
        animationKrik.setRepeatCount(0);


        animationKrik.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                finish();
            }
        });

        tvKrik.startAnimation(animationKrik);
    }

    /**
     * Clears every marker and shape, then, only in learn mode, outlines each polygon of the
     * current country with a grey stroke of width 4.
     */
    private void DrawPolygonOnTheMap()
    {
        mMap.clear();

        if(LearnFlag)
        {
        List<poligon> pls = playedCountries.get(QuestionNumber).polygons;
        for (int i=0; i<=pls.size()-1; i++)  {

        List<LatLng> pl = pls.get(i).coordinate;

        PolygonOptions po = new PolygonOptions();
        po.strokeColor(Color.argb(255,90,90,90));
        po.strokeWidth(4);
        for (int t=0; t<=pl.size()-1; t++) {
            po.add(pl.get(t));
        }
            mMap.addPolygon(po);
        }
        }
    }

    /**
     * Picks the current country's name by the R.string.localizator value: "ru" gives
     * RussianCountryName, "es" gives SpanishName, any other value gives CountryName.
     */
    private String GetCountryNameLocalized()
    {
        String locale = getBaseContext().getString(R.string.localizator);
        String Answer = playedCountries.get(QuestionNumber).CountryName;

        if (locale.compareTo("ru")==0)
            Answer=playedCountries.get(QuestionNumber).RussianCountryName;
        if (locale.compareTo("es")==0)
            Answer=playedCountries.get(QuestionNumber).SpanishName;

        return Answer;
    }

    /**
     * Moves to the next question, or to the final result once PlayList is used up. The timer
     * starts only after the 3.5-second intro animation ends, so taps before that are not timed,
     * and not at all when the country was revealed during the intro.
     */
    protected void ShowNewCountry()
    {
        tvKrik.setVisibility(View.GONE);

        // Returns to the same wide view at zoom 2 after the previous reveal zoomed to level 6.
        mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(27.3968597089636, -31.7984676361084), 2));

        QuestionNumber++;

        // QuestionNumber passes the last index once all Count + 1 questions are played, which
        // sends play to the final result.
        if (QuestionNumber <= PlayList.size() - 1) {
            // The country record is loaded by id only when its question comes up.
            countries co = myDbHelper.GetDataBaseCountry(PlayList.get(QuestionNumber));
            playedCountries.add(co);

            // Both reset so taps count again for the new question.
            TryStep = 0;
            ShowCurrentCountry = false;
            // Clears the red warning background left from the last seconds of the previous
            // countdown.
            countdownDisplay.setBackgroundColor(0xAA000000);

            CountryName=GetCountryNameLocalized();

            RefreshResultDisplay();

            // Shows the starting time until the first tick.
            countdownDisplay.setText(" " + SECONDS_TO_COUNTDOWN + " ");

            tvShowTheCountry.setText(getBaseContext().getString(R.string.showme) + " " + CountryName);

            Animation animation = new ScaleAnimation(5f, 1f, 5f, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);

            animation.setDuration(3500);//milisec
            animation.setRepeatMode(Animation.RESTART);
            animation.setRepeatCount(0);

            animation.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    if (!ShowCurrentCountry)
                    showTimer(SECONDS_TO_COUNTDOWN * MILLIS_PER_SECOND);
                }
            });

            tvShowTheCountry.startAnimation(animation);

            DrawPolygonOnTheMap();

    }
    else
    {
      ShowFinalResult();
    }
    }

    /**
     * QuestionNumber starts at -1 so the first ShowNewCountry moves it to 0.
     */
    public void GenerateNewPlayList()
    {
        SelectCountriesToPlay();
        QuestionNumber=-1;
        CorrectQuestions=0;
    }






    /**
     * Counts taps on the current question: the first and second are tested against the country's
     * polygons, while the third is not tested and reveals the answer unscored. Example: miss,
     * miss, then any tap shows the wrong panel each time and the third also reveals. A hit marks
     * the country's center, counts the point and reveals. Nothing happens while an answer is shown
     * or after the final result.
     */
    protected void CheckIfSelectIsCorrect(LatLng selector)
    {
        if (!ShowCurrentCountry && !isFinal )
        {
            TryStep++;
            if (TryStep<3)
            {
                geometry g = new geometry();
                if (g.isPointIntoCountry(playedCountries.get(QuestionNumber), selector)) {

                    String nam = GetCountryNameLocalized();

                    // Hue 120 marks a found country; ShowSelectedCountry then adds its own hue 60
                    // marker at the same center.
                    Marker mark = mMap.addMarker(new MarkerOptions().position(playedCountries.get(QuestionNumber).Center).title(nam).snippet(nam).icon(BitmapDescriptorFactory.defaultMarker(120.0f)));
                    mark.hideInfoWindow();

                    StopTimer();
                    CorrectPanelShowStatus(true);
                    CorrectQuestions++;
                    ShowSelectedCountry();
                } else {
                    inCorrectPanelShowStatus(true);
                }
            }
            else
            {
                // Third tap: the answer is revealed without being scored.
                inCorrectPanelShowStatus(true);
                ShowSelectedCountry();
            }

        }
    }

    /**
     * Flashes text at 4x to 5x scale for half a second, then hides it.
     */
    protected void ShowKrik(String say)
    {
        tvKrik.setText(say);
        tvKrik.setVisibility(View.VISIBLE);

        Animation animationKrik = new ScaleAnimation(4f, 5f, 4f, 5f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);

        animationKrik.setDuration(500);//milisec
        animationKrik.setRepeatMode(Animation.RESTART);
        animationKrik.setRepeatCount(0);

        animationKrik.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                tvKrik.setVisibility(View.GONE);
            }
        });

        tvKrik.startAnimation(animationKrik);
    }

    /**
     * The common end point of every question, whether by hit, third tap, timeout or button. It
     * stops the countdown, shows the name, adds a marker and zooms to level 6 on the country's
     * center; when the five-second animation ends it clears the map and moves on through
     * ShowNewCountry.
     */
    protected void ShowSelectedCountry()
    {
        BlockMap();
        StopTimer();
        // Makes CheckIfSelectIsCorrect ignore taps until ShowNewCountry clears it.
        ShowCurrentCountry =true;
        String nam = GetCountryNameLocalized();

        tvKrik.setText(nam);
        tvKrik.setVisibility(View.VISIBLE);

        mMap.addMarker(new MarkerOptions().position(playedCountries.get(QuestionNumber).Center).title(nam).snippet(nam).icon(BitmapDescriptorFactory.defaultMarker(60.0f)));

        CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(playedCountries.get(QuestionNumber).Center, 6);
        mMap.animateCamera(cameraUpdate);


        Animation animationKrik = new ScaleAnimation(1f, 3f, 1f, 3f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);

        animationKrik.setDuration(5000);//milisec
        animationKrik.setRepeatMode(Animation.RESTART);
        animationKrik.setRepeatCount(0);

        animationKrik.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {

                tvKrik.setVisibility(View.GONE);
                // Removes both answer markers before the next question.
                mMap.clear();
                ShowNewCountry();
            }
        });

        tvKrik.startAnimation(animationKrik);
    }

    /**
     * StopTimer stops sounds, so it must run before the SoundPool is released.
     */
    @Override
    public void onDestroy() {

        super.onDestroy();

        StopTimer();
        soundPool.release();
        myDbHelper.close();

    }

    /**
     * Stopping here also clears FirstStartFlag, so returning to the activity ends it.
     */
    @Override
    public void onPause() {

        super.onPause();

        StopTimer();

    }

    @Override
    public void onStop() {

        super.onStop();
        StopTimer();

    }

    /**
     * Silences the three sounds, covers the map, cancels the countdown and clears FirstStartFlag.
     * It runs on every reveal as well as on pause, stop and destroy.
     */
    private void StopTimer()
    {
        soundPool.stop(soundID1);
        soundPool.stop(soundID2);
        soundPool.stop(soundID3);

        BlockMap();

        if (timer!=null)
            timer.cancel();

        FirstStartFlag=false;
    }

    /**
     * FirstStartFlag is still true only on the first resume after onCreate, before any reveal or
     * pause.
     */
    @Override
    public void onResume() {

        super.onResume();
        // a game that was interrupted is not resumed
        if (!FirstStartFlag)
            finish();
    }

    /**
     * Volume is the music stream's current level over its maximum: at 6 of 15 it is 0.4. Mode 1
     * plays ct at that volume on both sides; modes 2 and 3 play the beeps at volume/60 left and
     * volume/10 right, about 0.0067 and 0.04 here. Other modes play nothing.
     */
    public void PlaySound(int SoundMode)
    {
        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        float actualVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        float maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        float volume = actualVolume / maxVolume;

        switch (SoundMode)
        {
            case 1:
                soundPool.play(soundID1, volume, volume, 1, 0, 1f);
                break;
            case 2:
                soundPool.play(soundID2, volume/60, volume/10, 1, 0, 1f);
                break;
            case 3:
                soundPool.play(soundID3, volume/60, volume/10, 1, 0, 1f);
                break;
        }

    }


    /**
     * Reads the two intent flags, loads the sounds, opens the database, then binds the views and
     * the map. Without a map it shows an error toast and finishes; with one it loads the playable
     * ids and starts the first question.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle extras = getIntent().getExtras();
        // getBoolean returns false for a missing key, which gives the full, non-learning game.
        LearnFlag = extras.getBoolean("LearnFlag");
        isShortVersion = getIntent().getExtras().getBoolean("isShortVersion");


        Button button = (Button) findViewById(R.id.btnGetFullVersion);

        if (isShortVersion)
        {
            // The loops run to Count inclusive, so this means six questions.
            QuestionCount=5;
        }

        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        // Up to 10 sounds at once on the music stream, the same stream the volume keys control
        // here.
        soundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);
        soundID1 = soundPool.load(this, R.raw.ct, 1);
        soundID2 = soundPool.load(this, R.raw.longbeep, 1);
        soundID3 = soundPool.load(this, R.raw.shortbeep, 1);

        InitDataBase();

        setContentView(R.layout.activity_play_table);
        countdownDisplay = (TextView) findViewById(R.id.countdownDisplay);
        tvShowTheCountry = (TextView) findViewById(R.id.tvShowTheCountry);
        resultDisplay = (TextView) findViewById(R.id.resultDisplay);
        tvKrik = (TextView) findViewById(R.id.tvKrik);

        QuestionNumber=0;
        CorrectQuestions=0;

        boolean Succesfull=false;

        // The rest of setup depends on this being non-null; a null map leaves Succesfull false.
        mMap = ((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map))
                .getMap();

        try {
            if (mMap != null) {

                mMap.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
                   @Override
                   public void onMapClick(LatLng latLng) {
                       markAnswer(latLng);
                   }

               });

                mMap.setOnMapLongClickListener(new GoogleMap.OnMapLongClickListener() {
                    @Override
                    public void onMapLongClick(final LatLng point) {
                        markAnswer(point);
                    }
                });

                mMap.getUiSettings().setRotateGesturesEnabled(false);
                Succesfull=true;
            }
        } finally {
            // Runs even if setting up the listeners throws, so a failed setup still shows the
            // error and finishes.
            if (!Succesfull)
            {
                Toast.makeText(this, getBaseContext().getString(R.string.errorNoGoogleAPI), Toast.LENGTH_LONG).show();
                finish();
            }
        }

        // finish() does not stop onCreate from running on, so this check keeps a closing activity
        // from starting a game.
        if (Succesfull) {
            tvKrik.setVisibility(View.GONE);
            ListOfCountriesWhoCanPlay=myDbHelper.GetlistOfCountriesWhoCanPlay();
            GenerateNewPlayList();
            ShowNewCountry();
        }
    }

/**
 * Starts a fresh countdown of the given length that ticks once a second, and opens the map for
 * taps. It also resets TryStep and ShowCurrentCountry, so taps made before the timer started do
 * not count against the limit.
 */
private void showTimer(int countdownMillis) {
    if (timer!=null)
        timer.cancel();

    TryStep=0;
    ShowCurrentCountry =false;

    timer = new CountDownTimer(countdownMillis, MILLIS_PER_SECOND) {

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division truncates: 4999 ms left gives 4.
            int seconds = Math.round(millisUntilFinished/ MILLIS_PER_SECOND);

            // At exactly 5 seconds neither branch runs, so the background keeps its dark colour;
            // from 4 down it turns red and a short beep sounds on each tick.
            if (seconds > 5)
                countdownDisplay.setBackgroundColor(0xAA000000);

            if (seconds < 5)
                countdownDisplay.setBackgroundColor(0xAAFF0000);

            if (seconds < 5)
                PlaySound(3);

            // ct plays at the start, then at 16 and at 10 seconds left.
            if (seconds == 10)
                PlaySound(1);

            if (seconds == 16)
                PlaySound(1);

            // Pads one digit to two: 7 shows as " 07 ".
            if (seconds<10)
                str =" 0"+seconds+" ";
            else
                str = " "+seconds+" ";

            countdownDisplay.setText(str);
        }

        @Override
        public void onFinish() {
            // Timeout: long beep, zero shown, and the answer revealed unscored.
            PlaySound(2);
            countdownDisplay.setText(" 00 ");
            ShowSelectedCountry();
        }
    }.start();

    // Opened after the timer starts, since StopTimer covered it on the previous reveal.
    unBlockMap();
    PlaySound(1);
}

    /**
     * Both short and long map clicks arrive here.
     */
    private void markAnswer(LatLng latLng)
    {
        CheckIfSelectIsCorrect(latLng);
    }

    /**
     * Creates the database with createDataBase and opens it; an IOException becomes an Error, so
     * onCreate does not go on without a database.
     */
    public void InitDataBase() {

        myDbHelper = new DataBaseHelper(this);

        try {
            myDbHelper.createDataBase();
        } catch (IOException ioe) {
            throw new Error("Unable to create database");
        }
        ConnectDatabase();
    }


    @Override
    protected void onStart() {
        super.onStart();
    }

/**
 * A failure to open is rethrown unchanged as the unchecked SQLException.
 */
void ConnectDatabase() {
        try {
            myDbHelper.openDataBase();
        } catch (SQLException sqle) {
            throw sqle;
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.play_table, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            // The settings item is consumed with no further action.
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Skips to the answer through the normal reveal path. Ignored after the final result.
     */
    public void nextuestion_OnClick(View v)
    {
        if (!isFinal)
        ShowSelectedCountry();
    }
}
