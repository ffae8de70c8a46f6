/*
 * Runs a craps table on one screen. A tap on a chip image picks the stake, a tap on a bet spot
 * moves that stake from the bankroll to a bet, and a tap on a bet's amount gives it back. The roll
 * button throws two random dice and hands them to settle. Every bet lives in one float array
 * indexed by the constants below, and the parallel tables give each index its spot, its amount
 * view, its number and its payout. After every change saveTable writes the bankroll, point and
 * bets to shared preferences, and onResume reads them back, so the table survives leaving the
 * screen and Settings can change it.
 */
package com.TellaTra.EasyCraps;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.TellaTra.Util.Utilities;
import com.google.analytics.tracking.android.EasyTracker;

import java.text.DecimalFormat;
import java.util.Random;

/**
 * The craps table: choose a chip, tap spots on the board to bet, roll, and every bet is settled by
 * the dice. The bankroll, the bets and the records are kept in the preferences after each change.
 */
public class GamePlay extends Activity implements OnClickListener {
	private SharedPreferences prefs;
	/**
	 * These keys are shared with the game's other screens, which read or reset the same values, so
	 * changing one string loses what was stored under it.
	 */
	private String chipsKey = "com.example.easycraps.chips";
	private String bankrollRecordKey = "com.example.easycraps.bankrollrecord";
	private String singleWinRecordKey = "com.example.easycraps.singlewinrecord";
	private String existingBetKey = "com.example.easycraps.existingbet";
	private String existingBetDetails = "com.example.easycraps.betdetails";
	private String currentStreakKey = "com.example.easycraps.currentstreak";
	private String currentStreakRecordKey = "com.example.easycraps.currentstreakrecord";
	/**
	 * ReBetDetails holds the bets as they stood just before the last roll, as comma-separated
	 * floats by bet index.
	 */
	private String ReBetDetails = "com.example.easycraps.rebetdetails";
	private String muteKey = "com.example.easycraps.mute";
	private String forceBetKey = "com.example.easycraps.forcebet";
	private String forcePassBetKey = "com.example.easycraps.forcepassbet";
	private String tutorialDontKey = "com.example.easycraps.tutorialdontshow";

