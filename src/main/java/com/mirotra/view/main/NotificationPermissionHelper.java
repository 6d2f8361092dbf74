/*
 * Guides the user to grant notification-listener access and reports whether it is granted, by
 * checking this app's package name against the enabled listener packages. ensurePermission may
 * show one explanatory dialog whose OK button hands this helper to PolicyOkListener.
 * openNotificationAccess opens the system listener settings, posts PolicyRedirectTask one second
 * later and then starts HintActivity. If the settings screen is missing, settingsUnavailable is
 * set so later calls show only an info dialog.
 */
package com.mirotra.view.main;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.provider.Settings;

import androidx.core.app.NotificationManagerCompat;

import com.notic.pro.R;
import com.mirotra.model.mode.StatsPrefs;

public class NotificationPermissionHelper {
    private boolean settingsUnavailable = false;
    /**
     * The no-argument Handler binds to the Looper of the thread that constructs this helper, so
     * the helper must be built on a thread with a Looper; the delayed task runs on that thread.
     */
    Handler handler = new Handler();
    volatile Boolean dialogShowing = Boolean.FALSE;

    public void openNotificationAccess(final Activity activity) {
        try {

            if (settingsUnavailable) {
                new AlertDialog.Builder(activity)
                        .setMessage(R.string.permission_enable_info)
                        .setPositiveButton(android.R.string.ok, null)
                        .create()
                        .show();
            } else {
                // If this call throws, the delayed task and HintActivity are skipped.
                activity.startActivityForResult(new Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS), 666);
                PolicyRedirectTask task = new PolicyRedirectTask(activity, this);
                handler.postDelayed(task, 1000);
                activity.startActivity(new Intent(activity, HintActivity.class));
            }
        } catch (ActivityNotFoundException ex) {
            // Settings screen missing on this device: next time only show an explanation
            settingsUnavailable = true;
            ex.printStackTrace();
        }
    }


    public boolean ensurePermission(final Activity activity) {
        if (NotificationPermissionHelper.isNotificationListenerEnabled(activity))
            return true;
        // Results: access granted gives true, and so do a first run and a dialog already showing,
        // with no dialog. Only the path that shows a new dialog returns false.
        if (!new StatsPrefs(activity).isFirstRun() && !dialogShowing) {
            dialogShowing = Boolean.TRUE;
            new AlertDialog.Builder(activity)
                    .setMessage(activity.getString(R.string.enable_permission_message_1) + " " + activity.getString(R.string.enable_permission_message_2))
                    .setPositiveButton(android.R.string.ok, new PolicyOkListener(this, activity))
                    .setNegativeButton(android.R.string.cancel, null)
                    .setOnDismissListener(new PolicyDismissListener(this))
                    .create()
                    .show();
            return false;
        }
        return true;
    }


    /**
     * Whether listener access is granted now that the settings screen has returned.
     */
    public boolean checkPermissionResult(Activity activity) {
        return isNotificationListenerEnabled(activity);
    }


    public static boolean isNotificationListenerEnabled(Context context ) {
        String pckgName = context.getPackageName();
        return NotificationManagerCompat.getEnabledListenerPackages(context).contains(pckgName);
    }
}
