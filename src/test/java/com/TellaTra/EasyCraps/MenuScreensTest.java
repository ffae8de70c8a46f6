/*
 * Robolectric tests for the screens around the game: the splash and menu, the records screen, the
 * settings screen and the how-to page. They work through the views and the shared preferences file
 * the game uses. They check which activity each button starts and which keys each screen reads or
 * writes. Each test starts from empty preferences, because Robolectric gives every test a fresh
 * application.
 */
package com.TellaTra.EasyCraps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class MenuScreensTest {
	private final SharedPreferences prefs = RuntimeEnvironment.getApplication()
			.getSharedPreferences("com.example.easycraps", Context.MODE_PRIVATE);

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void splashGivesWayToTheMenuWhoseButtonsOpenTheirScreens() {
		MyEasyCraps menu = Robolectric.buildActivity(MyEasyCraps.class).setup().get();
		// After 2 seconds the splash is still up and the start button isn't there yet; one more
		// second lets the menu appear.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertNull(menu.findViewById(R.id.startgamebutton));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

		int[] buttons = { R.id.startgamebutton, R.id.recordsbutton, R.id.howtobutton, R.id.settingsbutton };
		Class<?>[] screens = { GamePlay.class, Records.class, HowToPlayAct.class, Settings.class };
		// Each button must start the screen at the same index in screens. getNextStartedActivity
		// takes that intent off the list, so each pass checks a fresh one.
		for (int i = 0; i < buttons.length; i++) {
			menu.findViewById(buttons[i]).performClick();
			Intent started = shadowOf(menu).getNextStartedActivity();
			assertEquals(screens[i].getName(), started.getComponent().getClassName());
		}
		// the start button committed the defaults first
		assertEquals(1000f, prefs.getFloat("com.example.easycraps.chips", 0), 0);
		assertTrue(prefs.contains("com.example.easycraps.forcepassbet"));
	}

	@Test
	public void recordsShowTheStoredRecords() {
		Records records = Robolectric.buildActivity(Records.class).setup().get();
		// With nothing stored, the bankroll record shows 1000.
		assertEquals("1000", text(records, R.id.bankrollrecord));

		prefs.edit().putFloat("com.example.easycraps.bankrollrecord", 2500.5f)
				.putFloat("com.example.easycraps.singlewinrecord", 12.75f)
				.putInt("com.example.easycraps.currentstreakrecord", 4).commit();
		// A new Records activity is built so that it reads the values just committed.
		records = Robolectric.buildActivity(Records.class).setup().get();
		// The stored floats show without decimals: 2500.5 as "2500" and 12.75 as "12".
		assertEquals("2500", text(records, R.id.bankrollrecord));
		assertEquals("12", text(records, R.id.singlewinrecord));
		assertEquals("4", text(records, R.id.pointsbeforeoutrecord));
	}

	@Test
	public void settingsCheckBoxesAreSavedAndShownOnReopening() {
		int[] boxes = { R.id.mutecheckbox, R.id.forceanybetcheckbox, R.id.forcepassbetcheckbox };
		String[] keys = { "mute", "forcebet", "forcepassbet" };
		Settings settings = Robolectric.buildActivity(Settings.class).setup().get();
		for (int i = 0; i < boxes.length; i++) {
			// A click checks each box, and it must save true under its key at once.
			settings.findViewById(boxes[i]).performClick();
			assertTrue(prefs.getBoolean("com.example.easycraps." + keys[i], false));
		}
		// Reopening must show the saved states. A second click unchecks each box and must store
		// false, read with true as the default so a missing key fails.
		settings = Robolectric.buildActivity(Settings.class).setup().get();
		for (int i = 0; i < boxes.length; i++) {
			assertTrue(((CheckBox) settings.findViewById(boxes[i])).isChecked());
			settings.findViewById(boxes[i]).performClick();
			assertFalse(prefs.getBoolean("com.example.easycraps." + keys[i], true));
		}
	}

	@Test
	public void bankRollResetAsksAndOnlyYesResets() {
		prefs.edit().putFloat("com.example.easycraps.chips", 5).putBoolean("com.example.easycraps.existingbet", true)
				.putInt("com.example.easycraps.currentstreak", 3).commit();
		Settings settings = Robolectric.buildActivity(Settings.class).setup().get();

		settings.findViewById(R.id.bankrollresetbutton).performClick();
		// The negative button must leave chips and existingbet as they were.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		// idle runs whatever the dialog posted to the main looper before the checks.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(5f, prefs.getFloat("com.example.easycraps.chips", 0), 0);
		assertTrue(prefs.getBoolean("com.example.easycraps.existingbet", false));

		settings.findViewById(R.id.bankrollresetbutton).performClick();
		// The positive button resets the bankroll to 1000, clears existingbet so the game drops
		// its saved bets, and sets the streak to 0.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1000f, prefs.getFloat("com.example.easycraps.chips", 0), 0);
		assertFalse(prefs.getBoolean("com.example.easycraps.existingbet", true));
		assertEquals(0, prefs.getInt("com.example.easycraps.currentstreak", -1));
	}

	@Test
	public void rateOpensTheStorePageAndTutorialResetClearsItsFlag() {
		prefs.edit().putBoolean("com.example.easycraps.tutorialdontshow", true).commit();
		Settings settings = Robolectric.buildActivity(Settings.class).setup().get();

		// Rating starts a store intent for the game's package and sets the rateappdontshow flag in
		// the preferences.
		settings.findViewById(R.id.rategamebutton).performClick();
		assertEquals("market://details?id=com.TellaTra.EasyCraps",
				shadowOf(settings).getNextStartedActivity().getDataString());
		assertTrue(prefs.getBoolean("com.example.easycraps.rateappdontshow", false));

		// The tutorial reset button is enabled while the tutorial flag is set, and disabled once
		// the click clears it.
		assertTrue(settings.findViewById(R.id.tutorialresetbutton).isEnabled());
		settings.findViewById(R.id.tutorialresetbutton).performClick();
		assertFalse(prefs.getBoolean("com.example.easycraps.tutorialdontshow", true));
		assertFalse(settings.findViewById(R.id.tutorialresetbutton).isEnabled());
	}

	@Test
	public void howToPlayShowsTheRules() {
		HowToPlayAct howTo = Robolectric.buildActivity(HowToPlayAct.class).setup().get();
		// The rules text is the first child of the how-to layout's root, and it is checked for the
		// first and last bet names.
		ViewGroup page = (ViewGroup) ((ViewGroup) howTo.findViewById(android.R.id.content)).getChildAt(0);
		String rules = ((TextView) page.getChildAt(0)).getText().toString();
		assertTrue(rules.contains("PASS LINE") && rules.contains("ANY SEVEN"));
	}
}
