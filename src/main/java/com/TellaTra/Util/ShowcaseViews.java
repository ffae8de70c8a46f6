/*
 * Queues tutorial steps and shows them one at a time as overlays inflated from the layout the
 * caller gives. show takes the first step off the queue, fills in the overlay's title, text and
 * button, and adds the overlay over the activity's content. Once the screen is laid out, it sizes
 * the overlay's first child to frame the step's view. Each button click removes its overlay and
 * calls show again, so the queue empties as the user steps through.
 */
package com.TellaTra.Util;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.TellaTra.EasyCraps.R;

import java.util.ArrayList;

/**
 * A walkthrough over an activity's screen: one step at a time, each step frames a view and tells
 * of it, and its button moves on to the next step.
 */
public class ShowcaseViews {
	private final Activity activity;
	private final int layoutId;
	private final ArrayList<ViewProperties> steps = new ArrayList<ViewProperties>();

	/**
	 * One step: the view with that id, a title and a text (string resources).
	 */
	public static class ViewProperties {
		protected final int id;
		protected final int titleResId;
		protected final int messageResId;
		/**
		 * scale multiplies the framed size, and 1 frames the view's own bounds.
		 */
		protected int scale = 1;
		private String buttonText;

		public ViewProperties(int id, int titleResId, int messageResId) {
			this.id = id;
			this.titleResId = titleResId;
			this.messageResId = messageResId;
		}
	}

	/**
	 * A step whose framed area is the view's bounds times scale, around the view's centre.
	 */
	public static class ItemViewProperties extends ViewProperties {
		public ItemViewProperties(int id, int titleResId, int messageResId, int scale) {
			super(id, titleResId, messageResId);
			this.scale = scale;
		}
	}

	public ShowcaseViews(Activity activity, int layoutId) {
		this.activity = activity;
		this.layoutId = layoutId;
	}

	/**
	 * The button text is stored on the step object itself, so each step shows one button text.
	 */
	public void addView(ViewProperties properties, String buttonText) {
		properties.buttonText = buttonText;
		steps.add(properties);
	}

	/**
	 * Steps added this way get the OK string resource as their button text.
	 */
	public void addView(ItemViewProperties properties) {
		addView(properties, activity.getString(R.string.ok));
	}

	/**
	 * Lays the next step over the screen. Its button takes the step away and shows the one after,
	 * so after the last step the screen is as it was.
	 */
	public void show() {
		if (steps.isEmpty())
			return;
		// remove(0) makes steps a first-in, first-out queue, and a shown step can't be shown
		// again.
		final ViewProperties step = steps.remove(0);
		final ViewGroup content = activity.findViewById(android.R.id.content);
		// The overlay is inflated with content as its parent but not attached, so it gets layout
		// parameters from content while addView below decides when it appears.
		final FrameLayout overlay = (FrameLayout) activity.getLayoutInflater().inflate(layoutId, content, false);
		((TextView) overlay.findViewById(R.id.showcase_title_text)).setText(step.titleResId);
		((TextView) overlay.findViewById(R.id.showcase_sub_text)).setText(step.messageResId);
		TextView button = overlay.findViewById(R.id.showcase_button);
		button.setText(step.buttonText);
		button.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				content.removeView(overlay);
				show();
			}
		});
		content.addView(overlay);
		// The view's place is known only once the screen is laid out, so the frame waits for it.
		overlay.post(new Runnable() {
			public void run() {
				// The view is looked up on the activity, so it must be in the activity's view tree
				// when this runs.
				View target = activity.findViewById(step.id);
				int[] at = new int[2];
				int[] origin = new int[2];
				target.getLocationInWindow(at);
				overlay.getLocationInWindow(origin);
				int width = target.getWidth() * step.scale;
				int height = target.getHeight() * step.scale;
				FrameLayout.LayoutParams frame = new FrameLayout.LayoutParams(width, height);
				// Example: a 100x40 view at scale 2 gets a 200x80 frame 50 px left of and 20 px
				// above the view, so both share a centre. Subtracting the overlay's own window
				// position makes the margins relative to the overlay.
				frame.leftMargin = at[0] - origin[0] - (width - target.getWidth()) / 2;
				frame.topMargin = at[1] - origin[1] - (height - target.getHeight()) / 2;
				// The frame is the first child of the overlay layout.
				overlay.getChildAt(0).setLayoutParams(frame);
			}
		});
	}
}
