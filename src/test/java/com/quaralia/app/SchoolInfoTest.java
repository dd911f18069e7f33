/*
 * Robolectric tests for a school member's organization screens. setUp resets the stub server,
 * signs in user 1 and links a school as a student. open() then builds FragmentsActivity with an
 * int "fragment" extra, taken from FragmentsAdapter constants, that picks the screen. list() waits
 * for a RecyclerView to hold an exact count, so filter chips and tab buttons are checked by the
 * count the list settles on. Birthday and holiday counts are computed from the server's rows using
 * today's date, so those tests hold on any day. Repositories' caches are read directly, and one
 * test destroys screens before their answers arrive to check nothing crashes afterwards.
 */
package com.quaralia.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.TextView;

import androidx.core.graphics.ColorUtils;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.card.MaterialCardView;
import com.quaralia.app.activity.FragmentsActivity;
import com.quaralia.app.activity.MainActivity;
import com.quaralia.app.adapter.FragmentsAdapter;
import com.quaralia.app.data.repository.FacultyRepository;
import com.quaralia.app.data.repository.FeeRepository;
import com.quaralia.app.fragment.organization.premium_feature.exam.ExamTTActivity;
import com.quaralia.app.fragment.organization.premium_feature.ptm.PtmDetailsActivity;
import com.quaralia.app.fragment.organization.premium_feature.ptm.PtmFeedbackActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executors;

import stub.StubServer;

@RunWith(RobolectricTestRunner.class)
public class SchoolInfoTest {

    /**
     * Stub backend from Backend.reset. Tests read its tables to derive expected counts and lock
     * its store to hold back answers.
     */
    StubServer server;

    @Before
    public void setUp() {
        // Order matters: the server is reset before signing in, and the school is linked after, so
        // every screen opens as user 1 in that school.
        server = Backend.reset();
        TestSupport.setOnline(true);
        Backend.signIn(1);
        Backend.linkSchool("student");
    }

    /**
     * The "fragment" extra is the only thing that chooses which organization screen
     * FragmentsActivity hosts.
     */
    private FragmentsActivity open(int fragment) {
        return Robolectric.buildActivity(FragmentsActivity.class, new Intent(TestSupport.app(), FragmentsActivity.class)
                .putExtra("fragment", fragment)).setup().get();
    }

