/*
 * Callback contract whose single method is handed an Android View.
 */
package org.osmdroid.util;

import android.view.View;

public interface OnSingleTapListenter {
    public void onSingleTap(View v);
}
