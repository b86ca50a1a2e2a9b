/*
 * Plays the Words activity through its game: start, four flashed words, a question about one of
 * them, scoring, game over after three failures, the menu and the music lifecycle. Each test gets
 * a fresh activity from Start.launch and reads package-visible fields of Words to know the right
 * answer. Timing runs partly on a real Timer and partly on main-looper posts, so the helpers both
 * sleep in real time and idle or advance the looper.
 */
package ro.bridelin.rtwords;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WordsTest {

    /**
     * answer() checks the buttons in this order, so the first match wins.
     */
    private static final int[] ANSWERS = {R.id.firstBtn, R.id.secondBtn, R.id.thirdBtn, R.id.forthBtn};

    private ActivityController<Words> controller;
    private Words words;
    private MediaPlayer music;

    @Before
    @SuppressWarnings("unchecked")
    public void launch() throws Exception {
        // Registered before launch so the player Words creates during setup is caught; music stays
        // null if none is created.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> music = player);
        // The cast is unchecked: if the launcher activity is not Words, the ClassCastException
        // appears at the next line.
        controller = (ActivityController<Words>) Start.launch();
        words = controller.get();
    }

    private TextView text(int id) {
        return words.findViewById(id);
    }

    private boolean shown(int id) {
        return words.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** Lets the real Timer tick and the main looper run its posts until the question shows. */
    private void awaitQuestion() throws InterruptedException {
        // Polls at most 100 times at 50 ms, about 5 s; on timeout it returns quietly and later
        // assertions fail instead. Sleeping lets the Timer fire, and idling runs what it posted.
        for (int i = 0; i < 100 && !text(R.id.resultText).getText().toString().startsWith("What was"); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private void tap(int id) {
        words.findViewById(id).performClick();
    }

    /** Taps the answer button that holds the asked word, or else one that does not. */
    private void answer(boolean right) {
        for (int id : ANSWERS) {
            // With right false, the first button whose text differs is tapped; if no button
            // qualifies, nothing is tapped.
            if (words.resultStringSet.equals(text(id).getText().toString()) == right) {
                tap(id);
                return;
            }
        }
    }

    private void nextRound() throws InterruptedException {
        // Advances the looper's fake clock so posts delayed up to 2000 ms run before waiting for
        // the question.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        awaitQuestion();
    }

    @Test
    public void launchShowsStartCountersAndMusic() {
        assertTrue(shown(R.id.startBtn));
        for (int id : ANSWERS) {
            assertFalse(shown(id));
        }
        assertFalse(shown(R.id.gotext));
        assertFalse(shown(R.id.whatscoretext));
        assertEquals("0", text(R.id.winstext).getText().toString());
        assertEquals("0", text(R.id.failstext).getText().toString());
        assertTrue(music.isPlaying());
        assertTrue(music.isLooping());
    }

    @Test
    public void startFlashesFourWordsThenAsksForOne() throws InterruptedException {
        List<String> seen = new ArrayList<>();
        text(R.id.resultText).addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            public void onTextChanged(CharSequence s, int start, int before, int count) {}
            // Records every text the result view shows, so the flash order can be checked.
            public void afterTextChanged(Editable s) {
                seen.add(s.toString());
            }
        });
        long began = System.nanoTime();
        tap(R.id.startBtn);
        assertFalse(shown(R.id.startBtn));
        awaitQuestion();
        // Measured in real time because the flashes run on a real Timer.
        assertTrue(System.nanoTime() - began >= 1_900_000_000L);

        List<String> flashed = Arrays.asList(words.firstString, words.secondString, words.thirdString, words.forthString);
        // The four texts just before the question must be the flashed words in order, so seen ends
        // with w1, w2, w3, w4, question.
        assertEquals(flashed, seen.subList(seen.size() - 5, seen.size() - 1));
        String question = seen.get(seen.size() - 1);
        String[] positions = {"first", "second", "third", "forth"};
        // Word 3 names the position: "What was the second Word" gives asked 1; an unknown word
        // gives -1, and positions[-1] throws.
        int asked = Arrays.asList(positions).indexOf(question.split(" ")[3]);
        assertEquals("What was the " + positions[asked] + " Word", question);
        assertEquals(flashed.get(asked), words.resultStringSet);

        List<String> onButtons = new ArrayList<>();
        for (int id : ANSWERS) {
            assertTrue(shown(id));
            onButtons.add(text(id).getText().toString());
        }
        // Sorting both lists compares them as multisets, so the buttons may hold the words in any
        // order.
        onButtons.sort(null);
        List<String> sorted = new ArrayList<>(flashed);
        sorted.sort(null);
        assertEquals(sorted, onButtons);
    }

    @Test
    public void rightAnswerScoresOnceThenNextRoundFollows() throws InterruptedException {
        tap(R.id.startBtn);
        awaitQuestion();
        answer(true);
        assertEquals("Correct", text(R.id.resultText).getText().toString());
        assertEquals(Color.GREEN, text(R.id.resultText).getCurrentTextColor());
        assertEquals("1", text(R.id.winstext).getText().toString());

        // Once answered, a round takes no further taps: the result and counters stay put.
        for (int id : ANSWERS) {
            tap(id);
        }
        assertEquals("Correct", text(R.id.resultText).getText().toString());
        assertEquals("1", text(R.id.winstext).getText().toString());
        assertEquals("0", text(R.id.failstext).getText().toString());

        // After 2 s the buttons hide while start stays hidden, so the next round begins without a
        // tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertFalse(shown(R.id.startBtn));
        for (int id : ANSWERS) {
            assertFalse(shown(id));
        }
        awaitQuestion();
        assertTrue(shown(R.id.firstBtn));
        assertEquals("1", text(R.id.winstext).getText().toString());
    }

    @Test
    public void thirdFailureEndsGameAndStartBeginsANewOne() throws InterruptedException {
        tap(R.id.startBtn);
        awaitQuestion();
        answer(false);
        assertEquals("Failed", text(R.id.resultText).getText().toString());
        assertEquals(Color.RED, text(R.id.resultText).getCurrentTextColor());
        assertEquals("1", text(R.id.failstext).getText().toString());
        // Each nextRound waits out the pause and the next question; the third wrong answer ends
        // the game.
        nextRound();
        answer(false);
        nextRound();
        answer(false);

        assertTrue(shown(R.id.gotext));
        assertEquals("Game Over", text(R.id.gotext).getText().toString());
        // Counters reset to 0 at game over, and with 0 wins the plural wording is used.
        assertEquals("You successfully scored 0 correct answers", text(R.id.whatscoretext).getText().toString());
        assertEquals("0", text(R.id.winstext).getText().toString());
        assertEquals("0", text(R.id.failstext).getText().toString());
        assertFalse(shown(R.id.resultText));
        for (int id : ANSWERS) {
            assertFalse(shown(id));
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertTrue(shown(R.id.startBtn));

        tap(R.id.startBtn);
        // A new game shows the counters again; the fail count restarting at 1 confirms the reset.
        assertFalse(shown(R.id.gotext));
        assertTrue(shown(R.id.winstext));
        awaitQuestion();
        answer(false);
        assertEquals("1", text(R.id.failstext).getText().toString());
    }

    @Test
    public void oneCorrectAnswerIsScoredInTheSingular() {
        // Calls gameOver directly with 1 win, skipping play, to check the singular wording.
        words.winint = 1;
        words.gameOver();
        assertEquals("You successfully scored 1 correct answer", text(R.id.whatscoretext).getText().toString());
    }

    @Test
    public void menuInflatesSettingsAndHandlesIt() {
        // RoboMenu is Robolectric's in-memory menu, so inflation can be checked without an action
        // bar.
        Menu menu = new RoboMenu(words);
        assertTrue(words.onCreateOptionsMenu(menu));
        MenuItem settings = menu.findItem(R.id.action_settings);
        assertEquals("Settings", settings.getTitle().toString());
        assertTrue(words.onOptionsItemSelected(settings));
    }

    @Test
    public void pauseResumeAndCloseReachTheMusic() {
        // Each controller step runs the activity callback, which must reach the captured player:
        // pause stops it, resume restarts it and destroy releases it into END.
        controller.pause();
        assertFalse(music.isPlaying());
        controller.resume();
        assertTrue(music.isPlaying());
        controller.pause().stop().destroy();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(music).getState());
    }
}
