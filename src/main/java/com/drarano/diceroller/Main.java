/*
 * Shows up to five dice slots, rolls a random face for each active slot and shows the total on the
 * roll button. Roll results can be shared, and the side-count screen can be opened. A
 * CountDownTimer started in onCreate ticks every 15 ms for the life of the activity. animateDice
 * only raises a flag; while it is set, each tick rerolls and redraws the active dice, and after
 * enough ticks the timer calls rollDice for the final result. Per-slot state lives in parallel
 * arrays indexed 1..5: dactive says whether a slot rolls and dsides gives its side count. dsides
 * is static so the prefs screen can change it between rolls.
 */
package com.drarano.diceroller;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.util.Random;

public class Main extends Activity {
    private static final String AD_UNIT_ID = "ca-app-pub-0000000000000000/0000000000";
    /**
     * Holds the text of the last completed roll; it stays empty until rollDice has run once, so
     * sharing before any roll sends only the suffix.
     */
    private String ShareMessage="";
    private AdView adView;
    /**
     * Upper bound of every slot loop; slots run from 1 to this value, and index 0 of the per-slot
     * arrays is not used by those loops.
     */
    private Integer howManyDice=5;
    /**
     * Each image table is indexed by face value, and index 0 is the blank diceoff image in all
     * three tables. This table serves every side count other than 4 and 20, up to 12 faces.
     */
    private int[] dimages=new int[13];
    private int[] d4images=new int[5];
    private int[] d20images=new int[21];
    /**
     * Last face rolled per slot, written by both the animation ticks and rollDice.
     */
    private int[] dValues=new int[8];
    /**
     * 1 means the slot takes part in rolls, 0 means it is shown blank and skipped.
     */
    private int[] dactive=new int[8];
    /**
     * Read and written directly by prefs. Any value other than 4 or 20 is drawn from dimages, so
     * side counts must stay at or below 12.
     */
    public static int[] dsides=new int[10];
    /**
     * Running sum of the active dice's faces; rollDice resets it before summing.
     */
    private Integer diceValue = 0;
    private Boolean animating=false;
    /**
     * Number of timer ticks spent in the current animation.
     */
    private Integer animCount=0;
    private CountDownTimer gameTimer;

    private Random r=new Random();

    /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);

        dimages[0]=R.drawable.diceoff;
        dimages[1]=R.drawable.dice1;
        dimages[2]=R.drawable.dice2;
        dimages[3]=R.drawable.dice3;
        dimages[4]=R.drawable.dice4;
        dimages[5]=R.drawable.dice5;
        dimages[6]=R.drawable.dice6;
        dimages[7]=R.drawable.dice7;
        dimages[8]=R.drawable.dice8;
        dimages[9]=R.drawable.dice9;
        dimages[10]=R.drawable.dice10;
        dimages[11]=R.drawable.dice11;
        dimages[12]=R.drawable.dice12;

        //d4 images
        d4images[0]=R.drawable.diceoff;
        d4images[1]=R.drawable.d4dice1;
        d4images[2]=R.drawable.d4dice2;
        d4images[3]=R.drawable.d4dice3;
        d4images[4]=R.drawable.d4dice4;


        //d20 images
        d20images[0]=R.drawable.diceoff;
        d20images[1]=R.drawable.d20dice1;
        d20images[2]=R.drawable.d20dice2;
        d20images[3]=R.drawable.d20dice3;
        d20images[4]=R.drawable.d20dice4;
        d20images[5]=R.drawable.d20dice5;
        d20images[6]=R.drawable.d20dice6;
        d20images[7]=R.drawable.d20dice7;
        d20images[8]=R.drawable.d20dice8;
        d20images[9]=R.drawable.d20dice9;
        d20images[10]=R.drawable.d20dice10;
        d20images[11]=R.drawable.d20dice11;
        d20images[12]=R.drawable.d20dice12;
        d20images[13]=R.drawable.d20dice13;
        d20images[14]=R.drawable.d20dice14;
        d20images[15]=R.drawable.d20dice15;
        d20images[16]=R.drawable.d20dice16;
        d20images[17]=R.drawable.d20dice17;
        d20images[18]=R.drawable.d20dice18;
        d20images[19]=R.drawable.d20dice19;
        d20images[20]=R.drawable.d20dice20;


        // Zeroes the faces and the total before the slot defaults are set.
        clearDice();
        // Slots 1 and 2 start active and slots 3 to 5 start off.
        dactive[1]=1;
        dactive[2]=1;
        dactive[3]=0;
        dactive[4]=0;
        dactive[5]=0;
        // These run on every onCreate, so a recreated activity sets every slot back to six sides,
        // whatever prefs chose before.
        dsides[1]=6;
        dsides[2]=6;
        dsides[3]=6;
        dsides[4]=6;
        dsides[5]=6;

