/*
 * Covers the college, coaching, organization and teacher detail screens for user 1, whose saved
 * latitude and longitude are set in setUp. College and coaching lists are sectioned: each outer
 * row holds an inner cardContainerRecycler. names walks both levels to collect the card names in
 * order. Searches are chosen by intent extras for the search type, the range in km or a pincode.
 * refresh fires the swipe listener directly. Navigation is checked through the next intent each
 * screen starts.
 */
package com.quaralia.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.NetworkDispatcher;
import com.quaralia.app.activity.PhotoViewActivity;
import com.quaralia.app.activity.TeacherDetailsActivity;
import com.quaralia.app.activity.coaching.CoachingActivity;
import com.quaralia.app.activity.college.CollegeActivity;
import com.quaralia.app.activity.college.OrganizationDetailsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CollegesTest {

    @Before
    public void setUp() {
        Backend.reset();
        TestSupport.setOnline(true);
        Backend.signIn(1);
        // The organization's distance is measured from this saved point, and the map link later
        // carries it.
        TestSupport.prefs().setLatitude("26.8467");
        TestSupport.prefs().setLongitude("80.9462");
    }

    /**
     * Extras come in key, value pairs; an odd count makes extras[i + 1] throw
     * ArrayIndexOutOfBoundsException.
     */
    private <T extends Activity> T open(Class<T> type, String... extras) {
        Intent intent = new Intent(TestSupport.app(), type);
        for (int i = 0; i < extras.length; i += 2) intent.putExtra(extras[i], extras[i + 1]);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The names in a sectioned list, section by section. */
    private List<String> names(RecyclerView sections) {
        List<String> names = new ArrayList<>();
        for (int s = 0; s < sections.getAdapter().getItemCount(); s++) {
            RecyclerView cards = Backend.row(sections, s).findViewById(R.id.cardContainerRecycler);
            for (int c = 0; c < cards.getAdapter().getItemCount(); c++) {
                View card = Backend.row(cards, c);
                // Cards from different layouts name the entry in collegeNameTV or nameTV;
                // collegeNameTV is used when present.
                TextView name = card.findViewById(R.id.collegeNameTV) != null ? card.findViewById(R.id.collegeNameTV) : card.findViewById(R.id.nameTV);
                names.add(name.getText().toString());
            }
        }
        return names;
    }

    /**
     * Waits only for the first section, then asserts the card total over all sections; for
     * example, count 2 passes with two sections of one card each.
     */
    private List<String> loaded(RecyclerView sections, int count) {
        Backend.waitUntil(() -> sections.getAdapter().getItemCount() > 0);
        List<String> names = names(sections);
        assertEquals(count, names.size());
        return names;
    }

    @Test
    public void collegesOfTheUsersDistrictOpenTheirDetails() {
        CollegeActivity colleges = open(CollegeActivity.class);
        RecyclerView list = colleges.findViewById(R.id.collegeRecyclerView);
        assertEquals("[City College of Science]", loaded(list, 1).toString());

        RecyclerView cards = Backend.row(list, 0).findViewById(R.id.cardContainerRecycler);
        Backend.row(cards, 0).performClick();
        Intent details = Backend.nextScreen(colleges);
        assertEquals(OrganizationDetailsActivity.class.getName(), details.getComponent().getClassName());
        // COLLEGE_ID travels as the String "2", the id of the one college in the user's district.
        assertEquals("2", details.getStringExtra("COLLEGE_ID"));
    }

    @Test
    public void collegeSearchByRangeThenByTypedPincodesShowsOnlyTheLastSearchsResults() {
        // A 100 km range search hides the home container and fills the separate search list
        // instead.
        CollegeActivity colleges = open(CollegeActivity.class, "DIALOG_SEARCH_TYPE", "DIALOG_SEARCH_BY_RANGE", "DIALOG_SEARCH_KM", "100");
        RecyclerView list = colleges.findViewById(R.id.collegeSearchRecycler);
        assertEquals(View.GONE, colleges.findViewById(R.id.collegeHomeContainer).getVisibility());
        assertEquals("[City College of Science, Riverside College]", loaded(list, 2).toString());

        // Pulled to refresh, the search is run again, with no nearby colleges mixed in.
        refresh(colleges.findViewById(R.id.swipeRefreshLayout));
        Backend.waitUntil(() -> names(list).size() >= 2);
        // The pause after both names appear gives late answers time to arrive, so a nearby college
        // mixed in or a repeated result would show before the equality check.
        Backend.idle(500);
        assertEquals("[City College of Science, Riverside College]", names(list).toString());

        ((EditText) colleges.findViewById(R.id.searchET)).setText("208001");
        // Typing a pincode replaces the range results with the one college at that pincode.
        Backend.waitUntil(() -> names(list).equals(List.of("Riverside College")));

        // A typed pincode with no colleges leaves nothing of the earlier search on screen.
        ((EditText) colleges.findViewById(R.id.searchET)).setText("226016");
        Backend.waitUntil(() -> "No colleges found!".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, list.getAdapter().getItemCount());
        // Both the adapter count and the attached child views are zero, so no row from the earlier
        // search is still drawn.
        assertEquals(0, list.getChildCount());
    }

    /** What pulling the list down does. */
    private void refresh(SwipeRefreshLayout layout) {
        try {
            // Reads the private mListener field of SwipeRefreshLayout and calls its onRefresh, the
            // same callback a pull-down triggers. Reflection errors become IllegalStateException.
            Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
            listener.setAccessible(true);
            ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    @Test
    public void screensAndTheirPagesShareTheAppsOneRequestQueue() {
        CollegeActivity colleges = open(CollegeActivity.class);
        loaded(colleges.findViewById(R.id.collegeRecyclerView), 1);
        refresh(colleges.findViewById(R.id.swipeRefreshLayout));
        loaded(colleges.findViewById(R.id.collegeRecyclerView), 1);
        waitForList(open(CoachingActivity.class), R.id.coachingRecycler);
        // One queue's pool of network threads, however many screens and pages have loaded.
        assertEquals(4, Thread.getAllStackTraces().keySet().stream().filter(t -> t instanceof NetworkDispatcher).count());
    }

    @Test
    public void coachingNearbyAndByPincode() {
        CoachingActivity nearby = open(CoachingActivity.class);
        RecyclerView near = waitForList(nearby, R.id.coachingRecycler);
        assertEquals(1, near.getAdapter().getItemCount());
        assertEquals("Bright Coaching Centre", ((TextView) Backend.row(near, 0).findViewById(R.id.collegeNameTV)).getText().toString());

        CoachingActivity byPincode = open(CoachingActivity.class, "DIALOG_SEARCH_TYPE", "DIALOG_SEARCH_BY_PINCODE", "DIALOG_SEARCH_PINCODE", "208002");
        RecyclerView list = byPincode.findViewById(R.id.coachingSearchRecycler);
        assertEquals("[Kanpur Career Point]", loaded(list, 1).toString());
    }

    /**
     * Like a list wait, but it accepts any non-zero count.
     */
    private RecyclerView waitForList(Activity activity, int id) {
        RecyclerView list = activity.findViewById(id);
        Backend.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        return list;
    }

    private String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void organizationDetailsShowClassesCoursesGalleryFacultyAndDistance() {
        OrganizationDetailsActivity details = open(OrganizationDetailsActivity.class, "COLLEGE_ID", "1");
        RecyclerView faculty = details.findViewById(R.id.teacherRecycler);
        Backend.waitUntil(() -> faculty.getAdapter() != null);
        assertEquals("Green Valley School", text(details, R.id.nameTV));
        assertEquals("226010", text(details, R.id.pincodeTV));
        // The expected text is formatted with the same pattern under the default locale, and 0.00
        // km because the organization lies at the user's saved point.
        assertEquals(String.format("%.2f km", 0.0), text(details, R.id.distanceTV));
        // Two departments, one course and five faculty members load for organization 1.
        assertEquals(2, ((RecyclerView) details.findViewById(R.id.departmentRecyclerView)).getAdapter().getItemCount());
        assertEquals(1, ((RecyclerView) details.findViewById(R.id.courseRecyclerView)).getAdapter().getItemCount());
        assertEquals(5, faculty.getAdapter().getItemCount());
        assertEquals("Meena Sharma", ((TextView) Backend.row(faculty, 0).findViewById(R.id.teacherNameTV)).getText().toString());

        RecyclerView gallery = details.findViewById(R.id.galleryRecyclerView);
        Backend.row(gallery, 0).performClick();
        assertEquals(PhotoViewActivity.class.getName(), Backend.nextScreen(details).getComponent().getClassName());
        details.findViewById(R.id.imageLogo).performClick();
        // The logo opens a photo screen whose PHOTO_URL ends with the logo's path under /files/.
        assertTrue(Backend.nextScreen(details).getStringExtra("PHOTO_URL").endsWith("/files/gvs_logo.png"));

        details.findViewById(R.id.mapBtn).performClick();
        // The map button's ACTION_VIEW data carries the coordinates as "latitude,longitude".
        assertTrue(Backend.nextIntent(details, Intent.ACTION_VIEW).getDataString().contains("26.8467,80.9462"));
    }

    @Test
    public void teacherDetailsShowTheProfileAndItsLinks() {
        Intent intent = new Intent(TestSupport.app(), TeacherDetailsActivity.class).putExtra("TEACHER_ID", 1).putExtra("TEACHER_NAME", "Meena Sharma");
        TeacherDetailsActivity teacher = Robolectric.buildActivity(TeacherDetailsActivity.class, intent).setup().get();
        // The qualification field fills from the server, so it is awaited before the other fields
        // are read.
        Backend.waitUntil(() -> !text(teacher, R.id.qualificationTV).isEmpty());
        assertEquals("Meena Sharma", text(teacher, R.id.toolbarNameTV));
        assertEquals("M.Sc. Physics, B.Ed.", text(teacher, R.id.qualificationTV));
        assertEquals("Expertise in Physics", text(teacher, R.id.expertTV));
        // A profile with no Facebook link hides that button, while the YouTube button opens its
        // link with ACTION_VIEW.
        assertEquals(View.GONE, teacher.findViewById(R.id.facebookBtn).getVisibility());

        teacher.findViewById(R.id.youtubeBtn).performClick();
        assertEquals("https://www.youtube.com/@meenasharma", Backend.nextIntent(teacher, Intent.ACTION_VIEW).getDataString());
        teacher.findViewById(R.id.teacherImg).performClick();
        assertEquals(PhotoViewActivity.class.getName(), Backend.nextScreen(teacher).getComponent().getClassName());
    }
}
