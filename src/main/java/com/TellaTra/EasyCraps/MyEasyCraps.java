/*
 * Runs the game's start menu. A splash image shows for three seconds, then the main layout appears
 * and its four image buttons open the game, records, how-to and settings screens. Starting a game
 * opens the shared preference file, fills in defaults such as a 1000 chip bankroll, and counts the
 * launch. Every screen is started for a result, so coming back from any of them runs the
 * rate-prompt check, which reads the launch count and last-ask time that game starts write.
 * Analytics tracking starts and stops with the activity's visible lifetime.
 */
package com.TellaTra.EasyCraps;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;

public class MyEasyCraps extends Activity implements OnClickListener  {
	public static final String myFile= "MySharedDataFile";
	private static final String APP_TITLE = "Easy Craps";
	private static final String APP_PNAME = "com.TellaTra.EasyCraps";
	private static final int STOPSPLASH = 0;
	/**
	 * Delay in milliseconds before the splash gives way to the menu, so 3000 is three seconds.
	 */
	private static final long SPLASHTIME = 3000;
	private View.OnClickListener droidTapListener;
	private TextView messageTD;
	private ImageView logoTD;
	private SharedPreferences prefs;
	private SharedPreferences sharedString;
	private int counter = 0;
	/**
	 * These keys index the preference file that is opened under the name com.example.easycraps
	 * when a game starts.
	 */
	private String chipsKey = "com.example.easycraps.chips";
	private String bankrollRecordKey = "com.example.easycraps.bankrollrecord";
	private String pointsRecordKey = "com.example.easycraps.pointsrecord";
	private String singleWinRecordKey = "com.example.easycraps.singlewinrecord";
	private String existingBetKey = "com.example.easycraps.existingbet";
	private String existingBetDetails = "com.example.easycraps.betdetails";
	private String currentStreakKey = "com.example.easycraps.currentstreak";
	private String currentStreakRecordKey = "com.example.easycraps.currentstreakrecord";
	private String ReBetDetails = "com.example.easycraps.rebetdetails";
	private String muteKey = "com.example.easycraps.mute";
	private String forceBetKey = "com.example.easycraps.forcebet";
	private String forcePassBetKey = "com.example.easycraps.forcepassbet";
	private String pauseKey = "com.example.easycraps.pause";
	private String rateappKey = "com.example.easycraps.rateapp";
	private String rateappDontKey = "com.example.easycraps.rateappdontshow";
	/**
	 * Counts game starts and is compared against Settings.LAUNCHES_UNTIL_PROMPT; nothing in this
	 * class resets it.
	 */
	private String rateappCounterKey = "com.example.easycraps.rateappcounter";
	/**
	 * Holds a System.currentTimeMillis() timestamp, first set on the first game start and then
	 * moved to the moment of each rate prompt.
	 */
	private String rateappLastAskKey = "com.example.easycraps.rateapplastask";
	private String tutorialDontKey = "com.example.easycraps.tutorialdontshow";
	private ImageView splash;
	@SuppressWarnings("unused")
	private ProgressDialog progress;
	  // /////////////////////////////////////////////////////////////////////////////////////////////////////
	 // ///////////////////////  SPLASH SCREEN METHODS   ////////////////////////////////////////////////////// 
	// /////////////////////////////////////////////////////////////////////////////////////////////////////////
	
   private Handler splashHandler = new Handler() {
      // A no-argument Handler built in a field initializer binds to the main thread's looper, so
      // swapping layouts in here runs on the UI thread.
      public void handleMessage(Message msg) {
          switch (msg.what) {
          case STOPSPLASH:
        	  //remove SplashScreen from view
             setContentView(R.layout.main);
 			// Must come after setContentView(R.layout.main), because the buttons it looks up exist
 			// only in that layout; run earlier, findViewById would return null and setting a
 			// listener would throw.
 			InitializeApp();
          }
          super.handleMessage(msg);
      }
   };

   /**
    * Only shows the splash and posts STOPSPLASH for delivery SPLASHTIME ms later; the menu is
    * built when that message arrives, not here.
    */
   private void loopThroughSplashScreens() {
       setContentView(R.layout.splash);
       splash = findViewById(R.id.splashLogo);

      Message msg = new Message();
      msg.what = STOPSPLASH;
      splashHandler.sendMessageDelayed(msg, SPLASHTIME);
   }
   
    // //////////////////////////////////////////////////////////////////////////////////////////////////////
   // /////////////////////////  LAYOUT METHODS   /////////////////////////////////////////////////////////
  // ////////////////////////////////////////////////////////////////////////////////////////////////////////  
   private void InitializeApp() {
    	
        // The activity itself listens to each button, and onClick tells them apart by view id.
        ImageView startButton = findViewById(R.id.startgamebutton);
		startButton.setOnClickListener(this);
	
        ImageView recordsButton = findViewById(R.id.recordsbutton);
		recordsButton.setOnClickListener(this);
	
		ImageView settingsButton = findViewById(R.id.settingsbutton);
		settingsButton.setOnClickListener(this);
	
        ImageView howtoButton = findViewById(R.id.howtobutton);
		howtoButton.setOnClickListener(this);
        
   }
    
