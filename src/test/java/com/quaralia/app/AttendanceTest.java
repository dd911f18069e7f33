/*
 * Robolectric tests that drive the attendance screens against the stub server: a teacher picks a
 * class section and marks today's attendance, a picked past day is shown under a shifted zone and
 * an Arabic locale, a student sees the month's report, and the date validator refuses Sundays
 * whatever the zone. Before each test the server's seed data is reloaded and the device is set
 * online. Screens are opened from the intents the app itself starts, and every check waits on the
 * main looper until Volley's answers have been applied.
 */
package com.quaralia.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quaralia.app.activity.FragmentsActivity;
import com.quaralia.app.activity.MainActivity;
import com.quaralia.app.activity.attendance.AttendanceActivity;
import com.quaralia.app.activity.attendance.AttendanceHomeActivity;
import com.quaralia.app.adapter.FragmentsAdapter;
import com.quaralia.app.fragment.organization.premium_feature.PremiumClassActivity;
import com.quaralia.app.services.DisableSundaysValidator;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.LocalDate;
import java.time.ZoneOffset;
import java.util.Locale;
import java.util.TimeZone;

import stub.StubServer;

/**
 * Robolectric runs the Android framework on the JVM, so activities can be built, clicked and
 * inspected without a device.
 */
@RunWith(RobolectricTestRunner.class)
public class AttendanceTest {

    StubServer server;

    @Before
    public void setUp() {
        // A fresh store per test keeps records written by one test, such as marked attendance, out
        // of the next.
        server = Backend.reset();
        TestSupport.setOnline(true);
    }

