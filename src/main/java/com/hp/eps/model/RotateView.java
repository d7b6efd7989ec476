/*
 * A plain FrameLayout subclass whose inflating constructor only passes the context and XML
 * attributes to FrameLayout.
 */
package com.hp.eps.model;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Holds the preview's map view, which PrintPreviewActivity adds at run time and turns itself.
 */
public class RotateView extends FrameLayout {

	public RotateView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
