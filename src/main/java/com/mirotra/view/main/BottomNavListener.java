/*
 * Turns taps on the bottom navigation bar into page switches. Each of the three menu ids maps to a
 * PageType, which MainActivityBase.selectRuleCategory stores and then applies by refreshing the
 * pager and the bar.
 */
package com.mirotra.view.main;

import android.view.MenuItem;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.notic.pro.R;
import com.mirotra.model.PageType;

class BottomNavListener implements BottomNavigationView.OnNavigationItemSelectedListener {

    final MainActivityBase activity;

    BottomNavListener(MainActivityBase activity) {
        this.activity = activity;
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Returning true marks the tapped item as selected, while an unrecognised id returns false
        // and leaves the selection unchanged.
        switch (item.getItemId()) {
            case R.id.navigation_block:
                MainActivityBase.selectRuleCategory(activity, PageType.Block);
                return true;
            case R.id.navigation_allow:
                MainActivityBase.selectRuleCategory(activity, PageType.Allow);
                return true;
            case R.id.navigation_history:
                MainActivityBase.selectRuleCategory(activity, PageType.History);
                return true;
        }
        return false;
    }
}
