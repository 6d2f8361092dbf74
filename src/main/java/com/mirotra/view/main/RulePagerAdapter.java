/*
 * Supplies one fragment per PageType, placed at that type's integer value. Allow and Block get
 * their rule lists, and every other position gets the history page. With
 * BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the page in view reaches the resumed state.
 */
package com.mirotra.view.main;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.mirotra.model.PageType;
import com.mirotra.view.pages.history.HistoryFragment;
import com.mirotra.view.rules.list.AllowedRulesFragment;
import com.mirotra.view.rules.list.BlockedRulesFragment;

public class RulePagerAdapter extends FragmentPagerAdapter {

    RulePagerAdapter(FragmentManager fm) {
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
    }

    @Override
    public Fragment getItem(int position) {
        if (position == PageType.Allow.getValue())
            return new AllowedRulesFragment();
        if (position == PageType.Block.getValue())
            return new BlockedRulesFragment();
        return new HistoryFragment();
    }

    @Override
    public int getCount() {
        return PageType.values().length;
    }
}
