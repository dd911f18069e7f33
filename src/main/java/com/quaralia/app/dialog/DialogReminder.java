/*
 * Shows a dialog that takes a reminder title and description, then a time picker, and sets an
 * exact alarm that broadcasts them to ReminderReceiver at that time. The set button stores both
 * texts in fields and opens the picker only when both are filled. The picker callback dismisses
 * this dialog and calls scheduleAlarm, which reads those fields. The alarm fires at the next
 * occurrence of the picked time, today or tomorrow. On Android 12 and later without exact-alarm
 * access, the settings screen opens instead and nothing is scheduled.
 */
package com.quaralia.app.dialog;

import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TimePicker;
import android.widget.Toast;

import com.quaralia.app.R;
import com.quaralia.app.services.ReminderReceiver;

import java.util.Calendar;
import java.util.Locale;
import java.util.Objects;

public class DialogReminder extends Dialog {
    public Context context;
    EditText titleET, descriptionET;
    /**
     * The picked hour and minute, saved when the picker reports a time.
     */
    int userHour, userMinute;
    /**
     * Filled by the set button and read by scheduleAlarm, so they must be set before an alarm is
     * built.
     */
    String title, description;

    public DialogReminder(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, since window features cannot be requested once content
        // is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_reminder);

        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent);

            // Android 12 and later blur and lightly dim what lies behind; older versions only dim
            // it heavily.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                window.addFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
                window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                window.setDimAmount(0.1f);

                WindowManager.LayoutParams params = window.getAttributes();
                params.setBlurBehindRadius(20); // in Android 12+, this is valid
                window.setAttributes(params);

                window.setBackgroundBlurRadius(100); // also valid in Android 12+
            } else {
                window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                window.setDimAmount(0.9f);
            }
        }

        titleET = findViewById(R.id.titleET);
        descriptionET = findViewById(R.id.descriptionET);

        findViewById(R.id.setBtn).setOnClickListener(v -> {
            title = Objects.requireNonNull(titleET.getText()).toString();
            description = Objects.requireNonNull(descriptionET.getText()).toString();

            // An empty title or description stops here without any message, and the picker does
            // not open.
            if (title.isEmpty() || description.isEmpty()) {
                return;
            }
            showTimePicker();
        });

        findViewById(R.id.dismissBtn).setOnClickListener(v -> {
            dismiss();
        });
    }

    /**
     * Back-press and outside-touch closing are switched together, never one without the other.
     */
    public void setDialogCancelable(boolean isCancelable) {
        setCancelable(isCancelable);
        setCanceledOnTouchOutside(isCancelable);
    }

    private void showTimePicker() {
        // The picker opens at the current time and follows the device's 12- or 24-hour setting.
        Calendar calendar = Calendar.getInstance();
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);

        TimePickerDialog timePickerDialog = new TimePickerDialog(
                context,
                new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int selectedHour, int selectedMinute) {
                        userHour = selectedHour;
                        userMinute = selectedMinute;

                        // %02d pads to two digits, so 9:05 shows as "09:05".
                        String formattedTime = String.format(Locale.getDefault(), "%02d:%02d", selectedHour, selectedMinute);

                        Toast.makeText(context, "Reminder set for: " + formattedTime, Toast.LENGTH_SHORT).show();
                        dismiss();

                        scheduleAlarm(userHour, userMinute);
                    }
                },
                hour,
                minute,
                android.text.format.DateFormat.is24HourFormat(context)
        );

        timePickerDialog.setTitle("Pick reminder time");
        timePickerDialog.show();
    }

    private void scheduleAlarm(int hour, int minute) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        // canScheduleExactAlarms exists only from Android 12, hence the version check. Without
        // that access the user is sent to the settings screen and must set the reminder again
        // afterwards.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && !alarmManager.canScheduleExactAlarms()) {
            Intent intentExactAlarm = new Intent(Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM);
            context.startActivity(intentExactAlarm); // Open system settings
            return;
        }

        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        calendar.set(Calendar.SECOND, 0);

        // A time not later than now rolls to the next day: at 14:30, picking 09:00 schedules
        // tomorrow at 09:00, while picking 18:00 stays today.
        if (calendar.getTimeInMillis() <= System.currentTimeMillis()) {
            calendar.add(Calendar.DAY_OF_YEAR, 1); // schedule for tomorrow
        }

        Intent intent = new Intent(context, ReminderReceiver.class);
        intent.putExtra("EXTRA_TITLE", title);
        intent.putExtra("EXTRA_MESSAGE", description);

        // With request code 0 and the same receiver every time, each call yields the same
        // PendingIntent, whose extras FLAG_UPDATE_CURRENT replaces, so a new reminder takes the
        // place of the one already set. Android 12 and later require the mutability flag.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(
                context,
                0,
                intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE
        );

        // RTC_WAKEUP reads the time as wall-clock time and wakes the device, and this call fires
        // even while the device idles in Doze.
        alarmManager.setExactAndAllowWhileIdle(
                AlarmManager.RTC_WAKEUP,
                calendar.getTimeInMillis(),
                pendingIntent
        );
    }

}
