package com.mirotra.view.main;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.L;

import com.mirotra.model.PageType;

/**
 * Adapter with one page per PageType value.
 */
public class RulePagerAdapter extends L {

    RulePagerAdapter(FragmentManager fm) {
        super(fm, 1);
    }

    @Override
    public int getCount() {
        // Page count must match the bottom navigation items, which are indexed by the same
        // PageType values.
        return PageType.values().length;
    }
}
