/*
 * Drives Main and its prefs screen in Robolectric with taps and fake-clock waits, then checks what
 * the views show. Each test starts from a fresh Main built in launch. Helpers read a die slot's
 * face from the drawable resource behind it, turn that name into a number, click a view by its
 * text and run a roll to its end. Side counts live in Main's static dsides array, set directly or
 * through prefs buttons, and later rolls in Main read them. Started activities are only captured:
 * tests check the intent or build the activity from it.
 */
package com.drarano.diceroller;

import android.app.DatePickerDialog;
import android.content.ClipboardManager;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainTest {
    /**
     * Slot n maps to DICE[n] for n from 1 to 5; index 0 is a filler so slot numbers match the view
     * ids' digits.
     */
    private static final int[] DICE = {0, R.id.diceImg1, R.id.diceImg2, R.id.diceImg3, R.id.diceImg4, R.id.diceImg5};
    private ActivityController<Main> controller;
    private Main main;

    @Before
    public void launch() {
        // setup() takes Main through create, start and resume, so every test begins with a visible
        // activity.
        controller = Robolectric.buildActivity(Main.class).setup();
        main = controller.get();
    }

    /** The drawable's name that slot shows, such as "d4dice3". */
    private String face(int slot) {
        ImageView img = main.findViewById(DICE[slot]);
        // The shadow records which resource id the drawable was loaded from, and that id's entry
        // name is the face.
        return main.getResources().getResourceEntryName(shadowOf(img.getDrawable()).getCreatedFromResId());
    }

    private int value(String face) {
        // Takes the digits after "dice": in "d20dice13", "dice" sits at index 3, so the substring
        // starts at 7 and gives 13, and "dice5" gives 5. A "diceoff" face has no digits and throws
        // NumberFormatException, so call this only on active slots.
        return Integer.parseInt(face.substring(face.indexOf("dice") + 4));
    }

    private void tap(String word) {
        ArrayList<View> found = new ArrayList<>();
        main.findViewById(R.id.linearLayout).findViewsWithText(found, word, View.FIND_VIEWS_WITH_TEXT);
        // Clicks the first view under the main layout whose text matches word; if none matches,
        // get(0) throws IndexOutOfBoundsException.
        found.get(0).performClick();
    }

    private void idle(int millis) {
        // Advances the fake clock by millis and runs each main-looper task that falls due, which
        // is what moves the roll animation forward.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Taps roll, lets the animation run out and gives the total the roll button shows. */
    private int roll() {
        Button rollButton = main.findViewById(R.id.rollButton);
        rollButton.performClick();
        // 1000 ms is taken as longer than one roll animation; tapDuringTheAnimationStartsItOver
        // pins down the bounds.
        idle(1000);
        String text = rollButton.getText().toString();
        // The pattern needs both spaces after "Last:", so any change to that label breaks every
        // test that rolls.
        assertTrue(text, text.matches("Last:  \\d+ - Roll Again"));
        // Stripping every non-digit leaves the total: "Last:  9 - Roll Again" becomes "9".
        return Integer.parseInt(text.replaceAll("\\D", ""));
    }

    @Test
    public void launchShowsTwoActiveDiceAndTheBanner() {
        assertEquals("dice1", face(1));
        assertEquals("dice1", face(2));
        for (int i = 3; i <= 5; i++) {
            assertEquals("diceoff", face(i));
        }
        LinearLayout layout = main.findViewById(R.id.linearLayout);
        // The banner is expected as the last child of the main layout.
        assertTrue(layout.getChildAt(layout.getChildCount() - 1) instanceof AdView);

        // Once Main is destroyed, as on a rotation, its roll timer ticks no more.
        controller.pause().stop().destroy();
        idle(100);
        // Duration.ZERO here means the main looper has no task left scheduled.
        assertEquals(Duration.ZERO, shadowOf(getMainLooper()).getNextScheduledTaskTime());
    }

    @Test
    public void rollShowsTheSumOfTheActiveFaces() {
        int total = roll();
        int first = value(face(1)), second = value(face(2));
        assertTrue(face(1).startsWith("dice") && first >= 1 && first <= 6);
        assertTrue(face(2).startsWith("dice") && second >= 1 && second <= 6);
        // With slots 3 to 5 off, the total is only the two shown faces.
        assertEquals(first + second, total);
        assertEquals("diceoff", face(3));
    }

    @Test
    public void tapDuringTheAnimationStartsItOver() {
        Button rollButton = main.findViewById(R.id.rollButton);
        rollButton.performClick();
        idle(600);
        rollButton.performClick();
        idle(600);
        // Traced: the first tap is at 0 and the second at 600. At 1200, 600 ms after the restart,
        // the button still reads Roll; at 1500, 900 ms after it, the result is in. So one
        // animation runs longer than 600 ms and at most 900 ms, and a mid-animation tap restarts
        // the timing.
        assertEquals("Roll", rollButton.getText().toString());
        idle(300);
        assertTrue(rollButton.getText().toString().startsWith("Last:"));
    }

    @Test
    public void toggleTurnsDiceOnAndOff() {
        // Tapping an off die turns it on at face 1; tapping an on die turns it off.
        main.findViewById(R.id.diceImg3).performClick();
        assertEquals("dice1", face(3));
        main.findViewById(R.id.diceImg1).performClick();
        assertEquals("diceoff", face(1));

        int total = roll();
        assertEquals("diceoff", face(1));
        // Slot 1 is off, so the total adds only slots 2 and 3.
        assertEquals(value(face(2)) + value(face(3)), total);
    }

    @Test
    public void facesComeFromTheTableOfEachDieType() {
        // dsides is static on Main and indexed by slot, so these writes reach the running activity
        // directly. The side count picks the face family, d4dice or d20dice, while slots 1 and 2
        // keep plain dice faces.
        Main.dsides[3] = 4;
        Main.dsides[4] = 20;
        main.findViewById(R.id.diceImg3).performClick();
        main.findViewById(R.id.diceImg4).performClick();
        assertEquals("d4dice1", face(3));
        assertEquals("d20dice1", face(4));

        int total = roll();
        assertTrue(face(1).startsWith("dice") && face(2).startsWith("dice"));
        assertTrue(face(3).startsWith("d4dice") && value(face(3)) <= 4);
        assertTrue(face(4).startsWith("d20dice") && value(face(4)) <= 20);
        assertEquals("diceoff", face(5));
        // All four active slots add up to the total; slot 5 stays off.
        assertEquals(value(face(1)) + value(face(2)) + value(face(3)) + value(face(4)), total);
    }

    private prefs openPrefs() {
        tap("Dice");
        // The prefs launch is only recorded, not run, so the test builds prefs from that same
        // intent.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(prefs.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(prefs.class, intent).setup().get();
    }

    @Test
    public void chosenSidesAreRolledInMain() {
        prefs settings = openPrefs();
        // Button tags read "but", the slot, "DiceType" and a two-digit side count; this one sets
        // slot 1 to 20 sides in Main's static array.
        settings.findViewById(R.id.diceHolder).findViewWithTag("but1DiceType20").performClick();
        assertEquals(20, Main.dsides[1]);

        roll();
        // The roll in Main uses the d20 faces chosen in prefs, so the shared array carries the
        // choice across activities.
        assertTrue(face(1).startsWith("d20dice"));
    }

    private int colour(prefs settings, String tag) {
        // Searches the whole content view by tag and reads a plain colour background; a button
        // with any other background would fail the cast.
        return ((ColorDrawable) settings.findViewById(android.R.id.content).findViewWithTag(tag).getBackground()).getColor();
    }

    @Test
    public void prefsTagGivesSlotAndSidesAndLightsOneButton() {
        Main.dsides[2] = 12;
        prefs settings = openPrefs();
        // prefs opens with the button matching the current side count lit cyan and that slot's
        // other buttons gray.
        assertEquals(Color.CYAN, colour(settings, "but2DiceType12"));
        assertEquals(Color.GRAY, colour(settings, "but2DiceType06"));
        assertEquals("12 Sides", ((TextView) settings.findViewById(R.id.dice2SideText)).getText().toString());

        settings.findViewById(R.id.dice3Holder).findViewWithTag("but3DiceType04").performClick();
        assertEquals(4, Main.dsides[3]);
        assertEquals("4 Sides", ((TextView) settings.findViewById(R.id.dice3SideText)).getText().toString());
        // A click lights only the new choice for its slot, greys that slot's other three buttons
        // and updates the slot's side text.
        assertEquals(Color.CYAN, colour(settings, "but3DiceType04"));
        for (String sides : new String[] {"06", "12", "20"}) {
            assertEquals(Color.GRAY, colour(settings, "but3DiceType" + sides));
        }
        // Slot 2's choice is untouched by the change to slot 3.
        assertEquals(Color.CYAN, colour(settings, "but2DiceType12"));
    }

    @Test
    public void shareCopiesTheLastRollAndOpensTheChooser() {
        int total = roll();
        tap("Share");
        ClipboardManager clipboard = main.getSystemService(ClipboardManager.class);
        // The clipboard gets only the short sentence; the toast confirms the copy.
        assertEquals("I rolled " + total + ".", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Message copied", ShadowToast.getTextOfLatestToast());

        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the send intent as its EXTRA_INTENT, which carries the subject and a
        // longer text.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Dice Roller Simulator for Android", send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("I rolled " + total + ". Download from Google Play:  https://play.google.com/store/apps/details?id=com.drarano.diceroller",
                send.getStringExtra(Intent.EXTRA_TEXT));

        total = roll();
        tap("Share");
        // A second share overwrites the clip with the new total, so the message is built from the
        // latest roll.
        assertEquals("I rolled " + total + ".", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void aboutOpensThePageInABrowser() {
        tap("About");
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://diceroller.example/demos/diceroller?ref=app", intent.getDataString());
    }

    @Test
    public void datePickerOpensOnToday() {
        new DatePickerFragment().show(main.getFragmentManager(), "date");
        // show() only queues the fragment transaction; idling the looper commits it so the dialog
        // exists.
        shadowOf(getMainLooper()).idle();
        DatePicker picker = ((DatePickerDialog) ShadowDialog.getLatestDialog()).getDatePicker();
        Calendar today = Calendar.getInstance();
        assertEquals(today.get(Calendar.YEAR), picker.getYear());
        assertEquals(today.get(Calendar.MONTH), picker.getMonth());
        // The picker is expected to open on the year, month and day of the default Calendar.
        assertEquals(today.get(Calendar.DAY_OF_MONTH), picker.getDayOfMonth());
    }
}
