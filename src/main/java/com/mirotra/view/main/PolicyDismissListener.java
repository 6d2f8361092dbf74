/*
 * Clears the helper's dialogShowing flag whenever the dialog it is attached to closes, by any
 * path, so the helper no longer treats it as shown.
 */
package com.mirotra.view.main;

import android.content.DialogInterface;

class PolicyDismissListener implements DialogInterface.OnDismissListener {

    final NotificationPermissionHelper helper;

    PolicyDismissListener(NotificationPermissionHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        this.helper.dialogShowing = false;
    }
}
