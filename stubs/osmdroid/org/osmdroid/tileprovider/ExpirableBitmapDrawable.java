/*
 * Stand-in for the osmdroid fork's ExpirableBitmapDrawable (README, "Stand-ins"): a tile's bitmap.
 */
package org.osmdroid.tileprovider;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

/**
 * Keeps no expired state, unlike osmdroid's class of this name.
 */
public class ExpirableBitmapDrawable extends BitmapDrawable {

	public ExpirableBitmapDrawable(final Bitmap pBitmap) {
		super(pBitmap);
	}
}
