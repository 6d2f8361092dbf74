/*
 * Relays the action-bar switch to MainActivityBase.setFilterEnabled, which saves the flag and
 * starts or stops the notification interceptor; any exception is logged so a failed toggle doesn't
 * crash the UI callback.
 */
package com.mirotra.view.main;

import android.widget.CompoundButton;

import com.mirotra.model.log.AppLog;

class FilterSwitchListener implements CompoundButton.OnCheckedChangeListener {

    final MainActivityBase activity;

    FilterSwitchListener(MainActivityBase activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean enabled) {
        try {
            MainActivityBase.setFilterEnabled(activity, enabled);
        } catch (Exception e) {
            AppLog.logException(e);
        }
    }
}
