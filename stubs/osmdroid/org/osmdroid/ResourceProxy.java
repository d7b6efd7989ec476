/*
 * Stand-in for the osmdroid fork's ResourceProxy (README, "Stand-ins"): the app calls only the
 * lookups below; the enums name the resources a proxy is asked for.
 */
package org.osmdroid;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

public interface ResourceProxy {

	/**
	 * This enum is empty here; osmdroid's string enum lists its map and UI strings.
	 */
	enum string {
	}

	enum bitmap {
	}

	String getString(string pResId);

	Bitmap getBitmap(bitmap pResId);

	Drawable getDrawable(bitmap pResId);
}
