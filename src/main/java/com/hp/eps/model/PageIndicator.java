/*
 * Contract for a page indicator that follows a ViewPager: it attaches to a pager, optionally at a
 * start position, and re-reads data and moves its current item on request.
 */
package com.hp.eps.model;

import android.support.v4.view.ViewPager;

public interface PageIndicator extends ViewPager.OnPageChangeListener {

    void setViewPager(ViewPager view);

    void setViewPager(ViewPager view, int initialPosition);

    void notifyDataSetChanged();

    void setCurrentItem(int item);

    void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);
}
