package torvavo.learntheworldlite.app;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/**
 * The start, not a test: runs PlayTable in Robolectric as the game's menu starts it, with the
 * extras LearnFlag and isShortVersion from the command line (-DLearnFlag=true), runs the clock
 * forward and prints each text that the screen shows, as it shows it, until the round finishes.
 */
@RunWith(RobolectricTestRunner.class)
public class StartRound {

    @Test
    public void play() {
        Intent intent = new Intent()
                .putExtra("LearnFlag", Boolean.getBoolean("LearnFlag"))
                .putExtra("isShortVersion", Boolean.getBoolean("isShortVersion"));
        // Only created, so the views exist and the printers can be attached before start, resume
        // and visible set the round going.
        ActivityController<PlayTable> controller = Robolectric.buildActivity(PlayTable.class, intent).create();
        PlayTable activity = controller.get();
        // Prints the current text once, then every later change.
        print(activity, R.id.tvShowTheCountry, "question");
        print(activity, R.id.countdownDisplay, "countdown");
        print(activity, R.id.resultDisplay, "score");
        print(activity, R.id.tvKrik, "shown");
        controller.start().postCreate(null).resume().visible();
        // Moves the clock a second at a time; the loop stops only when the round finishes the
        // activity.
        while (!activity.isFinishing()) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
    }

    private static void print(PlayTable activity, int id, final String label) {
        TextView view = (TextView) activity.findViewById(id);
        System.out.println(label + ": " + view.getText());
        view.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                System.out.println(label + ": " + s);
            }
        });
    }
}
