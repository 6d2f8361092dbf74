package com.mirotra.view.rules.list;

import android.view.View;

class OpenRulesClickListener implements View.OnClickListener {
    final RulesListFragment fragment;

    OpenRulesClickListener(RulesListFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Delegates to permissionHelper, which stays null until onCreate has run.
     */
    @Override
    public void onClick(View v) {
        this.fragment.permissionHelper.openNotificationAccess(this.fragment.getActivity());
    }
}