	// Bets by index: pass line, its odds, field, place 4 to 10, hard 4 to 10, horn 2, 3, 11, 12,
	// any craps, any seven. The odds have no spot of their own: they go behind the pass line.
	private static final int PASS = 0, ODDS = 1, FIELD = 2, HARD = 9, HORN = 13, ANYCRAPS = 17;
	/**
	 * SPOTS, AMOUNTS, NUMBER, PAYS and PER are parallel to bets: entry i always describes bet i,
	 * so adding a bet means adding an entry to all of them.
	 */
	private static final int[] SPOTS = { R.id.passline, 0, R.id.field,
		R.id.foursquare, R.id.fivesquare, R.id.sixsquare, R.id.eightsquare, R.id.ninesquare, R.id.tensquare,
		R.id.hard4square, R.id.hard6square, R.id.hard8square, R.id.hard10square,
		R.id.horn2square, R.id.horn3square, R.id.horn11square, R.id.horn12square,
		R.id.anycrapssquare, R.id.anysevensquare };
	/**
	 * AMOUNTS are the text views that show each stake, and a tap on one takes that bet back.
	 */
	private static final int[] AMOUNTS = { R.id.betchipPL, R.id.betchipO, R.id.betchipF,
		R.id.betchipplace4, R.id.betchipplace5, R.id.betchipplace6, R.id.betchipplace8, R.id.betchipplace9, R.id.betchipplace10,
		R.id.betchiphard4, R.id.betchiphard6, R.id.betchiphard8, R.id.betchiphard10,
		R.id.betchiphorn2, R.id.betchiphorn3, R.id.betchiphorn11, R.id.betchiphorn12,
		R.id.betchipanycraps, R.id.betchipany7 };
	// The total each bet waits for, and what it pays as PAYS:PER.
	private static final int[] NUMBER = { 0, 0, 0, 4, 5, 6, 8, 9, 10, 4, 6, 8, 10, 2, 3, 11, 12, 0, 7 };
	/**
	 * Example: place 6 is index 5 and pays 7 per 6, so $6 wins $7. Hard 6 is index 10 and pays
	 * 9:1, so $5 wins $45.
	 */
	private static final int[] PAYS = { 0, 0, 0, 9, 7, 7, 7, 7, 9, 7, 9, 9, 7, 30, 15, 15, 30, 7, 4 };
	private static final int[] PER = { 1, 1, 1, 5, 5, 6, 6, 5, 5, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1 };
	// By total: what the field pays to 1 (0 loses), and the odds behind a point, ODDS_PAYS:ODDS_PER.
	private static final int[] FIELD_PAYS = { 0, 0, 2, 1, 1, 0, 0, 0, 0, 1, 1, 1, 3 };
	/**
	 * Indexed by the point 4 to 10. $5 odds behind a 5 win 5*3/2 = $7.50, and behind a 6 they win
	 * 5*6/5 = $6.
	 */
	private static final int[] ODDS_PAYS = { 0, 0, 0, 0, 2, 3, 6, 0, 6, 3, 2 };
	private static final int[] ODDS_PER = { 1, 1, 1, 1, 1, 2, 5, 1, 5, 2, 1 };
	private static final int[] CHIPS = { R.id.chip1Image, R.id.chip5Image, R.id.chip25Image, R.id.chip100Image };
	/**
	 * CHIP_VALUES[k] is the stake of chip image CHIPS[k].
	 */
	private static final int[] CHIP_VALUES = { 1, 5, 25, 100 };
	/**
	 * DICE[n - 1] is the face shown for a die of n.
	 */
	private static final int[] DICE = { R.drawable.diceone, R.drawable.dice2, R.drawable.dice3,
		R.drawable.dice4, R.drawable.dice5, R.drawable.dice6 };
	// The stickman's call by total; a pair of 4 to 10 has its own, and a 7 after a point is out7.
	private static final int[] CALLS = { 0, 0, R.raw.craps2, R.raw.craps3, R.raw.easy4, R.raw.fever5, R.raw.easy6,
		R.raw.winner7, R.raw.easy8, R.raw.centerfield9, R.raw.easy10, R.raw.yo, R.raw.midnight };
	/**
	 * HARD_CALLS must be as long as CALLS, since onCreate walks both with one index.
	 */
	private static final int[] HARD_CALLS = { 0, 0, 0, 0, R.raw.hard4, 0, R.raw.hard6, 0, R.raw.hard8, 0, R.raw.hard10, 0, 0 };

	/**
	 * bets[i] is the stake on bet i. A stake is taken out of chips when placed, so chips plus the
	 * bets is what the player owns.
	 */
	private float[] bets = new float[SPOTS.length];
	private float chips;
	private float chip;
	/**
	 * 0 means a come-out roll; otherwise point is the total of 4 to 10 that must come again before
	 * a 7.
	 */
	private int point;
	/**
	 * won and lost add up what settle pays and takes on a single roll, for the message and the
	 * single-win record.
	 */
	private float won;
	private float lost;
	private boolean mute;
	private boolean forceBet;
	private boolean forcePassBet;
	private Random random = new Random();
	Utilities sounds;

	// ////////////////////////////////////////////////////////////////////////////////////////////////////////
	// ///////////////////////  ACTIVITY OVERRIDE METHODS   ///////////////////////////////////////////////////
	// ////////////////////////////////////////////////////////////////////////////////////////////////////////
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
		setContentView(R.layout.game);
		prefs = getSharedPreferences("com.example.easycraps", Context.MODE_PRIVATE);

		// Spots and amounts are wired in one loop because the arrays are parallel. The odds spot
		// is 0, so only the odds amount view listens.
		for (int i = 0; i < SPOTS.length; i++) {
			if (SPOTS[i] != 0)
				findViewById(SPOTS[i]).setOnClickListener(this);
			findViewById(AMOUNTS[i]).setOnClickListener(this);
		}
		for (int id : CHIPS)
			findViewById(id).setOnClickListener(this);
		findViewById(R.id.testrollbutton).setOnClickListener(this);
		findViewById(R.id.rebet).setOnClickListener(this);
		findViewById(R.id.gamesettings).setOnClickListener(this);
		// The table opens with the $5 chip, index 1, selected.
		chooseChip(1);

		sounds = new Utilities(this);
		// Each call is registered under its own resource id, the same id roll later plays.
		for (int i = 0; i < CALLS.length; i++) {
			if (CALLS[i] != 0)
				sounds.setupSoundEntry(CALLS[i], CALLS[i]);
			if (HARD_CALLS[i] != 0)
				sounds.setupSoundEntry(HARD_CALLS[i], HARD_CALLS[i]);
		}
		sounds.setupSoundEntry(R.raw.out7, R.raw.out7);

