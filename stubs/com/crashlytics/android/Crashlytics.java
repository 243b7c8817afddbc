/*
 * Stand-in for Crashlytics (not served), a crash-report service that is not rebuilt: start does
 * nothing.
 */
package com.crashlytics.android;

import android.content.Context;

public class Crashlytics {

	public static void start(Context context) {
	}
}
