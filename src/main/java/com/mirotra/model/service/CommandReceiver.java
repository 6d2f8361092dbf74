/*
 * Carries commands to the running NotificationInterceptor as broadcasts kept inside the app. The
 * static senders build an intent with the shared action and an int command extra. onReceive reads
 * that command and calls cancelById or refresh on the service it was built with; the service
 * registers it in its onCreate.
 */
package com.mirotra.model.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class CommandReceiver extends BroadcastReceiver {
    /**
     * Package-private so NotificationInterceptor can put this same action in the IntentFilter it
     * registers.
     */
    static final String NOTIFICATION_LISTENER_SERVICE_ACTION = "com.mirotra.model.NOTIFICATION_LISTENER_SERVICE_ACTION";
    private static final String NOTIFICATION_PACKAGE_EXTRA = "notification_package";
    private static final String NOTIFICATION_ID_EXTRA = "notification_id";
    private static final String NOTIFICATION_KEY_EXTRA = "notification_key";
    private static final String ACTION_KEY_EXTRA = "command_action";
    /**
     * Command codes are nonzero because onReceive reads a missing command extra as 0 and ignores
     * it.
     */
    private static final int COMMAND_CANCEL = 1;
    private static final int COMMAND_REFRESH = 2;

    private final NotificationInterceptor interceptor;


    public static void sendDismiss(Context context, String sbnPackage, int sbnId, String sbnKey)
    {
        final Intent restartIntent = new Intent(NOTIFICATION_LISTENER_SERVICE_ACTION);
        restartIntent.putExtra(NOTIFICATION_PACKAGE_EXTRA, sbnPackage);
        restartIntent.putExtra(NOTIFICATION_ID_EXTRA, sbnId);
        restartIntent.putExtra(NOTIFICATION_KEY_EXTRA, sbnKey);
        restartIntent.putExtra(ACTION_KEY_EXTRA, COMMAND_CANCEL);
        // setPackage limits delivery to receivers inside this app.
        restartIntent.setPackage(context.getPackageName());
        context.sendBroadcast(restartIntent);
    }

    public static void sendRefresh(Context context)
    {
        // A refresh needs no notification extras; only the command travels.
        final Intent restartIntent = new Intent(NOTIFICATION_LISTENER_SERVICE_ACTION);
        restartIntent.putExtra(ACTION_KEY_EXTRA, COMMAND_REFRESH);
        restartIntent.setPackage(context.getPackageName());
        context.sendBroadcast(restartIntent);
    }



    public CommandReceiver(NotificationInterceptor interceptor) {
        this.interceptor = interceptor;
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        int command = intent.getIntExtra(ACTION_KEY_EXTRA, 0);

        if (command == 0)
            return;

        if (command == COMMAND_CANCEL) {


            // -1 stands for a missing id, and without an id there is nothing to cancel, so the
            // intent is dropped; package and key may still be null and are passed on as read.
            int sbnId = intent.getIntExtra(NOTIFICATION_ID_EXTRA, -1);
            if (sbnId == -1)
                return;

            String pkg = intent.getStringExtra(NOTIFICATION_PACKAGE_EXTRA);
            String key = intent.getStringExtra(NOTIFICATION_KEY_EXTRA);
            interceptor.cancelById(pkg, sbnId, key);



        } else if (command == COMMAND_REFRESH) {
            interceptor.refresh();
        }

    }

}