	// ////////////////////////////////////////////////////////////////////////////////////////////////////////
   // ///////////////////////  RATE DIALOG METHODS   /////////////////////////////////////////////////////////
  // ///////////////////////////////////////////////////////////////////////////////////////////////////////// 
    
    public void showRateDialog(final Context context) {
    	  // The dialog is built in code: a message above three buttons, stacked in a vertical
    	  // layout.
    	  final Dialog dialog = new Dialog(context);
    	  dialog.setTitle("Rate Easy Craps");

    	  LinearLayout ll = new LinearLayout(context);
    	  ll.setOrientation(LinearLayout.VERTICAL);

    	  TextView tv = new TextView(context);
    	  tv.setText("If you enjoy using Easy Craps, please take a moment to rate it. Thanks for your support!");
    	  tv.setWidth(240);
    	  tv.setPadding(4, 0, 4, 10);
    	  ll.addView(tv);
    	 
    	  Button rateButton = new Button(context);
    	  rateButton.setText("Rate Easy Craps");
    	  rateButton.setOnClickListener(new OnClickListener() {
    	      public void onClick(View v) {           
    	          // The market: scheme asks the platform to open the store listing for this
    	          // package name.
    	          context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="+APP_PNAME)));
    	          // Rating or declining sets the don't-show flag, after which onActivityResult
    	          // never prompts again; prefs is the field filled when a game starts, and
    	          // onActivityResult checks it is not null before calling here.
    	          prefs.edit().putBoolean(rateappDontKey, true).commit();
    	          dialog.dismiss();
    	      }
    	  });        
    	  ll.addView(rateButton);

    	  Button remindButton = new Button(context);
    	  remindButton.setText("Remind me later");
    	  remindButton.setOnClickListener(new OnClickListener() {
    	      public void onClick(View v) {
    	          // Only dismisses, because the last-ask time was stamped before the dialog
    	          // opened, so the next prompt waits another DAYS_UNTIL_PROMPT days.
    	          dialog.dismiss();    
    	      }
    	  });
    	  ll.addView(remindButton);

    	  Button noButton = new Button(context);
    	  noButton.setText("No, thanks");
    	  noButton.setOnClickListener(new OnClickListener() {
    	      public void onClick(View v) {
    	          prefs.edit().putBoolean(rateappDontKey, true).commit();
    	          dialog.dismiss();    
    	      }
    	  });
    	  ll.addView(noButton);

    	  dialog.setContentView(ll);        
    	  dialog.show();        
    	}

	// ////////////////////////////////////////////////////////////////////////////////////////////////////////
	// ///////////////////////  ACTIVITY OVERRIDE METHODS   ///////////////////////////////////////////////////
	// ////////////////////////////////////////////////////////////////////////////////////////////////////////     
    @Override
    public void onCreate(Bundle savedInstanceState) {
    	if (progress != null) {
    		progress.dismiss();
    	}
        super.onCreate(savedInstanceState);
        // Menu setup is left to the delayed splash message rather than done during creation.
        loopThroughSplashScreens();
    }
    
	@Override
    public void onResume() {
    	super.onResume();
    	if (progress != null) {
    		progress.dismiss();
    	}
    }
	
    @Override
    public void onPause() {
    	super.onPause();
    	if (progress != null) {
    		progress.dismiss();
    	}
    }

