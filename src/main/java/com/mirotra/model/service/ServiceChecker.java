/*
 * Reports whether the notification listener is active. The listener permission must be granted;
 * then the system's running services are scanned for NotificationInterceptor by class name. A
 * missing ActivityManager or no matching entry yields false, and each outcome is logged.
 */
package com.mirotra.model.service;

import android.app.ActivityManager;
import android.content.Context;

import com.mirotra.model.log.AppLog;
import com.mirotra.view.main.NotificationPermissionHelper;

import java.util.Iterator;

public class ServiceChecker {
  public static boolean isServiceRunning(Context context) {
    boolean listenerEnabled = NotificationPermissionHelper.isNotificationListenerEnabled(context);
    if (!listenerEnabled) {
      return false;
    } else {
      ActivityManager activityManager = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
      boolean running = false;
      if (activityManager != null) {
        // Integer.MAX_VALUE asks for every running service, so the match is not cut short by a
        // result limit.
        Iterator<ActivityManager.RunningServiceInfo> iterator = activityManager.getRunningServices(Integer.MAX_VALUE).iterator();

        while(true) {
          if (!iterator.hasNext()) {
            AppLog.logMessage("Service not running");
            break;
          }

          ActivityManager.RunningServiceInfo info = iterator.next();
          // Only the class name is compared, not the package, so any running service with this
          // class name counts.
          if (NotificationInterceptor.class.getName().equals(info.service.getClassName())) {
            AppLog.logMessage("Service is running");
            running = true;
            break;
          }
        }
      } else {
        AppLog.logMessage("Can't get ActivityManager");
      }

      return running;
    }
  }
}
