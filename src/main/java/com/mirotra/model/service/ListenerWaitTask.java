/*
 * Polls the service's connection flag off the main thread every 10 ms, up to 1000 times (about ten
 * seconds), and runs processActiveNotifications once it is connected. If that budget runs out, it
 * returns without processing.
 */
package com.mirotra.model.service;

import android.os.AsyncTask;

import com.mirotra.model.log.AppLog;

class ListenerWaitTask extends AsyncTask<Void, Void, Void> {
    final NotificationInterceptor interceptor;

    ListenerWaitTask(NotificationInterceptor interceptor)
    {
        this.interceptor = interceptor;
    }

    @Override
    protected Void doInBackground(Void... params)
    {
        int loops_out = 1000;
        AppLog.logMessage("Waiting for listener to be connected...");
        while(!interceptor.isListenerConnected())
        {
            loops_out--;

            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            if (loops_out == 0)
                return null;
        }
        interceptor.processActiveNotifications();
        return null;
    }

}
