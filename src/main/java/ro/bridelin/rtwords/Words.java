/*
 * Runs a word-memory game on a single screen. Pressing start draws four words at random from a
 * fixed list, flashes them one at a time, then asks for the word at one randomly chosen position
 * and offers all four, shuffled, on answer buttons. A background timer drives the flashing by
 * posting a tick to the UI thread every 500 ms, and the tick moves on to the question step once
 * all four words have been shown. A tap is checked against the stored answer and updates the win
 * and fail counters. It then either schedules the next round two seconds later or, on the third
 * failure, shows the game-over screen and resets both counters, while the receiveResults flag lets
 * only the first tap on each question count. Looping background music and a banner ad follow the
 * activity's pause, resume and destroy callbacks.
 */
package ro.bridelin.rtwords;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public class Words extends Activity implements View.OnClickListener  {


    /**
     * Log tag shared by every Log.v call in this activity.
     */
    private static final String TAG = "MyActivity";

    /**
     * wintxt and failtxt show the running correct and wrong counts; gotext and scoretext are the
     * game-over title and score line, hidden while a game runs.
     */
    private TextView wintxt,failtxt,gotext,scoretext;
    /**
     * The four answer buttons map to indexes 0 to 3 in onClick; startButton begins a game and is
     * hidden while one runs.
     */
    private Button  startButton, firstButton, secondButton, thirdButton, forthtButton;
    public ImageView winsim,failsim;
    /**
     * Shows, in turn, the flashed words, the question and then the "Correct" or "Failed" verdict.
     */
    private TextView displayWordsField;
    /**
     * A fresh Timer is created each round by displayWordsField's caller displayTheWords and
     * cancelled by the tick once four words have been shown; onDestroy cancels it if one was set.
     */
    private Timer myTimer;
    /**
     * Gate for handleResults: shuffleAndDisplay sets it true when the answer buttons appear, and
     * the first handled tap clears it, so further taps on the same question are ignored.
     */
    private boolean receiveResults;
    /**
     * Hold the round's four words in draw order, set alongside finalArray in startTest.
     */
    public String firstString,secondString,thirdString,forthString;
    /**
     * The correct answer, captured from finalArray before the shuffle and compared by exact
     * String.equals with the tapped button's label.
     */
    public String resultStringSet;

    /**
     * Plays looping background music from onCreate until onDestroy releases it.
     */
    private MediaPlayer mp;
    /**
     * Kept so onDestroy can drop a pending next round; each non-final answer replaces it with a
     * new handler.
     */
    private Handler delayHandler;


    /**
     * Word pool, shown exactly as written with mixed case included; the answer check compares
     * these strings by exact text.
     */
    public String myArray[] =
            {
                    "Book",
                    "MASSACHUSETTS",
                    "Accessible",
                    "Alliteration",
                    "Anniversary",
                    "Annoyance",
                    "Bacterium",
                    "Boundary",
                    "Bittersweet",
                    "Bougainvillea",
                    "Caffeine",
                    "Chorus",
                    "Blandish",
                    "Carcass",
                    "Clemency",
                    "Chrysanthemum",
                    "Cupboard",
                    "Dalmatian",
                    "Depot",
                    "Deterrence",
                    "Diesel",
                    "Dropping",
                    "Dungeon",
                    "Equilibrium",
                    "Extraordinary",
                    "Entrance",
                    "Euthanasia",
                    "Facetious",
                    "Extension",
                    "Fatigue",
                    "Forehead",
                    "Fluoride",
                    "Finesse",
                    "Gadget",
                    "Giraffe",
                    "Gruesome",
                    "Guitar",
                    "Hemorrhage",
                    "Hindrance",
                    "Hoax",
                    "Hyena",
                    "Illegitimate",
                    "Immediately",
                    "Inoculate",
                    "Intuition",
                    "Instantiation",
                    "Jackal",
                    "Jacuzzi",
                    "Judge",
                    "Jewelry",
                    "Juggernaut",
                    "Jittery",
                    "Kayak",
                    "Kitchenette",
                    "Knotted",
                    "Knead",
                    "Kiosk",
                    "Legionnaire",
                    "Lustrous",
                    "Lyricist",
                    "Lichee",
                    "Magnanimous",
                    "Mediterranean",
                    "Minions",
                    "Minuscule",
                    "Metamorphism",
                    "Nanosecond",
                    "Neurotic",
                    "Noticeable",
                    "Nymph",
                    "Nougat",
                    "Nibble",
                    "Obey",
                    "Objection",
                    "Ordeal",
                    "Occasionally",
                    "Paradox",
                    "Pandemonium",
                    "Perpetual",
                    "Proximity",
                    "Playwright",
                    "Particularly",
                    "Qualify",
                    "Qualm",
                    "Quotient",
                    "Quiet",
                    "Ramification",
                    "Reassuming",
                    "Reconciliation",
                    "Ruckus",
                    "Rendezvous",
                    "Sadistic",
                    "Skeptical",
                    "Sledge",
                    "Summon",
                    "Superstitious",
                    "Tantalizing",
                    "Tyranny",
                    "Turbulence",
                    "Turbo",
                    "Umbilicus",
                    "Unanimous",
                    "Unduly",
                    "Uncouth",
                    "Unparalleled",
                    "Urchin",
                    "Vacuum",
                    "Vagabond",
                    "Voluptuous",
                    "Voyageur",
                    "Vindictiveness",
                    "Vendetta",
                    "Wanderlust",
                    "Weather",
                    "Whirlpool",
                    "Whether",
                    "Wrestle",
                    "Yellow",
                    "Yawn",
                    "Yak",
                    "Zygomorphous",
                    "Zoological",
                    "Zephyr",
                    "Xylem",
                    "Xenophobia"
            };


    /**
     * List copy of myArray built when the activity object is constructed; startTest indexes it
     * with bounds taken from myArray.length, so both must keep the same length.
     */
    ArrayList<String> initialArray = new ArrayList<String>( Arrays.asList(myArray));
    /**
     * The round's four words: filled in display order by startTest, read by position by the tick
     * and by shuffleAndDisplay, then shuffled in place to label the buttons.
     */
    ArrayList<String> finalArray = new ArrayList<String>();


    /**
     * Index of the next word the tick will show; startTest resets it to 0, and a value of 4 means
     * every word has been shown.
     */
    public int countLoops = 0;
    /**
     * winint and failint total answers across rounds and persist until gameOver resets both to 0.
     */
    public int winint = 0;
    public int failint = 0;

    private static final String AD_UNIT_ID = "ca-app-pub-0000000000000000/0000000000";

    private AdView adView;



    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Must come before setContentView, because Android rejects window feature requests once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);


        setContentView(R.layout.activity_words);


        startButton = findViewById(R.id.startBtn);
        startButton.setOnClickListener(this);

        firstButton = findViewById(R.id.firstBtn);
        firstButton.setOnClickListener(this);

        secondButton = findViewById(R.id.secondBtn);
        secondButton.setOnClickListener(this);

        thirdButton = findViewById(R.id.thirdBtn);
        thirdButton.setOnClickListener(this);

        forthtButton = findViewById(R.id.forthBtn);
        forthtButton.setOnClickListener(this);


        displayWordsField = findViewById(R.id.resultText);

        winsim=findViewById(R.id.winsimg);
        failsim=findViewById(R.id.failsimg);
        wintxt=findViewById(R.id.winstext);

        failtxt=findViewById(R.id.failstext);
        gotext=findViewById(R.id.gotext);
        scoretext=findViewById(R.id.whatscoretext);

        //hide some views at start
        firstButton.setVisibility(View.GONE);

        secondButton.setVisibility(View.GONE);
        thirdButton.setVisibility(View.GONE);
        forthtButton.setVisibility(View.GONE);
        gotext.setVisibility(View.GONE);
        scoretext.setVisibility(View.GONE);

        winsim.setImageResource(R.drawable.winig);
        failsim.setImageResource(R.drawable.failig);

        adView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);


        // MediaPlayer.create returns an already prepared player, so start can follow directly;
        // setting looping after start still makes the track repeat.
        mp = MediaPlayer.create(Words.this, R.raw.lent_1);
        mp.start();
        mp.setLooping(true);


        receiveResults = true;

    }




    /**
     * Called when leaving the activity
     */
    @Override
    public void onPause() {
        if (adView != null) {
            adView.pause();
        }
        super.onPause();

        // Pausing here and starting again in onResume keeps the music silent while the activity is
        // off screen; onResume also runs right after onCreate, while the player is already
        // playing.
        mp.pause ();
    }

    /**
     * Called when returning to the activity
     */
    @Override
    public void onResume() {
        super.onResume();
        mp.start();
        if (adView != null) {
            adView.resume();
        }
    }

    /**
     * Called before the activity is destroyed
     */
    @Override
    public void onDestroy() {
        // The player is stopped and released, and the word timer and a pending next round are
        // cancelled, before the ad is destroyed and before the superclass teardown.
        mp.stop ();
        mp.release();
        if (myTimer != null) {
            myTimer.cancel();
        }
        if (delayHandler != null) {
            delayHandler.removeCallbacksAndMessages(null);
        }

        // Destroy the AdView.
        if (adView != null) {
            adView.destroy();
        }
        // Any exception thrown by the superclass teardown is caught here, so onDestroy still
        // returns normally.
        try {
            super.onDestroy();
        }
        catch (Exception e) {

        }

    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.words, menu);
        // Returning true lets the inflated menu be shown.
        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The settings item is consumed with no action, and any other item falls through to the
        // default handling.
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {
        // The answer button ids map to positions 0 to 3, which handleResults uses only to pick
        // which button's label to compare; startBtn begins a new round.
        switch (v.getId()) {

            case R.id.firstBtn:
                handleResults(0);

                break;
            case R.id.secondBtn:
                handleResults(1);

                break;
            case R.id.thirdBtn:
                handleResults(2);

                break;
            case R.id.forthBtn:
                handleResults(3);

                break;
            case R.id.startBtn:
                startTest();
                break;
        }
    }

    //---------------------------------------
    public void startTest() {

        Log.v(TAG,"I have started the test");

        // startTest serves both the start button and the delayed next round, so it resets every
        // view that a verdict or the game-over screen may have changed; the answer buttons are
        // hidden by the delayed runnable after it returns, or were already hidden by gameOver.
        gotext.setVisibility(View.GONE);
        scoretext.setVisibility(View.GONE);
        startButton.setVisibility(View.GONE);

        displayWordsField.setVisibility(View.VISIBLE);
        displayWordsField.setText("");
        displayWordsField.setTextColor(Color.WHITE);
        displayWordsField.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        displayWordsField.setTypeface(null, Typeface.NORMAL);

        wintxt.setVisibility(View.VISIBLE);
        failtxt.setVisibility(View.VISIBLE);

        winsim.setVisibility(View.VISIBLE);
        failsim.setVisibility(View.VISIBLE);

        countLoops = 0;
        // Compresses the answer labels horizontally to 60% of their normal width.
        firstButton.setTextScaleX(0.6f);
        secondButton.setTextScaleX(0.6f);
        forthtButton.setTextScaleX(0.6f);
        thirdButton.setTextScaleX(0.6f);
        //Clear the final array before adding the ramdom items
        finalArray.clear();

        // Each pass draws an index on its own, from 0 to myArray.length minus 1, so the same word
        // can be drawn more than once; if two buttons then carry the same word, both match
        // resultStringSet and either tap counts as correct.
        for (int i = 0; i < 4; i++) {
            int max = myArray.length;
            //generate a random number
            Random r = new Random();
            int randomNum = r.nextInt(max);

            //add the string to the final Array
            finalArray.add(initialArray.get(randomNum));

            // These checks copy finalArray positions 0 to 3 into the four named string fields.
            if (i == 0) {
                firstString = initialArray.get(randomNum);

            }
            if (i == 1) {
                secondString = initialArray.get(randomNum);

            }
            if (i == 2) {
                thirdString = initialArray.get(randomNum);

            }
            if (i == 3) {
                forthString = initialArray.get(randomNum);

            }
            Log.v(TAG, "String is=" + initialArray.get(randomNum));

        }

        displayTheWords();


    }

    public void displayTheWords() {
        myTimer = new Timer();
        // A delay of 0 and a period of 500 run the task at once and then every 500 ms on the
        // Timer's own thread, which is why it goes through TimerMethod instead of touching views.
        myTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                TimerMethod();
            }

        }, 0, 500);
    }


    /**
     * Timeline: ticks at 0, 500, 1000 and 1500 ms show words one to four while countLoops goes
     * from 0 to 4, so each word stays up for 500 ms; the tick at 2000 ms sees 4, cancels the timer
     * and moves on to the question.
     */
    private Runnable Timer_Tick = new Runnable() {
        public void run() {
            Log.v(TAG,"tick Passs");

            if(countLoops < 4) {
                displayWordsField.setText(finalArray.get(countLoops));
                countLoops = countLoops + 1;

            }else {

                //This method runs in the same thread as the UI.

                myTimer.cancel();
                Log.v(TAG,"Timer Is Canceled");

                //shuffle the final array and display
                shuffleAndDisplay();

            }

        }
    };




    private void TimerMethod() {
        //This method is called directly by the timer
        //and runs in the same thread as the timer.

        //We call the method that will work with the UI
        //through the runOnUiThread method.
        this.runOnUiThread(Timer_Tick);

    }




    public void shuffleAndDisplay () {

        int max = 4;
        //generate a random number
        Random r = new Random();
        // nextInt(4) yields 0 to 3 and picks which shown position is asked about; the four checks
        // below cover every value.
        int randomNum = r.nextInt(max);
        Log.v(TAG,"word to guess index " + randomNum);
        if (randomNum == 0) {
            displayWordsField.setText("What was the first Word");
        }
        if (randomNum == 1) {
            displayWordsField.setText("What was the second Word");
        }
        if (randomNum == 2) {
            displayWordsField.setText("What was the third Word");
        }
        if (randomNum == 3) {
            displayWordsField.setText("What was the forth Word");
        }


        // The answer has to be read before the shuffle, because afterwards position randomNum no
        // longer holds the word shown in that slot.
        resultStringSet = finalArray.get(randomNum);

        Log.v(TAG,"result word is = " + resultStringSet);

        Collections.shuffle(finalArray);

        // Example: if Book, Yak, Kiosk and Hoax were shown and the question asks for the second
        // word, the answer is Yak; after the shuffle the buttons might read Hoax, Yak, Book,
        // Kiosk, and only the button labelled Yak matches.
        firstButton.setText(finalArray.get(0));
        secondButton.setText(finalArray.get(1));
        thirdButton.setText(finalArray.get(2));
        forthtButton.setText(finalArray.get(3));

        firstButton.setVisibility(View.VISIBLE);
        secondButton.setVisibility(View.VISIBLE);
        thirdButton.setVisibility(View.VISIBLE);
        forthtButton.setVisibility(View.VISIBLE);

        // The gate opens only once the buttons carry the current round's labels.
        receiveResults = true;

    }



    public void handleResults(int indexTap){

        if(receiveResults == true){


            // Each branch compares the tapped button's current label, not a position in
            // finalArray, so the index only selects which button to read.
            if(indexTap == 0){
                Log.v(TAG,"I have pressed the first button");
                if(resultStringSet.equals(firstButton.getText().toString())){

                    displayWordsField.setText("Correct");
                    displayWordsField.setTextColor(Color.GREEN);
                    winint++;

                }else{
                    displayWordsField.setText("Failed");
                    displayWordsField.setTextColor(Color.RED);
                    failint++;
                }

            }else if(indexTap == 1){

                if(resultStringSet.equals(secondButton.getText().toString())){

                    displayWordsField.setText("Correct");
                    displayWordsField.setTextColor(Color.GREEN);
                    winint++;

                }else{
                    displayWordsField.setText("Failed");
                    displayWordsField.setTextColor(Color.RED);
                    failint++;
                }

                Log.v(TAG,"I have pressed the second button");

            }
            else if(indexTap == 2){

                if(resultStringSet.equals(thirdButton.getText().toString())){

                    displayWordsField.setText("Correct");
                    displayWordsField.setTextColor(Color.GREEN);

                    winint++;

                }else{
                    displayWordsField.setText("Failed");
                    displayWordsField.setTextColor(Color.RED);

                    failint++;
                }

                Log.v(TAG,"I have pressed the third button");

            }
            else if(indexTap == 3){


                if(resultStringSet.equals(forthtButton.getText().toString())){

                    displayWordsField.setText("Correct");
                    displayWordsField.setTextColor(Color.GREEN);

                    winint++;

                }else{
                    displayWordsField.setText("Failed");
                    displayWordsField.setTextColor(Color.RED);

                    failint++;
                }

                Log.v(TAG,"I have pressed the forth button");

            }
            // The verdict is shown at 24sp bold; the delayed runnable or gameOver sets the text
            // back to 14sp normal.
            displayWordsField.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
            displayWordsField.setTypeface(null, Typeface.BOLD);


            wintxt.setText(""+winint);
            failtxt.setText(""+failint);

            // The check runs after the increment, so the third wrong answer ends the game: failint
            // going from 2 to 3 fails the test and calls gameOver, while going from 1 to 2 still
            // schedules the next round.
            if(failint < 3) {

                // Created on the UI thread, since onClick runs there, so the runnable is posted
                // back to that thread; the 2000 ms delay keeps the verdict on screen before
                // startTest clears it.
                delayHandler = new Handler();
                Runnable r = new Runnable() {
                    public void run() {
                        displayWordsField.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                        displayWordsField.setTypeface(null, Typeface.NORMAL);
                        displayWordsField.setTextColor(Color.WHITE);
                        startTest();
                        firstButton.setVisibility(View.GONE);
                        secondButton.setVisibility(View.GONE);
                        thirdButton.setVisibility(View.GONE);
                        forthtButton.setVisibility(View.GONE);
                    }
                };
                delayHandler.postDelayed(r, 2000);
            }else{
                gameOver();
            }

            // Cleared on both branches, so the gate stays closed through the delay and the next
            // word display, and after game over until a new round reaches its question.
            receiveResults = false;


        }//end of the if (receiveResult)

    }

    /**
     * Hides every play view and shows the title, the score and the start button, which leads back
     * into startTest.
     */
    public void gameOver(){
        firstButton.setVisibility(View.GONE);
        secondButton.setVisibility(View.GONE);
        thirdButton.setVisibility(View.GONE);
        forthtButton.setVisibility(View.GONE);

        wintxt.setVisibility(View.GONE);
        failtxt.setVisibility(View.GONE);
        winsim.setVisibility(View.GONE);
        failsim.setVisibility(View.GONE);
        displayWordsField.setVisibility(View.GONE);

        gotext.setVisibility(View.VISIBLE);
        gotext.setTextColor(Color.RED);
        gotext.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
        gotext.setTypeface(null, Typeface.BOLD);

        scoretext.setVisibility(View.VISIBLE);
        scoretext.setTextColor(Color.RED);
        scoretext.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        scoretext.setTypeface(null, Typeface.BOLD);

        startButton.setVisibility(View.VISIBLE);

        gotext.setText("Game Over");
        displayWordsField.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        displayWordsField.setTypeface(null, Typeface.NORMAL);

        // The singular wording is used only for exactly 1: 0 gives "0 correct answers" and 2 gives
        // "2 correct answers".
        if(winint !=1){
            scoretext.setText("You successfully scored " + winint + " correct answers");
        }else{
            scoretext.setText("You successfully scored 1 correct answer");
        }


        // scoretext has already taken the final count, so both counters can restart at 0 for the
        // next game.
        winint = 0;
        failint = 0;

        wintxt.setText(""+winint);
        failtxt.setText(""+failint);


    }



}
