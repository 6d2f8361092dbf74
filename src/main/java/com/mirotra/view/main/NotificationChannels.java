/*
 * Registers the app's notification channel at low importance, with red lights and vibration.
 * Channels exist only from Android 8.0 (API 26), so older versions, or a missing
 * NotificationManager, return before anything is built.
 */
package com.mirotra.view.main;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;

import com.notic.pro.R;

public class NotificationChannels {

    public static void createChannel(Context context) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O || manager == null)
            return;

        CharSequence name = context.getString(R.string.channel_name);
        String description = context.getString(R.string.channel_description);
        int importance = NotificationManager.IMPORTANCE_LOW;
        NotificationChannel channel = new NotificationChannel("com_mirotra_id", name, importance);
        channel.setDescription(description);
        channel.enableLights(true);
        channel.setLightColor(Color.RED);
        channel.enableVibration(true);
        // The platform reads this array as alternating wait and vibrate durations in milliseconds,
        // starting with a wait.
        channel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
        manager.createNotificationChannel(channel);
    }
}
