/*
 * Keeps the bottom navigation selection in step with swipes: the new pager position is used
 * directly as the menu index, so both must list pages in the same order. The scroll callbacks are
 * left empty.
 */
package com.mirotra.view.main;

import androidx.viewpager.widget.ViewPager;

class PagerPageListener implements ViewPager.OnPageChangeListener {

    final MainActivityBase activity;

    PagerPageListener(MainActivityBase activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        activity.bottomNav.getMenu().getItem(position).setChecked(true);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
