/*
 * Stores the bound notification mode in the page's settings when its radio button becomes checked.
 */
package com.mirotra.view.welcome;

import android.widget.CompoundButton;

import com.mirotra.model.mode.NotificationMode;

class OptionCheckedListener implements CompoundButton.OnCheckedChangeListener {

    final NotificationModePage page;
    final NotificationMode option;

    OptionCheckedListener(NotificationModePage notificationModePage, NotificationMode mode) {
        page = notificationModePage;
        option = mode;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Unchecked events are ignored, so only the newly checked option is written.
        if (isChecked) {
            page.modeStore.setNotificationMode(option);
        }
    }
}
