/*
 * Lets the user pick 4, 6, 12 or 20 sides for each of the five dice by writing into Main.dsides.
 * Each option button carries a tag of the form "but" + die number + "DiceType" + two-digit side
 * count, and changeD1 parses that tag to learn which die and side count was picked. updateButton
 * refreshes all five "N Sides" labels and colours one button, cyan for the chosen count and gray
 * for the rest. onCreate greys every button and then highlights each die's current count.
 */
package com.drarano.diceroller;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

public class prefs extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_prefs);


        // Dice 1 to 5 match Main's slot indices.
        for(int i=1; i<6; i++){

            updateButton(i, 4, "but" + i + "DiceType04", "off");
            updateButton(i, 6, "but" + i + "DiceType06", "off");
            updateButton(i, 12, "but" + i + "DiceType12", "off");
            updateButton(i, 20, "but" + i + "DiceType20", "off");

            // single-digit side counts use zero-padded tags
            String butTag = "but" + i + "DiceType" + Main.dsides[i];
            // Tags always hold two digits, so 4 becomes "04"; without this padding the lookup
            // would use "but1DiceType4", which matches no tag.
            if(Main.dsides[i]==4 || Main.dsides[i]==6) {
                butTag = "but" + i + "DiceType0" + Main.dsides[i];
            }
            updateButton(i, Main.dsides[i], butTag, "on");
        }



    }

    /**
     * Shared click handler for all option buttons, which works out the die and the count from the
     * clicked view's tag.
     */
    public void changeD1(View view){

        String tag = (String) view.getTag();

        // For the tag "but3DiceType12", characters 3..4 give "3" and characters 12..14 give "12";
        // "but1DiceType04" gives 1 and 4.
        Integer diceNum=Integer.parseInt(tag.substring(3, 4));
        Integer diceSides=Integer.parseInt(tag.substring(12, 14));
        //update global dice value
        Main.dsides[diceNum] = diceSides;

        //update toggle buttons
        updateButton(diceNum, 4, "but"+diceNum+"DiceType04", "off");
        // All four options are greyed first so that only the new choice ends up highlighted.
        updateButton(diceNum, 6, "but"+diceNum+"DiceType06", "off");
        updateButton(diceNum, 12, "but"+diceNum+"DiceType12", "off");
        updateButton(diceNum, 20, "but"+diceNum+"DiceType20", "off");

        updateButton(diceNum, diceSides, tag, "on");

    }

    /**
     * Each call also rewrites all five labels from Main.dsides, so they stay current after
     * changeD1 updates the array.
     */
    public void updateButton(int diceNum, int diceSides, String butTag, String onOff) {


        TextView dice1txt = (TextView) findViewById(R.id.dice1SideText);
        dice1txt.setText(Main.dsides[1] + " Sides");

        TextView dice2txt = (TextView) findViewById(R.id.dice2SideText);
        dice2txt.setText(Main.dsides[2] + " Sides");

        TextView dice3txt = (TextView) findViewById(R.id.dice3SideText);
        dice3txt.setText(Main.dsides[3] + " Sides");

        TextView dice4txt = (TextView) findViewById(R.id.dice4SideText);
        dice4txt.setText(Main.dsides[4] + " Sides");

        TextView dice5txt = (TextView) findViewById(R.id.dice5SideText);
        dice5txt.setText(Main.dsides[5] + " Sides");

        // The tag search is limited to the chosen die's holder; diceHolder (die 1) is the default.
        View v=findViewById(R.id.diceHolder);

        //which holder?
        if (diceNum == 1) {
            v = findViewById(R.id.diceHolder);
        }
        if (diceNum == 2) {
            v = findViewById(R.id.dice2Holder);
        }
        if (diceNum == 3) {
            v = findViewById(R.id.dice3Holder);
        }
        if (diceNum == 4) {
            v = findViewById(R.id.dice4Holder);
        }
        if (diceNum == 5) {
            v = findViewById(R.id.dice5Holder);
        }

        Button updtBtn = (Button) v.findViewWithTag(butTag);


        // Any value other than "on" greys the button.
        if(onOff.equals("on")){
            updtBtn.setBackgroundColor(Color.CYAN);


        }
        else{
            updtBtn.setBackgroundColor(Color.GRAY);

        }





    }
}
