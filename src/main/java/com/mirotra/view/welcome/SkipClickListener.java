/*
 * Skip-button handler: it closes the welcome activity right away, without asking for the
 * notification permission.
 */
package com.mirotra.view.welcome;

import android.view.View;

class SkipClickListener implements View.OnClickListener {

    final NotificationEnablePage page;

    SkipClickListener(NotificationEnablePage notificationEnablePage) {
        this.page = notificationEnablePage;
    }

    @Override
    public void onClick(View v) {
        page.getWelcomeActivity().finish();
    }
}
