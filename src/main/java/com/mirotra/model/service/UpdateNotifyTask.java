/*
 * Shows a message from the app's server as a notification when the stored schedule says a check is
 * due. NotificationInterceptor creates one task ahead of time, runs it when isReady is true, then
 * replaces it. The constructor captures package name, version code and language, and
 * doInBackground fetches with them off the main thread. onPostExecute, on the main thread, updates
 * the schedule and posts the notification. The service is held weakly, so a destroyed service
 * simply ends the task.
 */
package com.mirotra.model.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;

import androidx.core.app.NotificationCompat;

import com.mirotra.model.log.AppLog;
import com.mirotra.model.update.UpdatePrefs;
import com.mirotra.model.update.VersionClient;
import com.mirotra.view.UrlVisitActivity;
import com.mirotra.view.main.NotificationChannels;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.Locale;

public class UpdateNotifyTask extends AsyncTask<Void, Void, Boolean> {
    private WeakReference<NotificationInterceptor> contextRef;
    private final String packageName;
    private int versionCode;
    private final VersionClient remoteInfo;
    private final String language;
    private UpdatePrefs updateStatus;

    UpdateNotifyTask(NotificationInterceptor context)
    {
        contextRef = new WeakReference<NotificationInterceptor>(context);
        packageName = context.getPackageName();
        try {
            // If the package lookup fails, versionCode stays 0 and the fetch still runs with it.
            versionCode = context.getPackageManager().getPackageInfo(packageName, 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            AppLog.logException(e);
        }
        remoteInfo = new VersionClient();
        language = Locale.getDefault().getLanguage();
        updateStatus = new UpdatePrefs(context);
    }

    boolean isReady()
    {
        return updateStatus.isCheckDue();
    }

    @Override
    protected Boolean doInBackground(Void... unused) {

        try {
            // An IOException yields FALSE, and onPostExecute then leaves the schedule unchanged.
            remoteInfo.fetch(versionCode, language, packageName);
        } catch (IOException e) {
            e.printStackTrace();
            return Boolean.FALSE;
        }
        return true;
    }

    /**
     * Runs on the main thread with doInBackground's result.
     */
    protected void onPostExecute(Boolean result) {
        super.onPostExecute(result);
        if (result == Boolean.FALSE)
            return;
        // With the service gone, the schedule is left unchanged as well.
        NotificationInterceptor context = contextRef.get();
        if (context != null) {

            // Every successful fetch marks the check and resets the frequency. A shown message
            // then switches the frequency to four days.
            updateStatus.resetFrequency();

            updateStatus.markChecked();

            String message = remoteInfo.getMessage();

            // Only messages containing '!' are shown:
            if (message.contains("!")) {


                // Applied after resetFrequency above, so only messages that are shown move the
                // frequency off its reset value.
                updateStatus.setFrequencyFourDays();

                // The title ends at the first '!' or the first '.', whichever comes earlier, and
                // includes that character; the body is the rest. For "New version. Update now!",
                // '.' is at 11 and '!' at 23, so the title is "New version." and the body " Update
                // now!".
                int splitIdx = message.indexOf('!');

                // Split the message if there's an optional extended text body:
                int extendedBodyIdx = message.indexOf('.');
                if (extendedBodyIdx != -1)
                    splitIdx = Math.min(splitIdx, extendedBodyIdx);

                String messageTitle = message.substring(0, splitIdx+1);
                String messageBody = message.substring(splitIdx+1);

                String url = remoteInfo.getUrl();

                NotificationChannels.createChannel(context);

                Intent openLinkIntent = new Intent(context, UrlVisitActivity.class);

                openLinkIntent.setFlags(
                        Intent.FLAG_ACTIVITY_CLEAR_TOP |
                                Intent.FLAG_ACTIVITY_SINGLE_TOP);
                // UrlVisitActivity reads the URL under this extra name.
                openLinkIntent.putExtra("url_to_visit", url);

                // FLAG_UPDATE_CURRENT keeps request code 666 mapped to one PendingIntent, whose
                // URL extra is replaced by the newest message's.
                PendingIntent contentIntent = PendingIntent.getActivity(context, 666 /* Request code */, openLinkIntent, PendingIntent.FLAG_UPDATE_CURRENT);


                final NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "com_mirotra_id");
                builder.setSmallIcon(context.getResources().getIdentifier("ic_launcher", "drawable", context.getPackageName()));

                builder.setContentTitle(messageTitle);

                builder.setContentText(messageBody);

                builder.setContentIntent(contentIntent);

                builder.setAutoCancel(true);

                Notification notification = builder.build();
                NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                if (notificationManager != null) {
                    // A fixed ID keeps at most one update notification around.
                    notificationManager.notify(
                            0, notification);
                }

            }
        }
    }
}
