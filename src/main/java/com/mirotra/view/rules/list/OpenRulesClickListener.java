package com.mirotra.view.rules.list;

import android.view.View;

class OpenRulesClickListener implements View.OnClickListener {
    final RulesListFragment fragment;

    OpenRulesClickListener(RulesListFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Delegates to mainHelper, which stays null until N has run.
     */
    @Override
    public void onClick(View v) {
        this.fragment.mainHelper.openNotificationAccess(this.fragment.getActivity());
    }
}
