/*
 * Next-button handler for the notification-enable page. It hands off to the activity, which starts
 * the notification-permission request.
 */
package com.mirotra.view.welcome;

import android.view.View;

class NextClickListener implements View.OnClickListener {

    final NotificationEnablePage page;

    NextClickListener(NotificationEnablePage notificationEnablePage) {
        this.page = notificationEnablePage;
    }

    @Override
    public void onClick(View v) {
        page.getWelcomeActivity().startPermissionFlow();
    }
}
