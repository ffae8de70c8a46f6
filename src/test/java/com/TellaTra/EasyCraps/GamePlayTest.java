/*
 * Robolectric tests that drive GamePlay as a player would, by clicking chip, spot and amount
 * views. They check what the game stores in shared preferences and what its text views show. Most
 * tests call the package-private settle with chosen dice so each outcome is fixed. The tests that
 * use the roll button read the faces off the dice images with die and work out what should follow.
 * Every tap stakes the default $5 chip unless a test picks another chip.
 */
package com.TellaTra.EasyCraps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class GamePlayTest {
	/**
	 * KEY is the prefix of every preference key GamePlay uses.
	 */
	private static final String KEY = "com.example.easycraps.";
	private final SharedPreferences prefs = RuntimeEnvironment.getApplication()
			.getSharedPreferences("com.example.easycraps", Context.MODE_PRIVATE);
	private ActivityController<GamePlay> controller;
	private GamePlay game;

	private GamePlay open() {
		controller = Robolectric.buildActivity(GamePlay.class);
		// setup runs create, start and resume, so onResume has loaded the saved table before the
		// first tap.
		return game = controller.setup().get();
	}

	private void tap(int id) {
		game.findViewById(id).performClick();
	}

	private String text(int id) {
		return ((TextView) game.findViewById(id)).getText().toString();
	}

	private float chips() {
		return prefs.getFloat(KEY + "chips", 0);
	}

	private int die(int id) {
		// The drawable's shadow gives the resource the image was made from, and its position in
		// faces plus 1 is the die value.
		int face = shadowOf(((ImageView) game.findViewById(id)).getDrawable()).getCreatedFromResId();
		int[] faces = { R.drawable.diceone, R.drawable.dice2, R.drawable.dice3, R.drawable.dice4, R.drawable.dice5, R.drawable.dice6 };
		for (int i = 0; i < faces.length; i++)
			if (faces[i] == face)
				return i + 1;
		throw new AssertionError("no die shown");
	}

	@Test
	public void aGameStartedFromTheMenuPaysByTheDiceShown() {
		MyEasyCraps menu = Robolectric.buildActivity(MyEasyCraps.class).setup().get();
		// Waits out the splash so the menu's buttons exist before start is clicked.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		menu.findViewById(R.id.startgamebutton).performClick();
		Intent started = shadowOf(menu).getNextStartedActivity();
		// The game is built from the intent the menu fired, after the menu stored its defaults.
		game = Robolectric.buildActivity(GamePlay.class, started).setup().get();

		tap(R.id.chip25Image);
		tap(R.id.field);
		assertEquals("$25", text(R.id.betchipF));
		assertEquals("$975", text(R.id.chipsValue));
		tap(R.id.testrollbutton);

		int total = die(R.id.diceone) + die(R.id.dicetwo);
		int[] fieldPays = { 0, 0, 2, 1, 1, 0, 0, 0, 0, 1, 1, 1, 3 };
		// The field stake stays on the table, so only the payout is added to 975, and a losing
		// roll leaves 975 and an empty spot. Example: a 12 gives 975 + 75 = 1050.
		float expected = 975 + 25 * fieldPays[total];
		assertEquals(expected, chips(), 0.001);
		assertEquals("$" + (int) expected, text(R.id.chipsValue));
		assertEquals(fieldPays[total] == 0 ? "" : "$25", text(R.id.betchipF));
		assertTrue(text(R.id.winLoseText).startsWith("Rolled " + total));
		// the stickman's call for a come-out roll: a pair of 4 to 10 is called hard
		String[] calls = { "", "", "craps2", "craps3", "easy4", "fever5", "easy6", "winner7", "easy8", "centerfield9", "easy10", "yo", "midnight" };
		String name = calls[total];
		// Only pairs make a hard call. 2 and 12 have no "easy" in their name, so replace leaves
		// them as they are.
		if (die(R.id.diceone) == die(R.id.dicetwo))
			name = name.replace("easy", "hard");
		int call = game.getResources().getIdentifier(name, "raw", "com.TellaTra.EasyCraps");
		assertTrue(shadowOf(game.sounds.getSoundPool()).wasResourcePlayed(call));
	}

	@Test
	public void muteSilencesTheCall() {
		prefs.edit().putBoolean(KEY + "mute", true).commit();
		open();
		tap(R.id.testrollbutton);
		int total = die(R.id.diceone) + die(R.id.dicetwo);
		assertTrue(text(R.id.winLoseText).startsWith("Rolled " + total));
		// Checks every raw resource id from centerfield9 to yo, and none may have played while
		// mute is set.
		for (int id = R.raw.centerfield9; id <= R.raw.yo; id++)
			assertFalse(shadowOf(game.sounds.getSoundPool()).wasResourcePlayed(id));
	}

	@Test
	public void passLineOnTheComeOut() {
		open();
		tap(R.id.passline);
		// 3+4 on the come-out pays the $5 pass line $5, so 995 + 5 = 1000, and the bet stays up.
		game.settle(3, 4);
		assertEquals(1000, chips(), 0);
		assertEquals("$5", text(R.id.betchipPL));
		game.settle(5, 6);
		assertEquals(1005, chips(), 0);
		// 1+1 is craps: the bet is taken and chips stay at 1005.
		game.settle(1, 1);
		assertEquals(1005, chips(), 0);
		assertEquals("", text(R.id.betchipPL));

		tap(R.id.passline);
		// 2+2 sets point 4, which shows the on markers and hides the off markers.
		game.settle(2, 2);
		assertEquals(1000, chips(), 0);
		assertEquals(View.VISIBLE, game.findViewById(R.id.onbutton).getVisibility());
		assertEquals("ON 4", text(R.id.onbutton));
		assertEquals(View.GONE, game.findViewById(R.id.offbutton).getVisibility());
		assertEquals(View.VISIBLE, game.findViewById(R.id.onbuttonhard).getVisibility());
	}

	@Test
	public void pointMadeWithOddsThenSevenOut() {
		open();
		tap(R.id.passline);
		// 2+4 sets point 6, so the next pass line tap goes to the odds and leaves 990.
		game.settle(2, 4);
		tap(R.id.passline);
		assertEquals("$5", text(R.id.betchipO));
		assertEquals(990, chips(), 0);
		game.settle(5, 1);
		// pass line 1:1 stays up; odds 6:5 come back with the win
		assertEquals(990 + 5 + 6 + 5, chips(), 0.001);
		assertEquals("", text(R.id.betchipO));
		assertEquals("$5", text(R.id.betchipPL));
		assertEquals(View.VISIBLE, game.findViewById(R.id.offbutton).getVisibility());
		assertEquals(1, prefs.getInt(KEY + "currentstreak", 0));

		// 4+1 sets point 5. With $5 odds at 3:2, the point pays 5 + 7.5 + 5 on top of 1001, and
		// the streak reaches 2.
		game.settle(4, 1);
		tap(R.id.passline);
		game.settle(2, 3);
		// odds 3:2 on a 5
		assertEquals(1001 + 5 + 7.5 + 5, chips(), 0.001);

		// 6+4 sets point 10 and 3+4 is a seven-out: both bets are lost, the streak goes back to 0
		// and the record stays 2.
		game.settle(6, 4);
		tap(R.id.passline);
		game.settle(3, 4);
		assertEquals("", text(R.id.betchipPL));
		assertEquals("", text(R.id.betchipO));
		assertEquals(0, prefs.getInt(KEY + "currentstreak", -1));
		assertEquals(2, prefs.getInt(KEY + "currentstreakrecord", 0));
	}

	@Test
	public void fieldPaysDoubleOnTwoTripleOnTwelveAndLosesOnFive() {
		open();
		tap(R.id.field);
		// A $5 field bet from 995: 2 pays 2:1 to 1005, 12 pays 3:1 to 1020, 9 pays 1:1 to 1025,
		// and 5 takes the stake without touching chips.
		game.settle(1, 1);
		assertEquals(1005, chips(), 0);
		game.settle(6, 6);
		assertEquals(1020, chips(), 0);
		game.settle(4, 5);
		assertEquals(1025, chips(), 0);
		game.settle(2, 3);
		assertEquals(1025, chips(), 0);
		assertEquals("", text(R.id.betchipF));
	}

	@Test
	public void placeAndHardwaysWorkOnlyWithAPoint() {
		open();
		tap(R.id.sixsquare);
		tap(R.id.hard6square);
		tap(R.id.hard8square);
		tap(R.id.tensquare);
		// 5+5 on the come-out sets point 10. The four $5 bets are not settled, so chips stay 980
		// and every bet stays.
		game.settle(5, 5);
		assertEquals(980, chips(), 0);
		assertEquals("$5", text(R.id.betchiphard6));

		game.settle(3, 3);
		// 3+3 pays place 6 at 7:6 and hard 6 at 9:1, which is $45.
		assertEquals(980 + 5 * 7f / 6 + 45, chips(), 0.001);
		// 5+3 is an easy 8 and takes the hard 8.
		game.settle(5, 3);
		assertEquals("", text(R.id.betchiphard8));
		// 4+6 pays place 10 at 9:5 ($9) and makes the point, so the table is back on the come-out.
		game.settle(4, 6);
		assertEquals(980 + 5 * 7f / 6 + 45 + 9, chips(), 0.001);
		assertEquals(View.VISIBLE, game.findViewById(R.id.offbutton).getVisibility());

		// 2+2 sets point 4 and 3+4 is a seven-out, taking every remaining place and hard bet.
		game.settle(2, 2);
		game.settle(3, 4);
		assertEquals("", text(R.id.betchipplace6));
		assertEquals("", text(R.id.betchiphard6));
		assertEquals("", text(R.id.betchipplace10));
	}

	@Test
	public void oneRollBetsPayOnTheirNumbersAndLoseOtherwise() {
		open();
		int[] spots = { R.id.horn2square, R.id.horn3square, R.id.horn11square, R.id.horn12square, R.id.anycrapssquare, R.id.anysevensquare };
		for (int spot : spots)
			tap(spot);
		// From 970, a 3 pays horn 3 at 15:1 ($75) and any craps at 7:1 ($35) and takes the other
		// four bets. The winners stay up, leaving 1080.
		game.settle(1, 2);
		assertEquals(970 + 75 + 35, chips(), 0);
		assertEquals("$5", text(R.id.betchiphorn3));
		assertEquals("$5", text(R.id.betchipanycraps));
		assertEquals("", text(R.id.betchiphorn2));
		assertEquals("", text(R.id.betchipany7));

		tap(R.id.anysevensquare);
		tap(R.id.horn12square);
		// Two new $5 bets leave 1070. A 12 pays horn 12 at 30:1 ($150) and any craps $35, and
		// takes horn 3 and any seven.
		game.settle(6, 6);
		assertEquals(1070 + 150 + 35, chips(), 0);
		assertEquals("", text(R.id.betchipany7));
		assertEquals("", text(R.id.betchiphorn3));
		tap(R.id.anysevensquare);
		// A 7 pays any seven at 4:1 ($20) on 1250 and takes horn 12 and any craps.
		game.settle(3, 4);
		assertEquals(1250 + 20, chips(), 0);
		assertEquals("", text(R.id.betchiphorn12));
		assertEquals("", text(R.id.betchipanycraps));
	}

	@Test
	public void refusedBetsAndRolls() {
		// A bankroll of 3 is less than the $5 chip, so the field bet is refused, and forcebet then
		// refuses a roll with nothing on the table.
		prefs.edit().putFloat(KEY + "chips", 3).putBoolean(KEY + "forcebet", true).commit();
		open();
		tap(R.id.field);
		assertEquals("", text(R.id.betchipF));
		assertTrue(text(R.id.winLoseText).startsWith("Not enough"));
		tap(R.id.testrollbutton);
		assertTrue(text(R.id.winLoseText).startsWith("Place a bet"));

		prefs.edit().putFloat(KEY + "chips", 1000).putBoolean(KEY + "forcebet", false)
				.putBoolean(KEY + "forcepassbet", true).commit();
		open();
		tap(R.id.field);
		tap(R.id.testrollbutton);
		assertTrue(text(R.id.winLoseText).startsWith("Place a pass line bet"));

		// 4+4 sets point 8 and takes the field. The pass line tap then becomes an odds bet with no
		// pass line under it, so it is refused.
		game.settle(4, 4);
		tap(R.id.passline);
		assertEquals("", text(R.id.betchipO));
		assertTrue(text(R.id.winLoseText).startsWith("Odds need"));
		// The second 8 makes the point, so the next tap places a pass line bet. 4+5 then sets
		// point 9, after which the pass line can't be taken back.
		game.settle(4, 4);
		tap(R.id.passline);
		game.settle(4, 5);
		tap(R.id.betchipPL);
		assertEquals("$5", text(R.id.betchipPL));
		// The field bet was lost on the first 8, so its amount view is already empty.
		tap(R.id.betchipF);
		assertEquals("", text(R.id.betchipF));
	}

	@Test
	public void rebetPutsBackTheBetsOfTheLastRoll() {
		open();
		tap(R.id.field);
		tap(R.id.chip25Image);
		tap(R.id.anysevensquare);
		tap(R.id.testrollbutton);
		// Taking back both spots leaves them empty whatever the roll did, so rebet can place both
		// saved amounts, $5 and $25.
		for (int amount : new int[] { R.id.betchipF, R.id.betchipany7 })
			tap(amount);
		float before = chips();
		tap(R.id.rebet);
		assertEquals("$5", text(R.id.betchipF));
		assertEquals("$25", text(R.id.betchipany7));
		assertEquals(before - 30, chips(), 0.001);
	}

	@Test
	public void theTableIsKeptWhenTheGameIsLeftAndAResetShowsOnReturn() {
		open();
		tap(R.id.passline);
		// 3+3 sets point 6, and the second tap puts $5 odds behind the pass line before the
		// activity is destroyed.
		game.settle(3, 3);
		tap(R.id.passline);
		controller.pause().stop().destroy();

		// A new activity reads the table back from preferences in onResume.
		open();
		assertEquals("$5", text(R.id.betchipPL));
		assertEquals("$5", text(R.id.betchipO));
		assertEquals("ON 6", text(R.id.onbutton));
		assertEquals("$990", text(R.id.chipsValue));

		tap(R.id.gamesettings);
		Intent settingsIntent = shadowOf(game).getNextStartedActivity();
		// The game is paused and stopped while Settings is open, as happens when the player leaves
		// it.
		controller.pause().stop();
		Settings settings = Robolectric.buildActivity(Settings.class, settingsIntent).setup().get();
		settings.findViewById(R.id.bankrollresetbutton).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Resuming runs onResume again, which reloads the reset bankroll and finds existingbet
		// false.
		controller.restart().resume();
		assertEquals("$1000", text(R.id.chipsValue));
		assertEquals("", text(R.id.betchipPL));
	}

	@Test
	public void recordsKeepTheBestBankrollAndSingleWin() {
		open();
		tap(R.id.chip100Image);
		tap(R.id.field);
		// $100 on the field: a 12 pays $300 to 1200, then a 5 takes the stake, leaving 1100 while
		// the records keep 1200 and 300.
		game.settle(6, 6);
		game.settle(2, 3);
		assertEquals(1200, prefs.getFloat(KEY + "bankrollrecord", 0), 0);
		assertEquals(300, prefs.getFloat(KEY + "singlewinrecord", 0), 0);

		Records records = Robolectric.buildActivity(Records.class).setup().get();
		assertEquals("1200", ((TextView) records.findViewById(R.id.bankrollrecord)).getText().toString());
		assertEquals("300", ((TextView) records.findViewById(R.id.singlewinrecord)).getText().toString());
	}
}