    /**
     * Back from a screen the menu opened: once the start button has counted enough launches and
     * enough days have passed since the last ask, the rate dialog shows, and the ask is dated now.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	super.onActivityResult(requestCode, resultCode, data);
    	long now = System.currentTimeMillis();
    	// All three must hold: not opted out, launch count at or above the threshold, and the wait
    	// since the last ask over. With the last ask at time T, a return at T plus
    	// DAYS_UNTIL_PROMPT days minus one millisecond shows nothing, and one at exactly that sum
    	// shows the dialog. prefs stays null until the start button is pressed in this activity
    	// instance, so coming back from records, how-to or settings before that skips the check.
    	if (prefs != null && !prefs.getBoolean(rateappDontKey, false)
    			&& prefs.getInt(rateappCounterKey, 0) >= Settings.LAUNCHES_UNTIL_PROMPT
    			&& now >= prefs.getLong(rateappLastAskKey, 0) + Settings.DAYS_UNTIL_PROMPT * DateUtils.DAY_IN_MILLIS) {
    		// The ask is stamped before the dialog shows, so any way of closing it, Remind me
    		// later included, restarts the wait.
    		prefs.edit().putLong(rateappLastAskKey, now).commit();
    		showRateDialog(this);
    	}
    }

    @Override
    public void onStart() {
    	super.onStart();
    	// Paired with activityStop in onStop so the analytics session covers the time the screen
    	// is visible.
    	EasyTracker.getInstance(this).activityStart(this);
    }

    
    @Override
    public void onStop() {
    	super.onStop();
    	EasyTracker.getInstance(this).activityStop(this);
    }
    

	// ////////////////////////////////////////////////////////////////////////////////////////////////////////
	// ///////////////////////  BUTTON ACTION METHODS   //////////////////////////////////////////////////////
	// ////////////////////////////////////////////////////////////////////////////////////////////////////////    
        
     public void onClick(View v) {
         
         // Every branch passes request code 0, and onActivityResult ignores the code, so coming
         // back from any of these screens runs the rate check.
         switch (v.getId()) {
        // start game pressed
         case R.id.startgamebutton:
 			// check if Settings details have been set
             prefs = getSharedPreferences("com.example.easycraps", Context.MODE_PRIVATE);
 			// if chips value is empty, default to $1000
 			if(prefs.getFloat(chipsKey, 0) == 0)
 				prefs.edit().putFloat(chipsKey,1000).commit();
 			// if bankrollRecord is empty, set to the 1000 initial which equal current chips
 			if(prefs.getFloat(bankrollRecordKey, 0) == 0)
 				prefs.edit().putFloat(bankrollRecordKey,1000).commit();
 			// if singleWinRecord is empty, set to 0
 			if(prefs.getFloat(singleWinRecordKey, 0) == 0)
 				prefs.edit().putFloat(singleWinRecordKey,0).commit();
 			// if currentStreakRecord is empty, set to 0
 			if(prefs.getInt(currentStreakRecordKey, 0) == 0)
 				prefs.edit().putInt(currentStreakRecordKey,0).commit();
 			// A stored zero counts as unset for chips and the bankroll record above, so a player
 			// whose chips end at exactly 0 has 1000 again on the next game start. Each check from
 			// here on writes the default it reads with, so after the first start these keys are
 			// present in the file.
 			if(prefs.getInt(pointsRecordKey, 0) == 0)
 				prefs.edit().putInt(pointsRecordKey,0).commit();
 			if(prefs.getBoolean(existingBetKey, false) == false)
 				prefs.edit().putBoolean(existingBetKey,false).commit();
 			if(prefs.getString(existingBetDetails, "") == "")
 				prefs.edit().putString(existingBetDetails,"").commit();
 			if(prefs.getString(ReBetDetails, "") == "")
 				prefs.edit().putString(ReBetDetails,"").commit();
 			if(prefs.getInt(currentStreakKey, 0) == 0)
 				prefs.edit().putInt(currentStreakKey,0).commit();
 			if(prefs.getBoolean(muteKey, false) == false)
 				prefs.edit().putBoolean(muteKey,false).commit();
 			if(prefs.getBoolean(rateappKey, true) == true)
 				prefs.edit().putBoolean(rateappKey,true).commit();
 			if(prefs.getBoolean(tutorialDontKey, false) == false)
 				prefs.edit().putBoolean(tutorialDontKey,false).commit();
 			if(prefs.getBoolean(forceBetKey, false) == false)
 				prefs.edit().putBoolean(forceBetKey,false).commit();
 			if(prefs.getBoolean(forcePassBetKey, false) == false)
 				prefs.edit().putBoolean(forcePassBetKey,false).commit();
 			
			// Each game start counts as a launch for the rate prompt, dated from the first.
			prefs.edit().putInt(rateappCounterKey, prefs.getInt(rateappCounterKey, 0) + 1).commit();
			// Only the first game start sets this, so the first prompt waits DAYS_UNTIL_PROMPT
			// days counted from that start.
			if(prefs.getLong(rateappLastAskKey, 0) == 0)
				prefs.edit().putLong(rateappLastAskKey, System.currentTimeMillis()).commit();
 			
            // Started for a result so that coming back lands in onActivityResult, where the launch
            // just counted can bring up the prompt.
            startActivityForResult(new Intent(v.getContext(), GamePlay.class), 0);
            break;
        // records pressed
         case R.id.recordsbutton:
            startActivityForResult(new Intent(v.getContext(), Records.class), 0);
            break;
         // How To Play screen 
         case R.id.howtobutton:
           startActivityForResult(new Intent(v.getContext(), HowToPlayAct.class), 0);
           break;            
        // settings pressed
         case R.id.settingsbutton:
            startActivityForResult(new Intent(v.getContext(), Settings.class), 0);
            break;
         default:
         	break;
         }
     }
}
