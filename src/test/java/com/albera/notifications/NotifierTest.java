package com.albera.notifications;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.albera.extension.SpungePlayerActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

@RunWith(RobolectricTestRunner.class)
public class NotifierTest {
    private Context context;
    private ShadowAlarmManager alarms;
    private NotificationManager notifications;

    @Before
    public void startGame() {
        Robolectric.buildActivity(SpungePlayerActivity.class).setup();
        context = RuntimeEnvironment.getApplication();
        alarms = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
        notifications = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notifier.SetActivityClassName(SpungePlayerActivity.class.getName());
    }

    private PendingIntent scheduled(int id) {
        return PendingIntent.getBroadcast(context, id, new Intent(context, Notifier.class), PendingIntent.FLAG_NO_CREATE);
    }

    @Test
    public void setNotificationSchedulesAnAlarmAfterTheDelayWithItsExtras() {
        long before = System.currentTimeMillis();
        Notifier.SetNotification(3, 60000, "Race", "Your car is ready", "", "", "OPEN");
        long after = System.currentTimeMillis();

        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
        assertTrue(alarm.getTriggerAtMs() >= before + 60000 && alarm.getTriggerAtMs() <= after + 60000);
        Intent saved = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(3, saved.getIntExtra("id", 0));
        assertEquals("Your car is ready", saved.getStringExtra("message"));
        assertEquals("OPEN", saved.getStringExtra("action"));
        assertEquals(SpungePlayerActivity.class.getName(), saved.getStringExtra("activity"));
    }

    @Test
    public void clearNotificationsCancelsAlarmsUpToTheFirstGapAndShownNotifications() {
        Notifier.SetNotification(1, 1000, "a", "a", "", "", "A");
        Notifier.SetNotification(2, 1000, "b", "b", "", "", "B");
        Notifier.SetNotification(4, 1000, "d", "d", "", "", "D");
        notifications.notify(9, new Notification.Builder(context, "default").build());

        Notifier.ClearNotifications();

        assertEquals(1, alarms.getScheduledAlarms().size());
        assertEquals(scheduled(4), alarms.getNextScheduledAlarm().operation);
        assertEquals(0, shadowOf(notifications).size());
    }

    @Test
    public void onReceivePostsTheNotificationThatOpensTheNamedActivity() {
        Intent alarm = new Intent(context, Notifier.class)
                .putExtra("id", 5)
                .putExtra("title", "Race")
                .putExtra("message", "Come back")
                .putExtra("smallIcon", "")
                .putExtra("bigIcon", "")
                .putExtra("action", "OPEN")
                .putExtra("activity", SpungePlayerActivity.class.getName());

        new Notifier().onReceive(context, alarm);

        Notification posted = shadowOf(notifications).getNotification(5);
        assertNotNull(posted);
        assertEquals("Race", posted.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Come back", posted.extras.getString(Notification.EXTRA_TEXT));
        int appIcon = context.getResources().getIdentifier("app_icon", "drawable", context.getPackageName());
        assertNotEquals(0, appIcon);
        assertEquals(appIcon, posted.getSmallIcon().getResId());
        Intent content = shadowOf(posted.contentIntent).getSavedIntent();
        assertEquals(SpungePlayerActivity.class.getName(), content.getComponent().getClassName());
        assertEquals("OPEN", content.getAction());
        assertNull(shadowOf(notifications).getNotification(6));
    }
}
