/*
 * Builds guided tours over the main game screen. Each method creates a fresh ShowcaseViews bound
 * to the held activity and the view_showcase layout. It then adds one entry per step, pairing a
 * view id with title and message string resources, and calls show.
 */
package com.TellaTra.EasyCraps;

import android.app.Activity;

import com.TellaTra.Util.ShowcaseViews;
import com.TellaTra.Util.ShowcaseViews.ItemViewProperties;
import com.TellaTra.Util.ShowcaseViews.ViewProperties;

public class ShowcaseManager {
	/**
	 * Set once in the constructor and shared by both tour methods.
	 */
	private final Activity activity;
	

	public ShowcaseManager(Activity activity) {
		this.activity = activity;
	}
	
	/**
	 * A two-step tour that highlights the roll button and then the chip value.
	 */
	public void showcaseMainActivity(){
		ShowcaseViews views = new ShowcaseViews(activity, R.layout.view_showcase);
		// This first step uses ItemViewProperties with an extra argument and no button label,
		// unlike every later step, which gives "Continue >>" or "Finish".
		views.addView(new ItemViewProperties(R.id.testrollbutton, R.string.showcstitle, R.string.shocsmess, 1));
		views.addView(new ViewProperties(R.id.chipsValue, R.string.showconttitle, R.string.showcontmess),"Continue >>");
		
		views.show();
	}
	
	/**
	 * The full tutorial lists nine steps: the chip value, the field, the 5 chip, the field bet
	 * chip, the roll button, the O bet chip, rebet and settings.
	 */
	public void startEasyCrapsTutorial(){
		// Tutorial showcase steps
		ShowcaseViews views = new ShowcaseViews(activity, R.layout.view_showcase);
		
		views.addView(new ViewProperties(R.id.chipsValue, R.string.showcstutwelcometitle, R.string.showcstutwelcomemess), "Continue >>");
		
		views.addView(new ViewProperties(R.id.field, R.string.showcstutselectboardtitle, R.string.showcstutselectboardmess), "Continue >>");
		
		views.addView(new ViewProperties(R.id.chip5Image, R.string.showcstutselectbetamounttitle, R.string.showcstutselectbetamountmess), "Continue >>");
		
		views.addView(new ViewProperties(R.id.betchipF, R.string.showcstutselectseebetamounttitle, R.string.showcstutselectseebetamountmess), "Continue >>");
		
		// The same betchipF view is highlighted twice in a row, first to show a placed amount and
		// then to explain removing it.
		views.addView(new ViewProperties(R.id.betchipF, R.string.showcstutremovebetamounttitle, R.string.showcstutremovebetamountmess), "Continue >>");
		
		views.addView(new ViewProperties(R.id.testrollbutton, R.string.showcstutrolltitle, R.string.showcstutrollmess), "Continue >>");

		views.addView(new ViewProperties(R.id.betchipO, R.string.showcstutdefaultbettitle, R.string.showcstutdefaultbetmess), "Continue >>");
		
		views.addView(new ViewProperties(R.id.rebet, R.string.showcstutrebettitle, R.string.showcstutrebetmess), "Continue >>");
		
		// Only the closing step is labelled "Finish".
		views.addView(new ViewProperties(R.id.gamesettings, R.string.showcstutsettingstitle, R.string.showcstutsettingsmess), "Finish");
		
		views.show();
	}
}
