/*
 * When the dialog it is registered with is clicked, hands the stored activity to the same helper
 * instance's openNotificationAccess.
 */
package com.mirotra.view.main;

import android.app.Activity;
import android.content.DialogInterface;

class PolicyOkListener implements DialogInterface.OnClickListener {

    final NotificationPermissionHelper helper;
    final Activity activity;

    PolicyOkListener(NotificationPermissionHelper helper, Activity activity) {
        this.helper = helper;
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        helper.openNotificationAccess(activity);
    }
}
