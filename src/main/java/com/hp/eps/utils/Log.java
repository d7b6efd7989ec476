package com.hp.eps.utils;

/**
 * The Class Log.
 */
public class Log {

	/** The debug flag. */
	private static boolean mIsDebug = true;

	/**
	 * Debug d.
	 * 
	 * @param tag
	 *            the tag
	 * @param msg
	 *            the msg
	 */
	public static void d(String tag, String msg) {
		// Messages reach the Android log only while mIsDebug is true.
		if (mIsDebug) {
			android.util.Log.d(tag, msg);
		}
	}

}