    /**
     * Waits until the adapter holds exactly count items, not merely some. This lets it wait for a
     * filter to narrow the list, or for an empty list when count is 0.
     */
    private RecyclerView list(Activity activity, int id, int count) {
        RecyclerView list = activity.findViewById(id);
        Backend.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == count);
        return list;
    }

    /**
     * Reads text from a row view; the Activity overload further down reads from the whole screen.
     */
    private String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void facultyIsListedFilteredAndCached() throws Exception {
        FragmentsActivity faculty = open(FragmentsAdapter.FACULTY);
        // Five staff are listed in all and one under management. The teacher chip narrows the list
        // to two and the driver chip to one, Suresh Pal.
        RecyclerView all = list(faculty, R.id.recyclerView, 5);
        list(faculty, R.id.managementRecycler, 1);
        assertEquals("Dr. Rakesh Gupta", text(Backend.row(faculty.findViewById(R.id.managementRecycler), 0), R.id.teacherNameTV));

        faculty.findViewById(R.id.chipTeacher).performClick();
        list(faculty, R.id.recyclerView, 2);
        faculty.findViewById(R.id.chipDriver).performClick();
        assertEquals("Suresh Pal", text(Backend.row(list(faculty, R.id.recyclerView, 1), 0), R.id.teacherNameTV));

        // The cache is read off the main thread, as the screen reads it.
        Backend.waitUntil(() -> {
            try {
                // A new single-thread executor runs each attempt. get() blocks until the cache
                // size is read off the main thread. Checked exceptions are rethrown unchecked,
                // because the lambda passed to waitUntil cannot throw them.
                return Executors.newSingleThreadExecutor().submit(() ->
                        new FacultyRepository(TestSupport.app()).getFacultyOffline().size()).get() == 5;
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
    }

    @Test
    public void birthdaysOfThisMonthWithTodaysHighlighted() throws Exception {
        int month = LocalDate.now().getMonthValue();
        // The expected count is every student whose dob falls in the current month.
        // LocalDate.parse requires each dob to be an ISO date, and an empty or missing dob would
        // throw here.
        int expected = server.store.where("students", s -> LocalDate.parse(s.optString("dob")).getMonthValue() == month).size();
        FragmentsActivity birthdays = open(FragmentsAdapter.BIRTHDAY);
        list(birthdays, R.id.birthdayRecycler, expected);
        // The name field is filled after the list, so the test waits for it to read "Priya Yadav"
        // before checking that the container is visible.
        Backend.waitUntil(() -> text(birthdays, R.id.nameTV).equals("Priya Yadav"));
        assertEquals(View.VISIBLE, birthdays.findViewById(R.id.birthdayContainer).getVisibility());
    }

    private String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void calendarShowsTheMonthAndTodaysHoliday() throws Exception {
        String date = LocalDate.now().toString();
        // Counts holidays whose start_date string equals today's ISO date; only exact string
        // matches count. Sports Day must be among them.
        int holidaysToday = server.store.where("holidays", h -> h.optString("start_date").equals(date)).size();
        FragmentsActivity calendar = open(FragmentsAdapter.CALENDAR);
        RecyclerView today = list(calendar, R.id.todayRecyclerView, holidaysToday);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < holidaysToday; i++) names.add(text(Backend.row(today, i), R.id.eventNameTV));
        assertTrue(names.contains("Sports Day"));
        assertEquals(View.VISIBLE, calendar.findViewById(R.id.todayTV).getVisibility());
        RecyclerView month = calendar.findViewById(R.id.calendarRecyclerView);
        // At least 28 cells, the fewest days any month has. Hidden padding cells may push the
        // count higher.
        assertTrue(month.getAdapter().getItemCount() >= 28);

        // Every day number shown reads against what lies under it: its cell, or today's mark
        // drawn over the cell, which itself stands out from the cell.
        int marked = 0;
        // Each visible cell starts with its card colour as the background. If dayTV has a
        // background, that is today's mark. The pixel at the top centre, one row down, is
        // composited over the card and must reach contrast 3 against it. The centre pixel then
        // becomes the background the number must reach contrast 3 against.
        for (int i = 0; i < month.getAdapter().getItemCount(); i++) {
            MaterialCardView cell = Backend.row(month, i).findViewById(R.id.dayCell);
            if (cell.getVisibility() != View.VISIBLE) continue;
            TextView dayTV = cell.findViewById(R.id.dayTV);
            int under = cell.getCardBackgroundColor().getDefaultColor();
            if (dayTV.getBackground() != null) {
                marked++;
                Bitmap mark = ((BitmapDrawable) dayTV.getBackground()).getBitmap();
                int edge = ColorUtils.compositeColors(mark.getPixel(mark.getWidth() / 2, 1), under);
                assertTrue(ColorUtils.calculateContrast(edge, under) >= 3);
                under = ColorUtils.compositeColors(mark.getPixel(mark.getWidth() / 2, mark.getHeight() / 2), under);
            }
            assertTrue(ColorUtils.calculateContrast(dayTV.getCurrentTextColor(), under) >= 3);
        }
        // Exactly one cell carries a mark, so only today is marked.
        assertEquals(1, marked);
    }

    @Test
    public void examsFilterByStatusAndOpenTheirTimetable() {
        FragmentsActivity exams = open(FragmentsAdapter.EXAM);
        // Two exams in all. The upcoming chip leaves only Half Yearly and the completed chip
        // leaves one other, whose timetable lists English and reads EXAM COMPLETED.
        list(exams, R.id.examRecycler, 2);
        exams.findViewById(R.id.chipUpcoming).performClick();
        RecyclerView upcoming = list(exams, R.id.examRecycler, 1);
        assertEquals("Half Yearly", text(Backend.row(upcoming, 0), R.id.examName));
        exams.findViewById(R.id.chipCompleted).performClick();
        RecyclerView completed = list(exams, R.id.examRecycler, 1);
        Backend.row(completed, 0).performClick();

        Intent open = Backend.nextScreen(exams);
        assertEquals(ExamTTActivity.class.getName(), open.getComponent().getClassName());
        ExamTTActivity timetable = Robolectric.buildActivity(ExamTTActivity.class, open).setup().get();
        RecyclerView subjects = list(timetable, R.id.subjectRecycler, 1);
        assertEquals("English", text(Backend.row(subjects, 0), R.id.subNameTV));
        assertEquals("EXAM COMPLETED", text(timetable, R.id.examStatusTV));
    }

    @Test
    public void weeklyTimetableIsTheBatchesTabOfASchool() {
        // The weekly timetable sits in MainActivity's batches tab, not in FragmentsActivity.
        // monBtn exists only once that tab has inflated, hence the wait for a non-null view.
        MainActivity main = Backend.follow(TestSupport.startApp());
        ((BottomNavigationView) main.findViewById(R.id.navigation)).setSelectedItemId(R.id.menu_batches);
        Backend.waitUntil(() -> main.findViewById(R.id.monBtn) != null);
        main.findViewById(R.id.monBtn).performClick();
        // Monday has two slots, starting with Physics; Saturday has one, Science lab.
        RecyclerView slots = list(main, R.id.timetableRecycler, 2);
        assertEquals("Physics", text(Backend.row(slots, 0), R.id.subjectNameTV));
        main.findViewById(R.id.satBtn).performClick();
        assertEquals("Science lab", text(Backend.row(list(main, R.id.timetableRecycler, 1), 0), R.id.subjectNameTV));
    }

    @Test
    public void feesShowSummaryUpcomingAndHistoryAndKeepBothCaches() {
        FragmentsActivity fees = open(FragmentsAdapter.FEE);
        // The total is checked first because the summary text arrives with the fee data.
        Backend.waitUntil(() -> text(fees, R.id.totalFeeTV).equals("Total Fee ₹13500"));
        list(fees, R.id.feeRecycler, 2);
        // Earliest due first: the overdue transport fee, then the rest of the second term.
        assertEquals("Transport", text(Backend.row(fees.findViewById(R.id.feeRecycler), 0), R.id.feeName));

        // History reuses the same RecyclerView. A count of 2 alone could still match the upcoming
        // rows, so the wait also requires the history layout's feeNameTv id, which upcoming rows
        // lack (they use feeName).
        fees.findViewById(R.id.historyBtn).performClick();
        RecyclerView history = fees.findViewById(R.id.feeRecycler);
        Backend.waitUntil(() -> history.getAdapter().getItemCount() == 2 && Backend.row(history, 0).findViewById(R.id.feeNameTv) != null);

        // A fresh repository reads what the screen cached, so both the upcoming and the history
        // cache must hold two entries.
        FeeRepository repository = new FeeRepository(TestSupport.app());
        Backend.waitUntil(() -> repository.getUpcoming().size() == 2 && repository.getHistory().size() == 2);
    }

    @Test
    public void aTabWithoutFeesShowsNoRows() {
        // Rohit's parent has paid nothing yet, so his history is empty.
        TestSupport.prefs().setOrganizationUserId(102);
        FragmentsActivity fees = open(FragmentsAdapter.FEE);
        list(fees, R.id.feeRecycler, 1);
        fees.findViewById(R.id.historyBtn).performClick();
        list(fees, R.id.feeRecycler, 0);
    }

    @Test
    public void leavingScreensBeforeTheirAnswersArriveClosesNothingElse() {
        // A synchronized list collects exceptions from any thread, including callbacks that land
        // after a screen is gone.
        List<Throwable> crashes = Collections.synchronizedList(new ArrayList<>());
        Thread.UncaughtExceptionHandler saved = Thread.getDefaultUncaughtExceptionHandler();
        // The default handler is swapped to record instead of crash, and the previous one is
        // restored in finally, so later tests are unaffected.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        try {
            // The server holds its answers while the user opens each screen and leaves it.
            synchronized (server.store) {
                // Each screen runs its whole lifecycle through destroy while the store's lock is
                // held. Its requests can only be answered after the lock is released.
                for (int screen : new int[]{FragmentsAdapter.BIRTHDAY, FragmentsAdapter.FACULTY, FragmentsAdapter.FEE}) {
                    Robolectric.buildActivity(FragmentsActivity.class, new Intent(TestSupport.app(), FragmentsActivity.class)
                            .putExtra("fragment", screen)).setup().pause().stop().destroy();
                }
            }
            // Gives the held answers time to reach the destroyed screens; any exception they raise
            // lands in crashes.
            Backend.idle(1500);
            assertEquals(List.of(), crashes);
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(saved);
        }
    }

    @Test
    public void parentTeacherMeetingsOpenDetailsOrFeedback() {
        // The first meeting opens PtmDetailsActivity with ID "1". After completeBtn is clicked,
        // the same row opens PtmFeedbackActivity instead. Building each screen checks only that it
        // sets up without throwing.
        FragmentsActivity ptm = open(FragmentsAdapter.PTM);
        RecyclerView meetings = ptm.findViewById(R.id.ptmRecycler);
        Backend.row(meetings, 0).performClick();
        Intent details = Backend.nextScreen(ptm);
        assertEquals(PtmDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("1", details.getStringExtra("ID"));
        Robolectric.buildActivity(PtmDetailsActivity.class, details).setup();

        ptm.findViewById(R.id.completeBtn).performClick();
        Backend.row(meetings, 0).performClick();
        Intent feedback = Backend.nextScreen(ptm);
        assertEquals(PtmFeedbackActivity.class.getName(), feedback.getComponent().getClassName());
        Robolectric.buildActivity(PtmFeedbackActivity.class, feedback).setup();
    }

    @Test
    public void lecturesVrAndTransportScreensOpenAndGoBack() {
        // The lecture screen takes a click on btnFree before its back button. Each screen must
        // finish when its back button is clicked.
        FragmentsActivity lectures = open(FragmentsAdapter.LECTURE);
        lectures.findViewById(R.id.btnFree).performClick();
        lectures.findViewById(R.id.backBtn).performClick();
        assertTrue(lectures.isFinishing());
        for (int screen : new int[]{FragmentsAdapter.VR, FragmentsAdapter.TRANSPORT}) {
            FragmentsActivity host = open(screen);
            host.findViewById(R.id.backBtn).performClick();
            assertTrue(host.isFinishing());
        }
    }
}
