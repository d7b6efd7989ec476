/*
 * A checked text view whose toggle also flips the selected state, so checked and selected change
 * together.
 */
package com.hp.eps.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckedTextView;

public class TwoStateTextView extends CheckedTextView{

	/**
	 * Method to toggle non chekable TextView
	 */
	@Override
	public void toggle() {
		
		super.toggle();
		// Flipping the selected state as well lets drawables or colours keyed on selection follow
		// each toggle.
		setSelected(!isSelected());
	}
	
	public TwoStateTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	public TwoStateTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public TwoStateTextView(Context context) {
		super(context);
	}

}