		// The tutorial shows on the first game only; Settings' tutorial reset clears the flag.
		if (!prefs.getBoolean(tutorialDontKey, false)) {
			new ShowcaseManager(this).startEasyCrapsTutorial();
			prefs.edit().putBoolean(tutorialDontKey, true).commit();
		}
	}

	/**
	 * Loads the settings and the table each time the game comes back, so changes made in Settings,
	 * such as a bank roll reset, show at once.
	 */
	@Override
	public void onResume() {
		super.onResume();
		// 1000 is the bankroll when nothing has been saved yet.
		chips = prefs.getFloat(chipsKey, 1000);
		mute = prefs.getBoolean(muteKey, false);
		forceBet = prefs.getBoolean(forceBetKey, false);
		forcePassBet = prefs.getBoolean(forcePassBetKey, false);
		// The point and bets are reset first, so a missing or cleared saved table leaves an empty
		// come-out table.
		point = 0;
		bets = new float[SPOTS.length];
		String details = prefs.getString(existingBetDetails, "");
		if (details.length() > 0) {
			// The saved text is "point,bet0,...,bet18," as written by saveTable. split drops the
			// trailing empty piece, so parts[i + 1] is bet i. The point is restored even when
			// existingbet is false.
			String[] parts = details.split(",");
			point = Integer.parseInt(parts[0]);
			// A bank roll reset clears existingbet: the bets it held are gone.
			if (prefs.getBoolean(existingBetKey, false))
				for (int i = 0; i < bets.length; i++)
					bets[i] = Float.parseFloat(parts[i + 1]);
		}
		showTable();
	}

	// ////////////////////////////////////////////////////////////////////////////////////////////////////////
	// ///////////////////////  BUTTON ACTION METHODS   //////////////////////////////////////////////////////
	// ////////////////////////////////////////////////////////////////////////////////////////////////////////
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.testrollbutton:
			roll();
			break;
		case R.id.rebet:
			rebet();
			break;
		case R.id.gamesettings:
			startActivity(new Intent(v.getContext(), Settings.class));
			break;
		default:
			// Any other id is a bet spot, a bet amount or a chip, and the loops match it against
			// each table instead of having a case per view.
			for (int i = 0; i < bets.length; i++) {
				// With a point on, the pass line spot takes odds behind the pass line bet.
				if (v.getId() == SPOTS[i])
					placeBet(i == PASS && point != 0 ? ODDS : i, chip);
				else if (v.getId() == AMOUNTS[i])
					takeBack(i);
			}
			for (int i = 0; i < CHIPS.length; i++)
				if (v.getId() == CHIPS[i])
					chooseChip(i);
			break;
		}
	}

	/**
	 * Marks only the chosen chip image as selected, so its look shows which stake a tap will
	 * place.
	 */
	private void chooseChip(int index) {
		chip = CHIP_VALUES[index];
		for (int i = 0; i < CHIPS.length; i++)
			findViewById(CHIPS[i]).setSelected(i == index);
	}

	// ////////////////////////////////////////////////////////////////////////////////////////////////////////
	// ///////////////////////  BETTING METHODS   /////////////////////////////////////////////////////////////
	// ////////////////////////////////////////////////////////////////////////////////////////////////////////
	private void placeBet(int i, float amount) {
		// The checks run in order. No new pass line once a point is set, odds only behind a pass
		// line bet during a point, and never more than the bankroll. A refused bet changes nothing
		// and only shows the reason.
		if (i == PASS && point != 0)
			say("No pass line bets while a point is on");
		else if (i == ODDS && (point == 0 || bets[PASS] == 0))
			say("Odds need a pass line bet and a point");
		else if (amount > chips)
			say("Not enough chips for that bet");
		else {
			bets[i] += amount;
			chips -= amount;
			saveTable();
		}
	}

	/**
	 * Returns the whole stake to the bankroll; on an empty spot it adds 0 and just saves. Odds can
	 * come down at any time, but the pass line only on the come-out.
	 */
	private void takeBack(int i) {
		if (i == PASS && point != 0) {
			say("The pass line bet stays up while a point is on");
			return;
		}
		chips += bets[i];
		bets[i] = 0;
		saveTable();
	}

	/**
	 * Puts back, on each empty spot, what it held at the last roll, by the same rules as a tap.
	 */
	private void rebet() {
		// Nothing has been saved before the first roll, so there is nothing to put back.
		String details = prefs.getString(ReBetDetails, "");
		if (details.length() == 0)
			return;
		String[] parts = details.split(",");
		for (int i = 0; i < bets.length; i++) {
			// Spots that already hold a bet keep it. Going through placeBet means a saved bet is
			// refused past the bankroll or against the pass line and odds rules.
			float amount = Float.parseFloat(parts[i]);
			if (bets[i] == 0 && amount > 0)
				placeBet(i, amount);
		}
	}

	// ////////////////////////////////////////////////////////////////////////////////////////////////////////
	// ///////////////////////  ROLL METHODS   ////////////////////////////////////////////////////////////////
	// ////////////////////////////////////////////////////////////////////////////////////////////////////////
	private void roll() {
		// forceBet wants any bet on the table. forcePassBet wants a pass line bet only on the
		// come-out, since the pass line can't be placed during a point.
		if (forceBet && !betsOnTable()) {
			say("Place a bet before you roll");
			return;
		}
		if (forcePassBet && point == 0 && bets[PASS] == 0) {
			say("Place a pass line bet before the come-out roll");
			return;
		}
		// nextInt(6) + 1 gives 1 to 6, so the total is 2 to 12, the range every by-total table
		// covers.
		int d1 = random.nextInt(6) + 1;
		int d2 = random.nextInt(6) + 1;
		int total = d1 + d2;
		((ImageView) findViewById(R.id.diceone)).setImageResource(DICE[d1 - 1]);
		((ImageView) findViewById(R.id.dicetwo)).setImageResource(DICE[d2 - 1]);
		// A pair of 4, 6, 8 or 10 gets its hard call. A pair of 1s or 6s has no hard entry and
		// takes the plain call.
		int call = d1 == d2 && HARD_CALLS[total] != 0 ? HARD_CALLS[total] : CALLS[total];
		// point still holds its value from before this roll, because settle runs after, so a 7
		// during a point plays out7 instead of winner7.
		sounds.playSound(total == 7 && point != 0 ? R.raw.out7 : call, 1f, mute);
		// The bets are saved before settle clears the losers, so rebet restores what was riding on
		// this roll.
		prefs.edit().putString(ReBetDetails, join(bets)).commit();
		settle(d1, d2);
	}

	/**
	 * Settles every bet for the dice rolled: a win of X:Y pays bet*X/Y into the bankroll and the
	 * bet stays up; a losing bet is taken. Then the records and the table are saved.
	 */
	void settle(int d1, int d2) {
		int total = d1 + d2;
		// pointOn is taken before the pass line section can set or clear the point, so place and
		// hard bets follow the state the roll was thrown in. The roll that sets a point doesn't
		// settle them.
		boolean pointOn = point != 0;
		// streak counts points made in a row.
		int streak = prefs.getInt(currentStreakKey, 0);
		won = 0;
		lost = 0;

		// The loop starts at FIELD: the pass line and odds are settled after it by the pass line
		// rules.
		for (int i = FIELD; i < bets.length; i++) {
			if (bets[i] == 0)
				continue;
			// The field and the one-roll bets (horn, any craps, any seven) are decided on every
			// roll, and a win only pays, leaving the stake up.
			if (i == FIELD) {
				if (FIELD_PAYS[total] > 0)
					pay(i, FIELD_PAYS[total], 1);
				else
					lose(i);
			} else if (i < HORN) {
				// Place numbers and hardways work only while a point is on.
				if (!pointOn)
					continue;
				// A 7 takes every place and hard bet, and a hard bet also loses when its number
				// comes easy. Example: hard 8 loses on 5+3 and pays 9:1 on 4+4, while place 8 pays
				// 7:6 on either.
				if (total == 7 || (i >= HARD && total == NUMBER[i] && d1 != d2))
					lose(i);
				else if (total == NUMBER[i])
					pay(i, PAYS[i], PER[i]);
			} else if (i == ANYCRAPS ? total == 2 || total == 3 || total == 12 : total == NUMBER[i])
				pay(i, PAYS[i], PER[i]);
			else
				lose(i);
		}

		// On the come-out, 7 or 11 pays the pass line even money, 2, 3 or 12 takes it, and any
		// other total becomes the point. During a point, totals other than the point and 7 leave
		// both bets alone.
		if (!pointOn) {
			if (total == 7 || total == 11)
				pay(PASS, 1, 1);
			else if (total == 2 || total == 3 || total == 12)
				lose(PASS);
			else
				point = total;
		} else if (total == point) {
			// When the point is made, the pass line wins 1:1 and stays up. The odds win their own
			// rate and the odds stake goes back to the bankroll, so the next come-out has no odds.
			// Example: $5 odds on a 6 bring back 6 + 5 = $11.
			pay(PASS, 1, 1);
			pay(ODDS, ODDS_PAYS[point], ODDS_PER[point]);
			chips += bets[ODDS];
			bets[ODDS] = 0;
			point = 0;
			// The streak is reset only on a seven-out, not on come-out craps.
			streak++;
		} else if (total == 7) {
			lose(PASS);
			lose(ODDS);
			point = 0;
			streak = 0;
		}

		// Each record is written only when beaten. won is the total paid on this roll, not the
		// largest single bet's win.
		if (chips > prefs.getFloat(bankrollRecordKey, 0))
			prefs.edit().putFloat(bankrollRecordKey, chips).commit();
		if (won > prefs.getFloat(singleWinRecordKey, 0))
			prefs.edit().putFloat(singleWinRecordKey, won).commit();
		prefs.edit().putInt(currentStreakKey, streak).commit();
		if (streak > prefs.getInt(currentStreakRecordKey, 0))
			prefs.edit().putInt(currentStreakRecordKey, streak).commit();
		saveTable();
		say("Rolled " + total + " (" + d1 + "+" + d2 + "): won " + money(won) + ", lost " + money(lost));
	}

	private void pay(int i, int x, int y) {
		// bets[i] * x is a float before the divide, so 7:6 on $5 gives 5.8333 rather than whole
		// dollars. The stake is not touched, so a winning bet stays up.
		float win = bets[i] * x / y;
		chips += win;
		won += win;
	}

	private void lose(int i) {
		// On an empty bet this adds 0.
		lost += bets[i];
		bets[i] = 0;
	}

	// ////////////////////////////////////////////////////////////////////////////////////////////////////////
	// ///////////////////////  LAYOUT METHODS   //////////////////////////////////////////////////////////////
	// ////////////////////////////////////////////////////////////////////////////////////////////////////////
	/**
	 * Writes the bankroll, whether bets are up, and the point with every bet, then shows them.
	 */
	private void saveTable() {
		// existingbet is true only while some stake is on the table, and onResume restores the
		// bets only when it is set.
		prefs.edit().putFloat(chipsKey, chips).putBoolean(existingBetKey, betsOnTable())
				.putString(existingBetDetails, point + "," + join(bets)).commit();
		showTable();
	}

	private boolean betsOnTable() {
		for (float bet : bets)
			if (bet > 0)
				return true;
		return false;
	}

	private void showTable() {
		((TextView) findViewById(R.id.chipsValue)).setText(money(chips));
		for (int i = 0; i < bets.length; i++)
			((TextView) findViewById(AMOUNTS[i])).setText(bets[i] == 0 ? "" : money(bets[i]));
		// The off markers show on the come-out and the on markers during a point. The ON text is
		// set even while it is hidden.
		int off = point == 0 ? View.VISIBLE : View.GONE;
		int on = point == 0 ? View.GONE : View.VISIBLE;
		findViewById(R.id.offbutton).setVisibility(off);
		findViewById(R.id.offbuttonhard).setVisibility(off);
		TextView onButton = findViewById(R.id.onbutton);
		onButton.setVisibility(on);
		onButton.setText("ON " + point);
		findViewById(R.id.onbuttonhard).setVisibility(on);
	}

	private void say(String message) {
		((TextView) findViewById(R.id.winLoseText)).setText(message);
	}

	private static String money(float amount) {
		// "#.##" drops trailing zeros and keeps at most two decimals, so 1000 shows as "$1000" and
		// 5.8333 as "$5.83".
		return "$" + new DecimalFormat("#.##").format(amount);
	}

	private static String join(float[] values) {
		// Every value is followed by a comma, the last one too. Readers split on commas, which
		// drops the final empty piece.
		StringBuilder s = new StringBuilder();
		for (float value : values)
			s.append(value).append(',');
		return s.toString();
	}
}
