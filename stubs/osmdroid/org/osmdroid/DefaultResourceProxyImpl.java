/*
 * Stand-in for the osmdroid fork's DefaultResourceProxyImpl (README, "Stand-ins"): a string is its
 * own name; this stand-in ships no bitmaps of its own, so bitmap lookups give null.
 */
package org.osmdroid;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

public class DefaultResourceProxyImpl implements ResourceProxy {

	/**
	 * The context is ignored, whereas osmdroid's class uses it to reach its resources.
	 */
	public DefaultResourceProxyImpl(final Context pContext) {
	}

	@Override
	public String getString(final string pResId) {
		return pResId.name();
	}

	@Override
	public Bitmap getBitmap(final bitmap pResId) {
		return null;
	}

	@Override
	public Drawable getDrawable(final bitmap pResId) {
		return null;
	}
}