// Create the adView
        adView = new AdView(this);
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId(AD_UNIT_ID);

// Add the adView to it
        LinearLayout layout = (LinearLayout)findViewById(R.id.linearLayout);
        // The banner is appended to the linearLayout container after the layout is inflated.
        layout.addView(adView);

        //start the timer
        gameTimerStart();

// Initiate a generic request to load it with an ad
        AdRequest adRequest = new AdRequest.Builder().build();
        // The ad is loaded only after the timer has started, so it has no effect on when ticks
        // begin.
        adView.loadAd(adRequest);


    }


    /**
     * Runs the tick loop that drives the roll animation; onDestroy cancels it, and nothing
     * restarts it after that.
     */
    public void gameTimerStart() {

        // Runs for 172800000 ms (48 hours), ticking every 15 ms, until onDestroy cancels it.
        // onFinish does nothing, so ticks stop after that.
        gameTimer = new CountDownTimer(172800000, 15) { // adjust the milliseconds

            public void onTick(long millisUntilFinished) {
                //display roll animation if needed
                if(animating){
                    // Counts only while animating, so the end check below can only fire after
                    // animateDice has set the flag.
                    animCount++;

                    for (int i = 1; i <=howManyDice ; i++) {
                        if(dactive[i]==1){
                            //random roll
                            dValues[i]=r.nextInt(dsides[i])+1;
                            // This sum is thrown away, because the final rollDice call clears it
                            // before adding up its own roll.
                            diceValue=diceValue+dValues[i];


                            // Slot 1's view is the default, and the if chain replaces it for slots
                            // 2 to 5.
                            ImageView diceImg = (ImageView) findViewById(R.id.diceImg1);
                            if(i==1){diceImg = (ImageView) findViewById(R.id.diceImg1); }
                            if(i==2){diceImg = (ImageView) findViewById(R.id.diceImg2); }
                            if(i==3){diceImg = (ImageView) findViewById(R.id.diceImg3); }
                            if(i==4){diceImg = (ImageView) findViewById(R.id.diceImg4); }
                            if(i==5){diceImg = (ImageView) findViewById(R.id.diceImg5); }

                            //update dice image'

                            if(dsides[i]==4){diceImg.setImageResource(d4images[dValues[i]]);}
                            else if(dsides[i]==20){diceImg.setImageResource(d20images[dValues[i]]);}
                            else{diceImg.setImageResource(dimages[dValues[i]]);}

                        }




                    }




                }

                //are we done animating?
                if(animCount>50){
                    // The check runs on every tick; at 15 ms per tick, 51 animated ticks take
                    // about 765 ms before the count passes 50.
                    animating=false;
                    animCount=0;
                    // The view argument is not used by rollDice, so null is passed; this last roll
                    // sets the shown faces, the total and the share text.
                    rollDice(null);

                }


            }

            // Left empty, so no more ticks happen once the 48 hours run out.
            public void onFinish() {

            }
        }.start();
    }

    /**
     * Starts a fresh animation. Resetting the count means a tap during an animation makes it last
     * another full 51 ticks.
     */
    public void animateDice(View view){

        animating=true;
        animCount=0;





    }


    /**
     * Resets the faces and the total so that each roll starts from zero.
     */
    public void clearDice(){

        for (int i = 0; i < 7; i++) {
            dValues[i]=0;
        }

        diceValue=0;
    }



    /**
     * Rolls every active slot once, with a face from 1 to its side count. For example, two active
     * d6 slots rolling 3 and 5 give a total of 8, and the button then reads "Last:  8 - Roll
     * Again".
     */
    public void rollDice(View view){

        //reinitialise attr's

        clearDice();


        //update dice with roll



        for (int i = 1; i <=howManyDice ; i++) {
            // Inactive slots keep their last image and add nothing to the total.
            if(dactive[i]==1){
                //random roll
                dValues[i]=r.nextInt(dsides[i])+1;
                diceValue=diceValue+dValues[i];


                ImageView diceImg = (ImageView) findViewById(R.id.diceImg1);
                if(i==1){diceImg = (ImageView) findViewById(R.id.diceImg1); }
                if(i==2){diceImg = (ImageView) findViewById(R.id.diceImg2); }
                if(i==3){diceImg = (ImageView) findViewById(R.id.diceImg3); }
                if(i==4){diceImg = (ImageView) findViewById(R.id.diceImg4); }
                if(i==5){diceImg = (ImageView) findViewById(R.id.diceImg5); }

                //update dice image'

                if(dsides[i]==4){diceImg.setImageResource(d4images[dValues[i]]);}
                else if(dsides[i]==20){diceImg.setImageResource(d20images[dValues[i]]);}
                else{diceImg.setImageResource(dimages[dValues[i]]);}

            }




        }


        Button rollButton;
        rollButton = (Button) findViewById(R.id.rollButton);
        // Totals come from the final roll only, never from the animation frames.
        rollButton.setText("Last:  "+diceValue+" - Roll Again" );
        // This is the text that sendMessage copies and shares.
        ShareMessage="I rolled "+diceValue+".";

    }

    /**
     * Turns slot 1 on or off. Turning it on shows face 1 of the slot's die type; turning it off
     * shows the blank image. Slots 2 to 5 follow the same pattern.
     */
    public void toggledics1(View view){
        ImageView diceImg = (ImageView) findViewById(R.id.diceImg1);
        if(dactive[1]==0){
            if(dsides[1]==4){diceImg.setImageResource(d4images[1]);}
            else if(dsides[1]==20){diceImg.setImageResource(d20images[1]);}
            else{diceImg.setImageResource(dimages[1]);}
            dactive[1]=1;
        }else{
            // dimages[0] is the same diceoff image as index 0 of the d4 and d20 tables, so one
            // blank serves every die type.
            diceImg.setImageResource(dimages[0]);
            dactive[1]=0;
        }

    }

    public void toggledics2(View view){
        ImageView diceImg = (ImageView) findViewById(R.id.diceImg2);
        if(dactive[2]==0){
            if(dsides[2]==4){diceImg.setImageResource(d4images[1]);}
            else if(dsides[2]==20){diceImg.setImageResource(d20images[1]);}
            else{diceImg.setImageResource(dimages[1]);}
            dactive[2]=1;
        }else{
            diceImg.setImageResource(dimages[0]);
            dactive[2]=0;
        }

    }
    public void toggledics3(View view){
        ImageView diceImg = (ImageView) findViewById(R.id.diceImg3);
        if(dactive[3]==0){
            if(dsides[3]==4){diceImg.setImageResource(d4images[1]);}
            else if(dsides[3]==20){diceImg.setImageResource(d20images[1]);}
            else{diceImg.setImageResource(dimages[1]);}
            dactive[3]=1;
        }else{
            diceImg.setImageResource(dimages[0]);
            dactive[3]=0;
        }

    }
    public void toggledics4(View view){
        ImageView diceImg = (ImageView) findViewById(R.id.diceImg4);
        if(dactive[4]==0){
            if(dsides[4]==4){diceImg.setImageResource(d4images[1]);}
            else if(dsides[4]==20){diceImg.setImageResource(d20images[1]);}
            else{diceImg.setImageResource(dimages[1]);}
            dactive[4]=1;
        }else{
            diceImg.setImageResource(dimages[0]);
            dactive[4]=0;
        }

    }

    public void toggledics5(View view){
        ImageView diceImg = (ImageView) findViewById(R.id.diceImg5);
        if(dactive[5]==0){
            if(dsides[5]==4){diceImg.setImageResource(d4images[1]);}
            else if(dsides[5]==20){diceImg.setImageResource(d20images[1]);}
            else{diceImg.setImageResource(dimages[1]);}
            dactive[5]=1;
        }else{
            diceImg.setImageResource(dimages[0]);
            dactive[5]=0;
        }

    }






    /**
     * Puts the last roll text on the clipboard, confirms this with a toast, then opens a share
     * chooser with that text plus a store link.
     */
    public void sendMessage(View view) {

        ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("text label", ShareMessage);
        // The clipboard copy holds ShareMessage alone, without the download suffix added below.
        clipboard.setPrimaryClip(clip);

        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        String sendMessage = ShareMessage + " Download from Google Play:  https://play.google.com/store/apps/details?id=com.drarano.diceroller";

        sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Dice Roller Simulator for Android");
        sendIntent.putExtra(Intent.EXTRA_TEXT, sendMessage);

        Context context = getApplicationContext();
        CharSequence text = "Message copied";
        int duration = Toast.LENGTH_LONG;

        Toast toast = Toast.makeText(context, text, duration);
        toast.show();

        // The chooser lets the user pick the target app each time.
        startActivity(Intent.createChooser(sendIntent,"Dice Roller Simulator for Android"));
    }

    @Override
    public void onStart()
    {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Guards against adView being unset.
        if (adView != null) {
            adView.resume();
        }

    }

    /**
     * The ad is paused before the superclass call, mirroring onResume, where it resumes after the
     * superclass call.
     */
    @Override
    public void onPause() {
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }
        // Stops the 15 ms ticks so they do not keep running after the activity is gone.
        if (gameTimer != null) {
            gameTimer.cancel();
        }
        super.onDestroy();
    }

    /**
     * Opens the about page in whatever app handles ACTION_VIEW for that URL.
     */
    public void launchAbout(View view){
        String url="https://diceroller.example/demos/diceroller?ref=app";
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse(url));
        startActivity(i);

    }
    /**
     * Changes made there write straight into Main.dsides and take effect on the next roll.
     */
    public void openPrefs(View view){
        Intent i = new Intent(this,prefs.class);
        startActivity(i);
    }


}
