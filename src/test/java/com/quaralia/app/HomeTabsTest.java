/*
 * Robolectric tests that drive the main screen's bottom tabs, its home tiles and the search screen
 * against the stub backend. Each test starts from a reset backend with the device online, signs a
 * user in and sometimes links a school role, then opens MainActivity through openMain. Screens
 * load asynchronously, so tests poll with Backend.waitUntil before asserting. Tile and link checks
 * click a view, read the next started Intent through Backend.nextScreen, and compare its target
 * class and extras. Search tests build SearchActivity with a SEARCH_TYPE extra and inspect its
 * dialogs and recent-search chips.
 */
package com.quaralia.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.FlexboxLayout;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.chip.Chip;
import com.google.android.material.slider.Slider;
import com.quaralia.app.activity.FragmentsActivity;
import com.quaralia.app.activity.MainActivity;
import com.quaralia.app.activity.PurchaseCourseActivity;
import com.quaralia.app.activity.SearchActivity;
import com.quaralia.app.activity.coaching.CoachingActivity;
import com.quaralia.app.activity.college.CollegeActivity;
import com.quaralia.app.activity.course.CourseActivity;
import com.quaralia.app.adapter.FragmentsAdapter;
import com.quaralia.app.fragment.BatchFragment;
import com.quaralia.app.fragment.HomeFragment;
import com.quaralia.app.fragment.PreHomeFragment;
import com.quaralia.app.fragment.ProfileFragment;
import com.quaralia.app.fragment.channel.ChannelFragment;
import com.quaralia.app.fragment.organization.premium_feature.PremiumClassActivity;
import com.quaralia.app.fragment.organization.premium_feature.classroom.ClassroomActivity;
import com.quaralia.app.fragment.organization.premium_feature.timetable.TimetableFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class HomeTabsTest {

    /**
     * Runs before every test, so each one begins with the backend reset and the app online before
     * it signs anyone in.
     */
    @Before
    public void setUp() {
        Backend.reset();
        TestSupport.setOnline(true);
    }

    /**
     * Backend.follow takes the app from its launch to MainActivity. The empty loop then pops every
     * intent MainActivity has already started and stops at the first null, so later
     * Backend.nextScreen calls see only intents caused by the test's own clicks.
     */
    private MainActivity openMain() {
        MainActivity main = Backend.follow(TestSupport.startApp());
        // With no organization, the main screen also opens the organization code screen.
        while (shadowOf(main).getNextStartedActivity() != null) ;
        return main;
    }

    /**
     * Returns whatever fragment sits in the frameLayout container, or null while none is attached;
     * the tab tests identify screens by this fragment's class.
     */
    private Fragment shown(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.frameLayout);
    }

    /**
     * The fragment transaction may not have finished when setSelectedItemId returns, so this polls
     * until the container holds an instance of expected.
     */
    private void selectTab(MainActivity main, int menuId, Class<?> expected) {
        ((BottomNavigationView) main.findViewById(R.id.navigation)).setSelectedItemId(menuId);
        Backend.waitUntil(() -> expected.isInstance(shown(main)));
    }

    @Test
    public void tabsShowTheOrganizationScreensAndBackReturnsHome() {
        Backend.signIn(1);
        Backend.linkSchool("student");
        MainActivity main = openMain();
        Backend.waitUntil(() -> shown(main) instanceof PreHomeFragment);
        selectTab(main, R.id.menu_batches, TimetableFragment.class);
        selectTab(main, R.id.menu_channel, ChannelFragment.class);
        selectTab(main, R.id.menu_profile, ProfileFragment.class);

        // Back from a tab other than home must bring back PreHomeFragment and reselect menu_home,
        // not close the activity.
        main.getOnBackPressedDispatcher().onBackPressed();
        Backend.waitUntil(() -> shown(main) instanceof PreHomeFragment);
        assertEquals(R.id.menu_home, ((BottomNavigationView) main.findViewById(R.id.navigation)).getSelectedItemId());
    }

    @Test
    public void schoolHomeRecommendsTheCoursesOfTheUsersDistrictAndNoHeadingOverAnEmptyRow() throws Exception {
        Backend.signIn(1);
        Backend.linkSchool("student");
        MainActivity main = openMain();
        Backend.waitUntil(() -> main.findViewById(R.id.recommendedRecycler) != null
                && ((RecyclerView) main.findViewById(R.id.recommendedRecycler)).getAdapter() != null);
        // With user 1 linked as a student, the recommended row for the seeded district holds 4
        // courses and its heading is shown.
        assertEquals(4, ((RecyclerView) main.findViewById(R.id.recommendedRecycler)).getAdapter().getItemCount());
        assertEquals(View.VISIBLE, main.findViewById(R.id.recommendedCourse).getVisibility());

        // No organization of Kanpur has courses.
        Backend.server().store.find("users", "id", 1).put("district", "Kanpur");
        // A new MainActivity is opened after the server row changes, so the home screen loads
        // again with the Kanpur district.
        MainActivity kanpur = openMain();
        Backend.waitUntil(() -> shown(kanpur) instanceof PreHomeFragment && kanpur.findViewById(R.id.recommendedCourse) != null);
        // An empty recommended row must hide its heading instead of showing a title over nothing.
        assertEquals(View.GONE, kanpur.findViewById(R.id.recommendedCourse).getVisibility());
    }

    @Test
    public void withoutAnOrganizationTheCodeScreenIsOfferedOnceThenHomeAndBatchesAreTheOpenCatalogue() {
        Backend.signIn(1);
        // The activity is built directly rather than through openMain so that the intent for the
        // code screen is not drained and can be checked.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        assertEquals(FragmentsAdapter.ORGANIZATION_CODE, Backend.nextScreen(main).getIntExtra("fragment", -1));
        // Back from the code screen returns here and the user stays on the home screen.
        controller.pause().resume();
        // After the pause and resume, any intent still queued must have no component, so no
        // explicit screen is started and the code screen is not offered a second time.
        for (Intent next = shadowOf(main).getNextStartedActivity(); next != null; next = shadowOf(main).getNextStartedActivity()) {
            assertNull(next.getComponent());
        }
        Backend.waitUntil(() -> shown(main) instanceof HomeFragment);
        // Without an organization, home is HomeFragment and the batches tab shows BatchFragment
        // instead of the school timetable.
        selectTab(main, R.id.menu_batches, BatchFragment.class);
    }

    @Test
    public void homeShowsSliderDistrictCoursesAndCollegesNearTheStoredLocation() {
        Backend.signIn(1);
        // The stored location is set before MainActivity opens, so the colleges-near-you list is
        // computed from this latitude and longitude.
        TestSupport.setLocation(26.8467, 80.9462);
        MainActivity main = openMain();
        RecyclerView courses = main.findViewById(R.id.districtCourseRecycler);
        RecyclerView colleges = main.findViewById(R.id.collegeNearYouRecycler);
        // Waits for both lists to get adapters and for the slider to get at least one child, since
        // all three fill in asynchronously.
        Backend.waitUntil(() -> courses.getAdapter() != null && colleges.getAdapter() != null
                && ((android.view.ViewGroup) main.findViewById(R.id.imageSlider)).getChildCount() > 0);

        // Every seed course belongs to an organization in Lucknow, the user's district.
        assertEquals(4, courses.getAdapter().getItemCount());
        // Only City College is within 10 km of the school; Riverside College is in Kanpur.
        assertEquals(1, colleges.getAdapter().getItemCount());
        assertEquals("City College of Science", ((TextView) Backend.row(colleges, 0).findViewById(R.id.collegeNameTV)).getText().toString());
        assertEquals("Asha Verma", ((TextView) main.findViewById(R.id.usernameTV)).getText().toString());
        // The greeting must contain "Good" starting at offset 3, so exactly three characters come
        // before it.
        assertTrue(((TextView) main.findViewById(R.id.wishingTimeTV)).getText().toString().startsWith("Good", 3));

        // Each row pairs a clickable view id with the activity its click must start; the loop
        // clicks each one and compares the class name of the next started intent.
        Object[][] links = {{R.id.collegeTab, CollegeActivity.class}, {R.id.coachingTab, CoachingActivity.class},
                {R.id.courseTab, CourseActivity.class}, {R.id.myBatchBtn, PurchaseCourseActivity.class}, {R.id.search_bar, SearchActivity.class}};
        for (Object[] link : links) {
            main.findViewById((Integer) link[0]).performClick();
            assertEquals(((Class<?>) link[1]).getName(), Backend.nextScreen(main).getComponent().getClassName());
        }
    }

    /**
     * Clicks the row at position in the given list and returns the intent that click started.
     */
    private Intent tapTile(MainActivity main, int list, int position) {
        Backend.row(main.findViewById(list), position).performClick();
        return Backend.nextScreen(main);
    }

    @Test
    public void teacherTilesOpenTheirScreens() {
        Backend.signIn(3);
        Backend.linkSchool("teacher");
        MainActivity main = openMain();
        Backend.waitUntil(() -> ((RecyclerView) main.findViewById(R.id.academicsRecycler)).getAdapter() != null);
        // User 3 is linked as a teacher, and for a teacher the dashboard button is expected to be
        // visible.
        assertEquals(View.VISIBLE, main.findViewById(R.id.dashboardBtn).getVisibility());

        String[] sources = {"ANNOUNCEMENT", "NOTICE", "HOMEWORK", "STUDY_MATERIAL"};
        // Positions 0 to 3 of the academics list open ClassroomActivity, and each one is told
        // which kind of content it is through its SOURCE extra.
        for (int i = 0; i < sources.length; i++) {
            Intent intent = tapTile(main, R.id.academicsRecycler, i);
            assertEquals(ClassroomActivity.class.getName(), intent.getComponent().getClassName());
            assertEquals(sources[i], intent.getStringExtra("SOURCE"));
        }
        // Position 4 opens PremiumClassActivity with source ATTENDANCE, and position 5 opens
        // PurchaseCourseActivity.
        Intent attendance = tapTile(main, R.id.academicsRecycler, 4);
        assertEquals(PremiumClassActivity.class.getName(), attendance.getComponent().getClassName());
        assertEquals("ATTENDANCE", attendance.getStringExtra("SOURCE"));
        assertEquals(PurchaseCourseActivity.class.getName(), tapTile(main, R.id.academicsRecycler, 5).getComponent().getClassName());

        // For the teacher's quick tiles only the fragment code is checked, in the order lecture,
        // calendar, faculty, birthday.
        int[] quick = {FragmentsAdapter.LECTURE, FragmentsAdapter.CALENDAR, FragmentsAdapter.FACULTY, FragmentsAdapter.BIRTHDAY};
        for (int i = 0; i < quick.length; i++) {
            assertEquals(quick[i], tapTile(main, R.id.quickRecycler, i).getIntExtra("fragment", -1));
        }
    }

    @Test
    public void studentTilesOpenTheirScreens() {
        Backend.signIn(1);
        Backend.linkSchool("student");
        MainActivity main = openMain();
        Backend.waitUntil(() -> ((RecyclerView) main.findViewById(R.id.academicsRecycler)).getAdapter() != null);
        // The student's quick tiles come in a different order from the teacher's, and each one
        // must open FragmentsActivity with its own fragment code.
        int[] quick = {FragmentsAdapter.ANNOUNCEMENT, FragmentsAdapter.STUDY_MATERIAL, FragmentsAdapter.LECTURE,
                FragmentsAdapter.FACULTY, FragmentsAdapter.CALENDAR, FragmentsAdapter.BIRTHDAY};
        for (int i = 0; i < quick.length; i++) {
            Intent intent = tapTile(main, R.id.quickRecycler, i);
            assertEquals(FragmentsActivity.class.getName(), intent.getComponent().getClassName());
            assertEquals(quick[i], intent.getIntExtra("fragment", -1));
        }
        // The student's academics tiles carry only a fragment code, in positions 0 to 4.
        int[] academics = {FragmentsAdapter.HOMEWORK, FragmentsAdapter.NOTICE, FragmentsAdapter.EXAM,
                FragmentsAdapter.ATTENDANCE_REPORT, FragmentsAdapter.FEE};
        for (int i = 0; i < academics.length; i++) {
            assertEquals(academics[i], tapTile(main, R.id.academicsRecycler, i).getIntExtra("fragment", -1));
        }
    }

    /**
     * Builds SearchActivity with the given SEARCH_TYPE extra and runs it through setup, so its
     * views exist and it is resumed before the test uses it.
     */
    private SearchActivity openSearch(String type) {
        return Robolectric.buildActivity(SearchActivity.class,
                new Intent(TestSupport.app(), SearchActivity.class).putExtra("SEARCH_TYPE", type)).setup().get();
    }

    @Test
    public void searchByPincodeOrRangeOpensTheListWithItsExtras() {
        SearchActivity search = openSearch("COLLEGE");
        search.findViewById(R.id.searchByPincode).performClick();
        // Takes the most recently shown dialog, which is the pincode dialog the click above just
        // opened.
        android.app.Dialog pincode = ShadowDialog.getLatestDialog();
        ((EditText) pincode.findViewById(R.id.searchByPincodeET)).setText("226001");
        pincode.findViewById(R.id.findBtn).performClick();
        Intent byPincode = Backend.nextScreen(search);
        assertEquals(CollegeActivity.class.getName(), byPincode.getComponent().getClassName());
        // The college list receives both the kind of dialog search and the pincode as string
        // extras.
        assertEquals("DIALOG_SEARCH_BY_PINCODE", byPincode.getStringExtra("DIALOG_SEARCH_TYPE"));
        assertEquals("226001", byPincode.getStringExtra("DIALOG_SEARCH_PINCODE"));

        SearchActivity coaching = openSearch("COACHING");
        coaching.findViewById(R.id.searchByRange).performClick();
        android.app.Dialog range = ShadowDialog.getLatestDialog();
        // A letter typed among the digits is dropped.
        ((EditText) range.findViewById(R.id.searchByRangeET)).setText("1a2 KM");
        assertEquals("12 KM", ((EditText) range.findViewById(R.id.searchByRangeET)).getText().toString());
        // The slider follows the filtered text, so "12 KM" sets it to 12.
        assertEquals(12f, ((Slider) range.findViewById(R.id.sliderBar)).getValue(), 0f);
        range.findViewById(R.id.findBtn).performClick();
        Intent byRange = Backend.nextScreen(coaching);
        assertEquals(CoachingActivity.class.getName(), byRange.getComponent().getClassName());
        assertEquals("DIALOG_SEARCH_BY_RANGE", byRange.getStringExtra("DIALOG_SEARCH_TYPE"));
        // The distance extra carries the number alone, "12", without the unit.
        assertEquals("12", byRange.getStringExtra("DIALOG_SEARCH_KM"));
    }

    /**
     * Sets the query and fires IME_ACTION_SEARCH on the box, as the keyboard's search key would.
     */
    private void typeSearch(SearchActivity search, String query) {
        EditText box = search.findViewById(R.id.search_edit_text);
        box.setText(query);
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    /**
     * Joins the texts of the recent-search chips with commas in child order; gives an empty string
     * when there are no chips.
     */
    private String chips(SearchActivity search) {
        FlexboxLayout flex = search.findViewById(R.id.flexboxRecents);
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < flex.getChildCount(); i++) text.append(i > 0 ? "," : "").append(((Chip) flex.getChildAt(i)).getText());
        return text.toString();
    }

    @Test
    public void recentSearchesKeepTheirOrderAcrossRestartsAndCanBeRemoved() {
        ActivityController<SearchActivity> first = Robolectric.buildActivity(SearchActivity.class,
                new Intent(TestSupport.app(), SearchActivity.class).putExtra("SEARCH_TYPE", "COURSE")).setup();
        typeSearch(first.get(), "physics");
        typeSearch(first.get(), "maths");
        typeSearch(first.get(), "physics");
        // Searching physics, maths and then physics again leaves a single physics chip, with
        // physics listed before maths.
        assertEquals("physics,maths", chips(first.get()));
        // The first activity is destroyed completely, so the second instance can only show recents
        // that were stored.
        first.pause().stop().destroy();

        SearchActivity again = openSearch("COURSE");
        assertEquals("physics,maths", chips(again));
        ((Chip) ((FlexboxLayout) again.findViewById(R.id.flexboxRecents)).getChildAt(0)).performCloseIconClick();
        assertEquals("maths", chips(again));
        again.findViewById(R.id.btnClear).performClick();
        assertEquals("", chips(again));
    }
}
