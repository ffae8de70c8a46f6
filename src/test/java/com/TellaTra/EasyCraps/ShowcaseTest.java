/*
 * Steps through GamePlay's tutorial and intro overlays, reading each step's title, message and
 * button text by view id and clicking the button to move on. Preferences persist between
 * activities built within one test. A second GamePlay therefore sees the tutorial as done until
 * the Settings reset button is clicked.
 */
package com.TellaTra.EasyCraps;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ShowcaseTest {

	/**
	 * Throws ClassCastException if the id names a view that is not a TextView, and
	 * NullPointerException if no such view is on screen.
	 */
	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void theFirstGameWalksThroughTheTutorialOnce() {
		GamePlay game = Robolectric.buildActivity(GamePlay.class).setup().get();
		int[] titles = { R.string.showcstutwelcometitle, R.string.showcstutselectboardtitle, R.string.showcstutselectbetamounttitle,
				R.string.showcstutselectseebetamounttitle, R.string.showcstutremovebetamounttitle, R.string.showcstutrolltitle,
				R.string.showcstutdefaultbettitle, R.string.showcstutrebettitle, R.string.showcstutsettingstitle };
		// The welcome message is already shown before the looper runs, so it is checked here
		// rather than inside the loop.
		assertEquals(game.getString(R.string.showcstutwelcomemess), text(game, R.id.showcase_sub_text));
		for (int i = 0; i < titles.length; i++) {
			// Runs the main looper's posted work so the step shown after the last click is in
			// place before its texts are read.
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals(game.getString(titles[i]), text(game, R.id.showcase_title_text));
			// Only the last of the nine steps labels its button Finish.
			assertEquals(i == titles.length - 1 ? "Finish" : "Continue >>", text(game, R.id.showcase_button));
			game.findViewById(R.id.showcase_button).performClick();
		}
		assertNull(game.findViewById(R.id.showcase_button));

		game = Robolectric.buildActivity(GamePlay.class).setup().get();
		assertNull(game.findViewById(R.id.showcase_button));
		Settings settings = Robolectric.buildActivity(Settings.class).setup().get();
		settings.findViewById(R.id.tutorialresetbutton).performClick();
		game = Robolectric.buildActivity(GamePlay.class).setup().get();
		assertEquals(game.getString(R.string.showcstutwelcometitle), text(game, R.id.showcase_title_text));
	}

	@Test
	public void theIntroShowsItsTwoSteps() {
		// Setting the tutorial's don't-show flag keeps the tutorial off screen, so the intro
		// started by hand below is the only overlay.
		RuntimeEnvironment.getApplication().getSharedPreferences("com.example.easycraps", Context.MODE_PRIVATE)
				.edit().putBoolean("com.example.easycraps.tutorialdontshow", true).commit();
		GamePlay game = Robolectric.buildActivity(GamePlay.class).setup().get();
		new ShowcaseManager(game).showcaseMainActivity();
		assertEquals(game.getString(R.string.showcstitle), text(game, R.id.showcase_title_text));
		assertEquals("OK", text(game, R.id.showcase_button));
		// the frame stands over the roll button
		shadowOf(Looper.getMainLooper()).idle();
		ViewGroup content = game.findViewById(android.R.id.content);
		// Relies on the overlay being the last child added to the content view, with the highlight
		// frame as its first child.
		View frame = ((ViewGroup) content.getChildAt(content.getChildCount() - 1)).getChildAt(0);
		View roll = game.findViewById(R.id.testrollbutton);
		int[] framed = new int[2];
		int[] rolled = new int[2];
		frame.getLocationInWindow(framed);
		roll.getLocationInWindow(rolled);
		assertArrayEquals(rolled, framed);
		assertEquals(roll.getWidth(), frame.getWidth());
		// Without this check, a roll button and frame of zero width would pass the width
		// comparison above.
		assertTrue(roll.getWidth() > 0);
		game.findViewById(R.id.showcase_button).performClick();
		assertEquals(game.getString(R.string.showconttitle), text(game, R.id.showcase_title_text));
		assertEquals("Continue >>", text(game, R.id.showcase_button));
		game.findViewById(R.id.showcase_button).performClick();
		assertNull(game.findViewById(R.id.showcase_button));
	}
}
