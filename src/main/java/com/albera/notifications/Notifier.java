/*
 * Schedules local notifications as AlarmManager broadcasts addressed to this receiver, cancels
 * them, and builds the notification when a broadcast arrives. SetNotification copies every detail,
 * including the shared static activity class name, into the broadcast intent's extras. onReceive
 * later reads those extras to build the notification and the activity intent that a tap opens.
 * SetActivityClassName should therefore be called before scheduling; alarms already set keep the
 * name they were created with.
 */
package com.albera.notifications;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import com.unity3d.player.UnityPlayer;

public class Notifier extends BroadcastReceiver {
    static String TAG = "Game Notifier";
    public static int MAX_NOTIFICATIONS = 10;

    /**
     * Read only when SetNotification runs, so changing it does not affect alarms already
     * scheduled.
     */
    private static String activityClassName = "";

    public static void SetActivityClassName(String className) {
        activityClassName = className;
    }

    /**
     * The id doubles as the PendingIntent request code, which is what ClearNotifications probes
     * for. Setting an alarm again for an equal PendingIntent replaces the earlier alarm rather
     * than adding one.
     */
    public static void SetNotification(int notificationId, long delayMilliseconds, String title, String message, String smallIcon, String bigIcon, String action) {
        Activity activity = UnityPlayer.currentActivity;
        AlarmManager alarmManager = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
        try {
            Intent notificationIntent = new Intent(activity, Notifier.class);
            notificationIntent.putExtra("id", notificationId);
            notificationIntent.putExtra("title", title);
            notificationIntent.putExtra("message", message);
            notificationIntent.putExtra("smallIcon", smallIcon);
            notificationIntent.putExtra("bigIcon", bigIcon);
            notificationIntent.putExtra("action", action);
            notificationIntent.putExtra("activity", activityClassName);

            PendingIntent pendingIntent = PendingIntent.getBroadcast(activity, notificationId, notificationIntent, 0);

            // Wall-clock trigger time, for example a delay of 60000 fires about one minute from
            // now. RTC_WAKEUP wakes the device if it is asleep.
            long triggerTime = System.currentTimeMillis() + delayMilliseconds;
            alarmManager.set(AlarmManager.RTC_WAKEUP, triggerTime, pendingIntent);
        } catch (Exception e) {
            // Failures are only logged; the caller gets no signal.
            Log.e(TAG, "LocalNotifications - Failure creating notification " + e);
        }
    }

    public static void ClearNotifications() {
        Activity activity = UnityPlayer.currentActivity;
        AlarmManager alarmManager = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
        Intent notificationIntent = new Intent(activity, Notifier.class);

        // Cancel scheduled alarms until the first id with no pending intent
        for (int id = 1; id < MAX_NOTIFICATIONS; ++id) {
            PendingIntent pendingIntent = PendingIntent.getBroadcast(activity, id, notificationIntent, PendingIntent.FLAG_NO_CREATE);
            if (pendingIntent != null) {
                alarmManager.cancel(pendingIntent);
            } else {
                break;
            }
        }

        NotificationManager notificationManager = (NotificationManager)activity.getSystemService(Context.NOTIFICATION_SERVICE);
        // Also removes notifications this app has already shown.
        notificationManager.cancelAll();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.v(TAG, "LocalNotifications - onReceive started");

        Bundle bundle = intent.getExtras();

        // A broadcast without extras posts nothing.
        if (bundle != null) {
            Log.v(TAG, "LocalNotifications - onReceive got extras");

            int id = intent.getIntExtra("id", 0);
            Resources res = context.getResources();

            Class activityClass = null;

            String activityClassPathStr = intent.getStringExtra("activity");
            try {
                // If the class cannot be found, the error is logged, activityClass stays null, and
                // the notification is still built.
                activityClass = Class.forName(activityClassPathStr);
            } catch (ClassNotFoundException e) {
                Log.e(TAG, "LocalNotifications - onReceive class not found " + e);
            }

            NotificationManager notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);

            // Android 8.0 and later require a channel. Recreating the same "default" channel on
            // every broadcast keeps it existing.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel channel = new NotificationChannel("default", "default", NotificationManager.IMPORTANCE_DEFAULT);
                channel.setDescription("default");
                notificationManager.createNotificationChannel(channel);
            }

            Intent intentNotification = new Intent(context, activityClass);
            intentNotification.setAction(bundle.getString("action"));
            // Request code 0 for every notification, so notifications whose intents share class
            // and action share one PendingIntent, kept current by FLAG_UPDATE_CURRENT.
            PendingIntent detailsIntent = PendingIntent.getActivity(context, 0, intentNotification, PendingIntent.FLAG_UPDATE_CURRENT);

            Notification.Builder builder = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? new Notification.Builder(context, "default") : new Notification.Builder(context))
                .setContentIntent(detailsIntent)
                .setContentTitle(bundle.getString("title"))
                .setContentText(bundle.getString("message"));

            String smallIcon = intent.getStringExtra("smallIcon");
            // A missing or empty name falls back to the "app_icon" drawable. getIdentifier returns
            // 0 when no drawable has the given name.
            if (smallIcon != null && smallIcon.length() > 0)
            {
                builder.setSmallIcon(res.getIdentifier(smallIcon, "drawable", context.getPackageName()));
            }
            else
            {
                builder.setSmallIcon(res.getIdentifier("app_icon", "drawable", context.getPackageName()));
            }

            String bigIcon = intent.getStringExtra("bigIcon");
            if (bigIcon != null && bigIcon.length() > 0)
            {
                // The large icon is looked up the same way and decoded into a bitmap.
                builder.setLargeIcon(BitmapFactory.decodeResource(res, res.getIdentifier(bigIcon, "drawable", context.getPackageName())));
            }
            else
            {
                builder.setLargeIcon(BitmapFactory.decodeResource(res, res.getIdentifier("app_icon", "drawable", context.getPackageName())));
            }

            builder.setDefaults(Notification.DEFAULT_SOUND);

            // A notification already showing with the same id is replaced rather than duplicated.
            notificationManager.notify(id, builder.build());

            Log.v(TAG, "LocalNotifications - on Recieve - notified");
        }
    }
};
