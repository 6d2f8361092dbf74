/*
 * Next-button handler for the mode page. It follows the fragment1to2 navigation action and
 * advances the welcome progress bar one step to match.
 */
package com.mirotra.view.welcome;

import android.view.View;

import androidx.navigation.Navigation;

import com.notic.pro.R;

class ModeNextClickListener implements View.OnClickListener {

    final NotificationModePage page;

    ModeNextClickListener(NotificationModePage notificationModePage) {
        this.page = notificationModePage;
    }

    @Override
    public void onClick(View v) {
        Navigation.findNavController(v).navigate(R.id.fragment1to2);
        page.getWelcomeActivity().goToNextStep();
    }
}
