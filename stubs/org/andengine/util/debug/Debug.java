/* Stand-in for the AndEngine engine (no registry serves it here): writes to android's Log. */
package org.andengine.util.debug;

import android.util.Log;

public class Debug {
	private static final String TAG = "AndEngine";

	public static void d(String message) {
		Log.d(TAG, message);
	}

	public static void e(Throwable throwable) {
		Log.e(TAG, String.valueOf(throwable.getMessage()), throwable);
	}
}
