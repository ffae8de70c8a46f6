package com.TellaTra.EasyCraps;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;

import com.google.analytics.tracking.android.EasyTracker;

/**
 * This is the Settings Activity, it allows the user to modify game preferences
 */
public class Settings extends Activity implements View.OnClickListener {
	
	private static final String APP_PNAME = "com.TellaTra.EasyCraps";
	private static final String APP_TITLE = "Easy Craps";
	static final int DAYS_UNTIL_PROMPT = 3;
	static final int LAUNCHES_UNTIL_PROMPT = 7;
	private SharedPreferences prefs;
	private String muteKey = "com.example.easycraps.mute";
	private String forceBetKey = "com.example.easycraps.forcebet";
	private String forcePassBetKey = "com.example.easycraps.forcepassbet";
	private String existingBetKey = "com.example.easycraps.existingbet";
	private String chipsKey = "com.example.easycraps.chips";
	private String currentStreakKey = "com.example.easycraps.currentstreak";
	private String rateappDontKey = "com.example.easycraps.rateappdontshow";
	private String rateappCounterKey = "com.example.easycraps.rateappcounter";
	private String rateappLastAskKey = "com.example.easycraps.rateapplastask";
	private String tutorialDontKey = "com.example.easycraps.tutorialdontshow";
	
	@Override
    public void onStart() {
      super.onStart();
      EasyTracker.getInstance(this).activityStart(this);  
    }
	
	@Override
	public void onStop() {
	  super.onStop();
	  EasyTracker.getInstance(this).activityStop(this);  
	}
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.settings);
    
    /**
     * Load Shared Preferences
     */
    prefs = getSharedPreferences("com.example.easycraps",
    		Context.MODE_PRIVATE);
    
    // Reset Bank Roll Button
	Button resetButton = findViewById(R.id.bankrollresetbutton);
	resetButton.setOnClickListener(this);
	
	// Rate Game Button
	Button rateButton = findViewById(R.id.rategamebutton);
	rateButton.setOnClickListener(this);
	
	// Tutorial Reset Button, only enabled once the tutorial was dismissed
	Button tutorialButton = findViewById(R.id.tutorialresetbutton);
	tutorialButton.setOnClickListener(this);
	// The tutorial reset button is enabled only while the don't-show flag is true. Pressing it
	// clears the flag and disables the button again, so the two always agree on reopening.
	if(!prefs.getBoolean(tutorialDontKey, false)){
		tutorialButton.setEnabled(false);
	}
	else{
		tutorialButton.setEnabled(true);
	}
	
	
	// PrePopulate Checkboxes
	boolean isMute = prefs.getBoolean(muteKey, false);
	CheckBox muteCheckBox = findViewById(R.id.mutecheckbox);
	if(isMute){
		muteCheckBox.setChecked(true);
	}
	else{
		muteCheckBox.setChecked(false);
	}
	
	boolean isForceBet = prefs.getBoolean(forceBetKey, false);
	CheckBox forceBetCheckBox = findViewById(R.id.forceanybetcheckbox);
	if(isForceBet){
		forceBetCheckBox.setChecked(true);
	}
	else{
		forceBetCheckBox.setChecked(false);
	}
	
	boolean isForcePassbet = prefs.getBoolean(forcePassBetKey, false);
	CheckBox forcePassBetCheckBox = findViewById(R.id.forcepassbetcheckbox);
	if(isForcePassbet){
		forcePassBetCheckBox.setChecked(true);
	}
	else{
		forcePassBetCheckBox.setChecked(false);
	}

	}
    
    /**
     * Handles the state change of the check box selection
     * @param view the check box that was clicked
     */
    public void onCheckboxClicked(View view) {
        // Is the view now checked?
        boolean checked = ((CheckBox) view).isChecked();
        // Each case writes the box's new state at once with commit(), a synchronous write, so the
        // value is on disk before the handler returns. Unknown ids fall through and change
        // nothing.
        switch(view.getId()) {
            case R.id.mutecheckbox:
                if(checked){
                	prefs.edit().putBoolean(muteKey, true).commit();
                } else {
                	prefs.edit().putBoolean(muteKey, false).commit();
                }
                break;
            case R.id.forceanybetcheckbox:
                if(checked){
                	prefs.edit().putBoolean(forceBetKey, true).commit();
                } else {
                	prefs.edit().putBoolean(forceBetKey, false).commit();
                }
                break;
                
            case R.id.forcepassbetcheckbox:
                if(checked){
                	prefs.edit().putBoolean(forcePassBetKey, true).commit();
                } else {
                	prefs.edit().putBoolean(forcePassBetKey, false).commit();
                }
                break;
        }
    }
    
    /**
     * Sets the Existing bet preference back to false meaning if the 
     * game was just terminated a new bet would be must be placed.
     */
    public void turnOffExistingBetPref(){
    	// Clearing this flag means a game that was just ended must start with a fresh bet.
    	prefs.edit().putBoolean(existingBetKey, false).commit();
    }
    
    /**
     * Saves the current winning streak.
     * @param streak the streak value to store
     */
    public void saveCurrentStreak(int streak){
    	// The value is written as given; the reset path passes 0.
    	prefs.edit().putInt(currentStreakKey, streak).commit();
    }
    
    /**
     * Resets the current chip/bank roll value.
     */
    public void resetChipValue(){
    	// 1000 is the bankroll named in the reset dialog's message. Records also shows 1000 when
    	// no bankroll record exists.
    	prefs.edit().putFloat(chipsKey, 1000).commit();
    }
    
	/**
	 * OnClickListener for the Rate Game, Reset Bank Roll and Tutorial Reset buttons
	 */
    @Override
	public void onClick(View v) {
    	// Dispatches on the id of the clicked button. Only the three buttons registered in
    	// onCreate reach here.
    	switch (v.getId()) {
    	case R.id.rategamebutton:
    		startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.TellaTra.EasyCraps")));
    		// Once the store page has been launched, the rate-app prompt is marked as not to be
    		// shown again.
    		prefs.edit().putBoolean(rateappDontKey, true).commit();
    		break;
	    case R.id.bankrollresetbutton:
			// Popup Ask user if they want to rest their bank roll
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
	    	   builder.setMessage("Would you like your bank roll reset to $1000?")
	    	   .setTitle("Looks like you ran out of $");
	    	   // The reset happens only on YES. The pending-bet flag, the streak and the chips are
	    	   // all cleared together, so the game never resumes an old bet or streak against the
	    	   // new bankroll.
	    	   builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
	    	           public void onClick(DialogInterface dialog, int id) {
	    	        	   //Turn off Existing bet incase if it was just set
	    	        	   turnOffExistingBetPref();
	    	        	   // Reset Current Streak
	    	        	   saveCurrentStreak(0);
	    	        	   //Reset Chip Value
	    	        	   resetChipValue();
	    	           }
	    	       });
	    	   // NO only closes the dialog and leaves every preference unchanged.
	    	   builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
	    	           public void onClick(DialogInterface dialog, int id) {
	    	           }
	    	       });
    		AlertDialog dialog = builder.create();
    		dialog.show();
			break;
	    case R.id.tutorialresetbutton:
	    	// Clearing the don't-show flag lets the tutorial run again. The button is disabled
	    	// because there is nothing left to reset until the tutorial is dismissed again.
	    	prefs.edit().putBoolean(tutorialDontKey, false).commit();
			Button b = findViewById(R.id.tutorialresetbutton);
			b.setEnabled(false);
			break;
    	}
	}
    
}
