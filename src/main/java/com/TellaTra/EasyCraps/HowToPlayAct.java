/*
 * Loads the how-to layout and reports the screen's start and stop to EasyTracker. It keeps no
 * state or logic of its own.
 */
package com.TellaTra.EasyCraps;

import android.app.Activity;
import android.os.Bundle;

import com.google.analytics.tracking.android.EasyTracker;

/**
 * Shows the rules of the game and what each bet pays.
 */
public class HowToPlayAct extends Activity {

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
		setContentView(R.layout.howto);
	}
}