    private String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Waits for exactly count rows, so later row lookups see loaded data instead of an empty or
     * stale adapter.
     */
    private RecyclerView list(Activity activity, int id, int count) {
        RecyclerView list = activity.findViewById(id);
        Backend.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == count);
        return list;
    }

    @Test
    public void teacherPicksAClassSectionMarksAttendanceAndTheDayShowsIt() throws Exception {
        Backend.signIn(3);
        Backend.linkSchool("teacher");
        MainActivity main = Backend.follow(TestSupport.startApp());
        // Position 4 of the academics tiles opens PremiumClassActivity, which the next line
        // follows.
        Backend.row(main.findViewById(R.id.academicsRecycler), 4).performClick();
        PremiumClassActivity classes = Backend.follow(main);

        // The seed gives this teacher two classes, and the first section of the first class is
        // class 9, section 1, as the intent extras confirm.
        RecyclerView classList = list(classes, R.id.classesRecycler, 2);
        RecyclerView sections = Backend.row(classList, 0).findViewById(R.id.sectionRecycler);
        Backend.row(sections, 0).performClick();
        Intent open = Backend.nextScreen(classes);
        assertEquals(AttendanceHomeActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(9, open.getIntExtra("CLASS_ID", 0));
        assertEquals(1, open.getIntExtra("CLASS_S_ID", 0));

        ActivityController<AttendanceHomeActivity> homeController = Robolectric.buildActivity(AttendanceHomeActivity.class, open).setup();
        AttendanceHomeActivity home = homeController.get();
        // Waiting on the total first ensures the server's answer has been applied before the other
        // counters are read.
        Backend.waitUntil(() -> text(home, R.id.totalStudentTV).equals("2"));
        // Seed state: two students, one present yesterday, nobody marked today, so both are in the
        // absent list.
        assertEquals("1", text(home, R.id.yesterdayPresentTV));
        assertEquals("0", text(home, R.id.presentStudentTV));
        list(home, R.id.absentRecycler, 2);

        home.findViewById(R.id.takeAttendanceBtn).performClick();
        AttendanceActivity marking = Backend.follow(home);
        RecyclerView students = list(marking, R.id.attendanceRecycler, 2);
        // One present and one absent makes the on-screen tally 1 / 2 before anything is sent.
        Backend.row(students, 0).findViewById(R.id.presentBtn).performClick();
        Backend.row(students, 1).findViewById(R.id.absentBtn).performClick();
        assertEquals("1 / 2", text(marking, R.id.presentTV));
        marking.findViewById(R.id.takeAttendanceBtn).performClick();
        // The marking screen finishes only after the submission is handled, so waiting for that
        // orders the store check after the write.
        Backend.waitUntil(marking::isFinishing);

        String today = LocalDate.now().toString();
        // Exactly one present record dated today shows the submission reached the server.
        assertEquals(1, server.store.where("attendance", a -> a.optString("date").equals(today) && a.optInt("status") == 1).size());
        // Pausing and resuming the home screen brings it to 1 present and 1 absent, leaving a
        // single student in the absent list.
        homeController.pause().resume();
        Backend.waitUntil(() -> text(home, R.id.presentStudentTV).equals("1") && text(home, R.id.absentStudentTV).equals("1"));
        RecyclerView absent = list(home, R.id.absentRecycler, 1);
        assertEquals("Karan Singh", ((TextView) Backend.row(absent, 0).findViewById(R.id.studentName)).getText().toString());
    }

    @Test
    public void aPastDayPickedShowsThatDaysNumbersWhateverTheDevicesDigits() {
        // Default zone and locale are process-wide, so they are saved here and restored in finally
        // to keep later tests unaffected.
        TimeZone savedZone = TimeZone.getDefault();
        Locale savedLocale = Locale.getDefault();
        try {
            // Kolkata is ahead of UTC and Arabic Egypt formats numbers with non-Latin digits, so a
            // day shift or localized numerals would break the asserted text.
            TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));
            Locale.setDefault(new Locale("ar", "EG"));
            // The seed's days count from today in this zone.
            server = Backend.reset();
            Backend.signIn(3);
            Backend.linkSchool("teacher");
            AttendanceHomeActivity home = Robolectric.buildActivity(AttendanceHomeActivity.class, new Intent(TestSupport.app(), AttendanceHomeActivity.class)
                    .putExtra("CLASS_ID", 9).putExtra("CLASS_S_ID", 1)).setup().get();
            Backend.waitUntil(() -> text(home, R.id.totalStudentTV).equals("2"));
            assertEquals("0", text(home, R.id.presentStudentTV));

            // The picker hands over the chosen day as its UTC midnight. Yesterday Asha was present
            // and Karan absent; the day before, both were present.
            home.updateDateSelection(LocalDate.now().minusDays(1).atStartOfDay(ZoneOffset.UTC).toInstant().toEpochMilli());
            // The UTC midnight of yesterday has to map back to yesterday locally, not a
            // neighbouring day, for the label to read Yesterday.
            assertEquals("Yesterday", text(home, R.id.dateSelection));
            Backend.waitUntil(() -> text(home, R.id.presentStudentTV).equals("1") && text(home, R.id.absentStudentTV).equals("1"));
            // The yesterday counter follows the picked date, so it now covers the day before it,
            // when both students were present.
            assertEquals("2", text(home, R.id.yesterdayPresentTV));
            RecyclerView absent = list(home, R.id.absentRecycler, 1);
            assertEquals("Karan Singh", ((TextView) Backend.row(absent, 0).findViewById(R.id.studentName)).getText().toString());
        } finally {
            TimeZone.setDefault(savedZone);
            Locale.setDefault(savedLocale);
        }
    }

    @Test
    public void studentSeesTheMonthsAttendance() throws Exception {
        // linkSchool in student mode stores class 9, section 1 and organization user 101.
        Backend.signIn(1);
        Backend.linkSchool("student");
        LocalDate today = LocalDate.now();
        // The expected count is derived from the seed instead of fixed, because the seed's days
        // move with today; only student 101's present records in the current month count.
        int presentThisMonth = server.store.where("attendance", a -> a.optInt("student_id") == 101 && a.optInt("status") == 1
                && LocalDate.parse(a.optString("date")).getMonthValue() == today.getMonthValue()).size();

        FragmentsActivity report = Robolectric.buildActivity(FragmentsActivity.class, new Intent(TestSupport.app(), FragmentsActivity.class)
                .putExtra("fragment", FragmentsAdapter.ATTENDANCE_REPORT)).setup().get();
        // This month's calendar has one cell per day up to today, so 14 rows on the 14th.
        RecyclerView days = list(report, R.id.calendarRecyclerView, today.getDayOfMonth());
        assertEquals(String.valueOf(presentThisMonth), text(report, R.id.txtPresent));
        // The seed holds no absences for this student this month.
        assertEquals("0", text(report, R.id.txtAbsent));

        report.findViewById(R.id.prevBtn).performClick();
        // Going back a month lists every day of that month, so 31 rows when the previous month is
        // January.
        list(report, R.id.calendarRecyclerView, today.minusMonths(1).lengthOfMonth());
        // days is the same RecyclerView, now holding the previous month, and every month has at
        // least 28 days.
        assertTrue(days.getAdapter().getItemCount() > 27);
    }

    @Test
    public void datePickerRefusesSundaysWhateverTheDevicesTimeZone() {
        TimeZone saved = TimeZone.getDefault();
        try {
            // New York is behind UTC, so reading Monday's UTC midnight in local time would land on
            // Sunday evening and wrongly refuse the Monday.
            TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"));
            DisableSundaysValidator validator = new DisableSundaysValidator();
            // 2026-12-13 is a Sunday and 2026-12-14 a Monday; the picker passes UTC midnights.
            long sunday = LocalDate.of(2026, 12, 13).atStartOfDay(ZoneOffset.UTC).toInstant().toEpochMilli();
            long monday = LocalDate.of(2026, 12, 14).atStartOfDay(ZoneOffset.UTC).toInstant().toEpochMilli();
            assertEquals(false, validator.isValid(sunday));
            assertEquals(true, validator.isValid(monday));
        } finally {
            TimeZone.setDefault(saved);
        }
    }
}
