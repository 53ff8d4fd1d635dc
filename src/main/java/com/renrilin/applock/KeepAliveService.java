/*
 * Runs as a started foreground service whose only job is to post an ongoing notification, which
 * keeps the process at foreground priority. On Android O and later it first creates the "AppLock"
 * channel. It then builds a notification that opens the password screen when tapped, and promotes
 * the service with startForeground.
 */
package com.renrilin.applock;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import com.renrilin.applock.ui.activity.CreateOrChangePasswordActivity;

public class KeepAliveService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        // The service offers no binding and is only ever started.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String name = getString(R.string.app_name);
            // Channels are required from O onward, and the id given here must match the one set on
            // the builder below.
            NotificationChannel notificationChannel = new NotificationChannel("AppLock",  "AppLock",  NotificationManager.IMPORTANCE_LOW);
            notificationChannel.setDescription(name);
            notificationManager.createNotificationChannel(notificationChannel);
        }

        Intent intent1 = new Intent(this, CreateOrChangePasswordActivity.class);
        // SINGLE_TOP reuses a password screen already at the top of the task instead of stacking a
        // new one.
        intent1.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent1, PendingIntent.FLAG_UPDATE_CURRENT);
        Notification.Builder builder = new Notification.Builder(this);
        builder.setContentIntent(pendingIntent);
        builder.setAutoCancel(false);
        builder.setOngoing(true);
        builder.setSmallIcon(R.mipmap.icon_notify);
        builder.setContentTitle(getText(R.string.app_name));
        builder.setContentText(getText(R.string.notify_user));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder.setChannelId("AppLock");
        }
        startForeground(233, builder.getNotification());
        return super.onStartCommand(intent, flags, startId);
    }
}
