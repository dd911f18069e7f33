/*
 * Broadcast receiver that turns each reminder intent into a notification, using the EXTRA_TITLE
 * and EXTRA_MESSAGE extras as title and text. Every reminder goes to one high-importance channel
 * under one fixed notification id.
 */
package com.quaralia.app.services;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.quaralia.app.R;

public class ReminderReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        // Missing extras are not checked; they give a notification without a title or text.
        String title = intent.getStringExtra("EXTRA_TITLE");
        String message = intent.getStringExtra("EXTRA_MESSAGE");

        NotificationManager manager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        String channelId = "reminder_channel";

        // Channels exist from API 26 on. Creating an existing channel again leaves its importance
        // unchanged, so running this on every broadcast only registers the channel once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(
                    channelId,
                    "Reminders",
                    NotificationManager.IMPORTANCE_HIGH
            );
            manager.createNotificationChannel(channel);
        }

        // setPriority matters below API 26, where there is no channel importance to rely on.
        NotificationCompat.Builder builder =
                new NotificationCompat.Builder(context, channelId)
                        .setSmallIcon(R.drawable.logo)
                        .setContentTitle(title)
                        .setContentText(message)
                        .setPriority(NotificationCompat.PRIORITY_HIGH)
                        .setAutoCancel(true);

        // The fixed id 1001 makes each reminder replace the one still shown, so two reminders
        // firing close together leave only the later one visible.
        manager.notify(1001, builder.build());
    }
}
