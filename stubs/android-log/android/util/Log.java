/*
 * Stand-in for android.util.Log on the HAR commands' class path only, never in the app: the
 * android-all class calls a native method that exists only on Android. Messages go to standard
 * error, as logcat lines would.
 */
package android.util;

public final class Log {

	/**
	 * Returns the printed line's length, whereas Android's Log.d returns the number of bytes it
	 * wrote.
	 */
	public static int d(String tag, String msg) {
		String line = "D/" + tag + ": " + msg;
		System.err.println(line);
		return line.length();
	}

	private Log() {
	}
}
