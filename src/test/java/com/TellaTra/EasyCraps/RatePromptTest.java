/*
 * Checks under Robolectric when the main menu shows its rate prompt and what each of the prompt's
 * three buttons does. Each test first backdates the last-ask time kept in the preferences file
 * named com.example.easycraps. It then clicks the start-game button a number of times, handing a
 * cancelled result back after each click so the menu sees the game close. The prompt is found as
 * the latest dialog still showing, and its buttons by their visible text. The don't-show flag is
 * read back afterwards.
 */
package com.TellaTra.EasyCraps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class RatePromptTest {
	private static final String LAST_ASK = "com.example.easycraps.rateapplastask";
	private static final String DONT_SHOW = "com.example.easycraps.rateappdontshow";
	private static final long DAY = 24 * 60 * 60 * 1000L;
	private final SharedPreferences prefs = RuntimeEnvironment.getApplication()
			.getSharedPreferences("com.example.easycraps", Context.MODE_PRIVATE);
	private MyEasyCraps menu;

	@Before
	public void openMenu() {
		menu = Robolectric.buildActivity(MyEasyCraps.class).setup().get();
		// Advances the main looper by 3 s so the 3 s splash (see StartEasyCraps) is over before
		// any click.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
	}

	private void startGamesAndComeBack(int times) {
		for (int i = 0; i < times; i++) {
			menu.findViewById(R.id.startgamebutton).performClick();
			// getNextStartedActivity also removes the game intent from the queue, so a later check
			// sees only what the prompt itself started.
			shadowOf(menu).receiveResult(shadowOf(menu).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
		}
	}

	private void firstLaunchDaysAgo(int days) {
		// DAY is a long, so the product is computed in long: 4 days gives 345,600,000 ms. commit
		// writes at once, before the next click reads the value.
		prefs.edit().putLong(LAST_ASK, System.currentTimeMillis() - days * DAY).commit();
	}

	private static Dialog shownDialog() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		// The latest dialog stays recorded after it is dismissed, so isShowing tells a dismissed
		// dialog apart from one still on screen.
		return dialog != null && dialog.isShowing() ? dialog : null;
	}

	/**
	 * Depth-first search for the first Button whose text matches exactly; gives null when no view
	 * in the tree matches.
	 */
	private static Button button(View view, String text) {
		if (view instanceof Button && ((Button) view).getText().toString().equals(text))
			return (Button) view;
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				Button found = button(((ViewGroup) view).getChildAt(i), text);
				if (found != null)
					return found;
			}
		return null;
	}

	@Test
	public void theSeventhGameStartShowsThePromptAndRateOpensTheStore() {
		firstLaunchDaysAgo(4);
		startGamesAndComeBack(6);
		// Six starts are not enough; the seventh brings up the prompt.
		assertNull(shownDialog());
		startGamesAndComeBack(1);
		Dialog dialog = shownDialog();
		button(dialog.getWindow().getDecorView(), "Rate Easy Craps").performClick();
		assertEquals("market://details?id=com.TellaTra.EasyCraps", shadowOf(menu).getNextStartedActivity().getDataString());
		assertTrue(prefs.getBoolean(DONT_SHOW, false));
		assertFalse(dialog.isShowing());

		// Even with the time backdated again, the don't-show flag set by Rate keeps the prompt
		// away.
		firstLaunchDaysAgo(4);
		startGamesAndComeBack(1);
		assertNull(shownDialog());
	}

	@Test
	public void remindAsksAgainDaysLaterAndNoThanksNever() {
		firstLaunchDaysAgo(4);
		startGamesAndComeBack(7);
		button(shownDialog().getWindow().getDecorView(), "Remind me later").performClick();
		assertFalse(prefs.getBoolean(DONT_SHOW, false));
		startGamesAndComeBack(1);
		// Without backdating, a start right after Remind shows nothing; after backdating 3 days,
		// one start is enough.
		assertNull(shownDialog());

		firstLaunchDaysAgo(3);
		startGamesAndComeBack(1);
		button(shownDialog().getWindow().getDecorView(), "No, thanks").performClick();
		assertTrue(prefs.getBoolean(DONT_SHOW, false));
		// No, thanks starts no activity, so the queue emptied by the helper stays empty.
		assertNull(shadowOf(menu).getNextStartedActivity());
	}

	@Test
	public void tooSoonShowsNothing() {
		// At 2 days back, even 8 starts do not bring up the prompt.
		firstLaunchDaysAgo(2);
		startGamesAndComeBack(8);
		assertNull(shownDialog());
	}
}
