package com.alrifen.mathduel.android.util;

import android.util.Log;

/**
 * One debug log line under the app's tag.
 */
public class LogWrap {

	private static final String TAG = "MathDuel";

	public static void l(String message) {
		Log.d(TAG, String.valueOf(message));
	}
}
