/*
 * Supplies osmdroid map strings, bitmaps and drawables from the app's own resources and falls back
 * to the osmdroid defaults. Each lookup uses reflection to find a field in R.string or R.drawable
 * whose name equals the enum constant's name, then reads that field's int resource id.
 */
package com.hp.eps.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;

import com.hp.eps.R;

import org.osmdroid.DefaultResourceProxyImpl;
import org.osmdroid.ResourceProxy;

public class ResourceProxyImpl extends DefaultResourceProxyImpl {

	private final Context mContext;

	public ResourceProxyImpl(final Context pContext) {
		super(pContext);
		mContext = pContext;
	}

	@Override
	public String getString(final ResourceProxy.string pResId) {
		try {
			return mContext.getString(R.string.class
					.getDeclaredField(pResId.name()).getInt(null));
		} catch (final Exception e) {
			return super.getString(pResId);
		}
	}

	@Override
	public Bitmap getBitmap(final ResourceProxy.bitmap pResId) {
		try {
			return BitmapFactory.decodeResource(mContext.getResources(),
					R.drawable.class.getDeclaredField(pResId.name())
							.getInt(null));
		} catch (final Exception e) {
			return super.getBitmap(pResId);
		}
	}

	@Override
	public Drawable getDrawable(final ResourceProxy.bitmap pResId) {
		try {
			return mContext.getResources().getDrawable(
					R.drawable.class.getDeclaredField(pResId.name())
							.getInt(null));
		} catch (final Exception e) {
			return super.getDrawable(pResId);
		}
	}

}
