/*
 * Prints the menu's title, then one line per view of the content tree, depth first, indented two
 * spaces per level.
 */
package com.TellaTra.EasyCraps;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: launches the app as Android would, lets the 3 s splash pass and prints the screen it
 * then shows. Run alone with `mvn -q test -Dtest=StartEasyCraps`; a plain `mvn test` skips it.
 */
@RunWith(RobolectricTestRunner.class)
public class StartEasyCraps {

	@Test
	public void start() {
		MyEasyCraps menu = Robolectric.buildActivity(MyEasyCraps.class).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		System.out.println(menu.getTitle());
		print(menu.getWindow().getDecorView().findViewById(android.R.id.content), "");
	}

	private static void print(View view, String indent) {
		String line = indent + view.getClass().getSimpleName();
		// NO_ID has no resource entry to look up, so such views print unnamed, and the content
		// root is likewise left without a name.
		if (view.getId() != View.NO_ID && view.getId() != android.R.id.content)
			line += " " + view.getResources().getResourceEntryName(view.getId());
		if (view instanceof TextView)
			line += " \"" + ((TextView) view).getText() + "\"";
		// A content description goes in brackets, so icon-only views are still identified.
		if (view.getContentDescription() != null)
			line += " (" + view.getContentDescription() + ")";
		System.out.println(line);
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				print(((ViewGroup) view).getChildAt(i), indent + "  ");
	}
}
