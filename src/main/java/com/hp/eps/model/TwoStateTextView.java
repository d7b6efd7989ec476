/*
 * CheckedTextView whose selected state flips every time its checked state is toggled, so selector
 * drawables keyed on selection follow the check mark.
 */
package com.hp.eps.model;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckedTextView;

public class TwoStateTextView extends CheckedTextView {
    /**
     * After the checked flip, selection is inverted from its current value; both states stay in
     * step only if they start equal.
     */
    @Override
    public void toggle() {
        super.toggle();
        this.setSelected(!this.isSelected());
    }

    public TwoStateTextView(Context context) {
        super(context);
    }

    public TwoStateTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TwoStateTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
