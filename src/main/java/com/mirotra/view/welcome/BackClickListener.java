/*
 * Back-arrow handler: it pops the navigation back stack and then moves the welcome progress bar
 * back one step, so the two stay in step.
 */
package com.mirotra.view.welcome;

import android.view.View;

import androidx.navigation.Navigation;

class BackClickListener implements View.OnClickListener {

    final NotificationEnablePage page;

    BackClickListener(NotificationEnablePage notificationEnablePage) {
        this.page = notificationEnablePage;
    }

    @Override
    public void onClick(View v) {
        Navigation.findNavController(v).popBackStack();
        page.getWelcomeActivity().goToPreviousStep();
    }
}
