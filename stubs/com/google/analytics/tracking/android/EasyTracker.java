/*
 * getInstance ignores its context and always returns one shared object, and the activity start and
 * stop hooks do nothing, unlike the real tracker, which reports each screen view.
 */
package com.google.analytics.tracking.android;

import android.app.Activity;
import android.content.Context;

/**
 * Stand-in for the analytics service's EasyTracker, which no package registry serves. Analytics is
 * not rebuilt here: it records nothing and sends nothing, so every screen runs as it would without
 * a network.
 */
public class EasyTracker {
	private static final EasyTracker instance = new EasyTracker();

	public static EasyTracker getInstance(Context context) {
		return instance;
	}

	public void activityStart(Activity activity) {
	}

	public void activityStop(Activity activity) {
	}
}
