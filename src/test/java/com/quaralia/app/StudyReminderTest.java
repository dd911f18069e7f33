package com.quaralia.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.EditText;

import org.robolectric.RuntimeEnvironment;

import com.quaralia.app.dialog.DialogReminder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class StudyReminderTest {

    private DialogReminder openAndFill(Activity activity, String title, String text) {
        DialogReminder dialog = new DialogReminder(activity);
        dialog.show();
        ((EditText) dialog.findViewById(R.id.titleET)).setText(title);
        ((EditText) dialog.findViewById(R.id.descriptionET)).setText(text);
        dialog.findViewById(R.id.setBtn).performClick();
        return dialog;
    }

    @Test
    public void chosenTimeSetsExactAlarmWhoseReceiverPostsTheNotification() throws Exception {
        ShadowAlarmManager.setCanScheduleExactAlarms(true);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        openAndFill(activity, "Physics", "Revise chapter 2");

        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(6, 30);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();

        Context app = RuntimeEnvironment.getApplication();
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).peekNextScheduledAlarm();
        assertNotNull(alarm);
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
        assertEquals(6 * 60 + 30, (int) ((alarm.getTriggerAtMs() / 60000 + java.util.TimeZone.getDefault()
                .getOffset(alarm.getTriggerAtMs()) / 60000) % (24 * 60)));

        alarm.operation.send();
        ShadowLooper.idleMainLooper();

        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(nm).getNotification(1001);
        assertNotNull(notification);
        assertEquals("Physics", shadowOf(notification).getContentTitle().toString());
        assertEquals("Revise chapter 2", shadowOf(notification).getContentText().toString());
    }

    @Test
    public void emptyDescriptionOpensNoTimePicker() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DialogReminder dialog = openAndFill(activity, "Physics", "");
        Dialog latest = ShadowDialog.getLatestDialog();
        assertEquals(dialog, latest);
    }

    @Test
    public void withoutExactAlarmPermissionNothingIsScheduled() {
        ShadowAlarmManager.setCanScheduleExactAlarms(false);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        openAndFill(activity, "Maths", "Algebra");
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();

        AlarmManager alarms = (AlarmManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.ALARM_SERVICE);
        assertNull(shadowOf(alarms).peekNextScheduledAlarm());
        assertEquals(android.provider.Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM,
                shadowOf(activity).getNextStartedActivity().getAction());
    }
}
