/*
 * Polls once a second for notification listener access; once it is granted, starts MainActivity in
 * a fresh task, clearing the old one. Each pass that finds no access reposts itself on the
 * helper's handler. Holding the helper only weakly ends the loop once the helper is collected.
 */
package com.mirotra.view.main;

import android.app.Activity;
import android.content.Intent;

import java.lang.ref.WeakReference;

class PolicyRedirectTask implements Runnable {

    private final Activity activity;
    private final WeakReference helperRef;

    PolicyRedirectTask(Activity activity, NotificationPermissionHelper helper) {
        this.activity = activity;
        helperRef = new WeakReference(helper);
    }

    @Override
    public void run() {
        NotificationPermissionHelper helper = (NotificationPermissionHelper) helperRef.get();
        if (helper == null) {
            return;
        }
        if (NotificationPermissionHelper.isNotificationListenerEnabled(activity)) {
            Intent intent = new Intent(activity, MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            activity.startActivity(intent);
        } else {
            helper.handler.postDelayed(this, 1000);
        }
    }
}
