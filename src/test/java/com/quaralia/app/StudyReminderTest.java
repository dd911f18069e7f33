/*
 * Robolectric tests of the study reminder opened from the My courses screen: the reminder dialog,
 * the time picker it leads to, the exact alarm that picker schedules and the notification the
 * alarm posts. setUp signs in user 4 and builds PurchaseCourseActivity, whose reminderBtn the
 * openAndFill helper clicks. The alarm tests first switch Robolectric's exact-alarm permission on
 * or off. A last test checks that MainActivity asks for the notification permission.
 */
package com.quaralia.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;
import android.widget.EditText;

import com.quaralia.app.activity.MainActivity;
import com.quaralia.app.activity.PurchaseCourseActivity;
import com.quaralia.app.dialog.DialogReminder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class StudyReminderTest {

    /**
     * Rebuilt in setUp, so each test starts with a fresh My courses screen.
     */
    PurchaseCourseActivity courses;

    @Before
    public void setUp() {
        Backend.reset();
        TestSupport.setOnline(true);
        // Backend.signIn(4) runs before the activity is built, so the screen starts with that
        // session in place.
        Backend.signIn(4);
        courses = Robolectric.buildActivity(PurchaseCourseActivity.class).setup().get();
    }

    /** The reminder dialog as My courses opens it, filled and set. */
    private DialogReminder openAndFill(String title, String text) {
        courses.findViewById(R.id.reminderBtn).performClick();
        // The cast throws ClassCastException if reminderBtn did not make a DialogReminder the
        // latest dialog.
        DialogReminder dialog = (DialogReminder) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.titleET)).setText(title);
        ((EditText) dialog.findViewById(R.id.descriptionET)).setText(text);
        // After setBtn the latest dialog is either the time picker or, for an empty description,
        // still this reminder dialog.
        dialog.findViewById(R.id.setBtn).performClick();
        return dialog;
    }

    private AlarmManager alarms() {
        return (AlarmManager) TestSupport.app().getSystemService(Context.ALARM_SERVICE);
    }

    @Test
    public void chosenTimeSetsExactAlarmWhoseReceiverPostsTheNotification() throws Exception {
        ShadowAlarmManager.setCanScheduleExactAlarms(true);
        openAndFill("Physics", "Revise chapter 2");

        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // Sets 6:30 in 24-hour form before OK is clicked.
        picker.updateTime(6, 30);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();

        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms()).peekNextScheduledAlarm();
        assertNotNull(alarm);
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
        // The trigger time is in UTC milliseconds. Adding the zone offset and taking minutes
        // modulo 1440 gives the local minute of the day, so 6:30 must come out as 390, whatever
        // day the alarm falls on.
        assertEquals(6 * 60 + 30, (int) ((alarm.getTriggerAtMs() / 60000 + java.util.TimeZone.getDefault()
                .getOffset(alarm.getTriggerAtMs()) / 60000) % (24 * 60)));

        // Sending the PendingIntent by hand makes the alarm go off now, and the looper is then
        // idled so the receiver posts the notification.
        alarm.operation.send();
        ShadowLooper.idleMainLooper();

        NotificationManager nm = (NotificationManager) TestSupport.app().getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(nm).getNotification(1001);
        assertNotNull(notification);
        assertEquals("Physics", shadowOf(notification).getContentTitle().toString());
        assertEquals("Revise chapter 2", shadowOf(notification).getContentText().toString());
    }

    @Test
    public void emptyDescriptionOpensNoTimePicker() {
        DialogReminder dialog = openAndFill("Physics", "");
        // assertSame shows that no time picker replaced the reminder dialog as the latest one.
        assertSame(dialog, ShadowDialog.getLatestDialog());
    }

    @Test
    public void withoutExactAlarmPermissionSettingsOpenAndNothingIsScheduled() {
        // With exact alarms not allowed, confirming a time schedules nothing and opens the system
        // screen that asks for that permission.
        ShadowAlarmManager.setCanScheduleExactAlarms(false);
        openAndFill("Maths", "Algebra");
        ((TimePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();

        assertNull(shadowOf(alarms()).peekNextScheduledAlarm());
        assertNotNull(Backend.nextIntent(courses, Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM));
    }

    @Test
    public void mainScreenAsksForTheNotificationPermission() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Android turns a runtime permission request into a started intent with this action, whose
        // names extra lists the permissions asked; index 0 is the first.
        Intent request = Backend.nextIntent(main, "android.content.pm.action.REQUEST_PERMISSIONS");
        assertEquals(Manifest.permission.POST_NOTIFICATIONS,
                request.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES")[0]);
    }
}
