/*
 * Shows the stored bankroll, single-win and points-before-out streak records, read from the same
 * private preference file that Settings uses, and reports this screen's start and stop to
 * EasyTracker.
 */
package com.TellaTra.EasyCraps;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;

public class Records extends Activity{
	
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
	setContentView(R.layout.records);
	SharedPreferences prefs = getSharedPreferences("com.example.easycraps",
		Context.MODE_PRIVATE);
	String bankrollRecordKey = "com.example.easycraps.bankrollrecord";
	String currentStreakRecordKey = "com.example.easycraps.currentstreakrecord";
	String singleWinRecordKey = "com.example.easycraps.singlewinrecord";
	double bnkRollRec = prefs.getFloat(bankrollRecordKey, 0);
	int pntsRec = prefs.getInt(currentStreakRecordKey, 0);
	double snglwnRec = prefs.getFloat(singleWinRecordKey, 0);
	
	TextView bnkRollRecText = findViewById(R.id.bankrollrecord);
	// A missing bankroll record reads as the default 0 and is shown as 1000, the amount Settings
	// resets the chips to.
	if(bnkRollRec == 0){
		bnkRollRecText.setText(Integer.toString(1000));	
	}
	else{
		// The int cast drops the fraction, so a stored 1234.75 shows as 1234; the single-win
		// record below is truncated the same way.
		bnkRollRecText.setText(Integer.toString((int) bnkRollRec));
	}
	
	TextView snglWinRecText = findViewById(R.id.singlewinrecord);
	snglWinRecText.setText(Integer.toString((int) snglwnRec));
	
	TextView streakRecText = findViewById(R.id.pointsbeforeoutrecord);
	streakRecText.setText(Integer.toString(pntsRec));
	
	
	}
}
