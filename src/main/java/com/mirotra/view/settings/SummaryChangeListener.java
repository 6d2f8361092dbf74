/*
 * When the notification-mode list changes, turns the new value into its label for the summary and
 * asks CommandReceiver to refresh through the fragment's activity. It returns true so the new
 * value is saved.
 */
package com.mirotra.view.settings;

import android.preference.Preference;

import com.mirotra.model.service.CommandReceiver;

class SummaryChangeListener implements Preference.OnPreferenceChangeListener {
    private final SettingsFragment fragment;

    SummaryChangeListener(final SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        final String newLabel = SettingsFragment.getModeSummary(fragment, newValue.toString());
        preference.setSummary(newLabel);
        CommandReceiver.sendRefresh(fragment.getActivity());
        return true;
    }
}
