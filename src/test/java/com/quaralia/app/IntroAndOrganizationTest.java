/*
 * Robolectric tests for the onboarding steps after sign-up (role, board and class, three subjects)
 * and for linking a user to an organization by role. Tests seed a user row in the stub server's
 * store and the session in PrefManager, open FragmentsActivity with a fragment code, and click
 * through. They then assert on rows in the server store, stored preferences, toasts and the next
 * started intent. setUp keeps the StubServer that Backend.reset returns, so the tests can both
 * seed its tables and read them back.
 */
package com.quaralia.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.quaralia.app.activity.FragmentsActivity;
import com.quaralia.app.activity.SplashActivity;
import com.quaralia.app.adapter.FragmentsAdapter;
import com.quaralia.app.data.local.pref.PrefManager;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stub.StubServer;

@RunWith(RobolectricTestRunner.class)
public class IntroAndOrganizationTest {

    /**
     * Set again before each test from Backend.reset and used to seed and read the store's tables.
     */
    StubServer server;

    @Before
    public void setUp() {
        server = Backend.reset();
        TestSupport.setOnline(true);
    }

    /** The session that sign-up stores for a new account, with the account on the server. */
    private void signedUp(int id, String mobile) throws Exception {
        // Name, email, type, board, class and subjects start empty or null, like a fresh account;
        // the pincode 226010 is what the board step must copy into the preferences.
        server.store.table("users").put(new JSONObject().put("id", id).put("name", "").put("mobile_no", mobile).put("password", "pw1234")
                .put("email", JSONObject.NULL).put("type", JSONObject.NULL).put("board_type", JSONObject.NULL).put("class", JSONObject.NULL)
                .put("pincode", "226010").put("subjects", new JSONArray()).put("created_at", "2026-01-01 10:00:00").put("token", "tok" + id));
        PrefManager prefs = TestSupport.prefs();
        // The stored session uses the same id, mobile and token as the row above.
        prefs.setUserId(id);
        prefs.setUserMobileNo(mobile);
        prefs.setUserTokenId("tok" + id);
    }

    /**
     * Builds FragmentsActivity with the given fragment code as its fragment extra and runs it
     * through setup.
     */
    private FragmentsActivity open(int fragment) {
        return Robolectric.buildActivity(FragmentsActivity.class,
                new Intent(TestSupport.app(), FragmentsActivity.class).putExtra("fragment", fragment)).setup().get();
    }

    /**
     * Clicks the row at position in the list with id listId on the given screen.
     */
    private void tap(Activity screen, int listId, int position) {
        Backend.row(screen.findViewById(listId), position).performClick();
    }

    @Test
    public void introSavesRoleClassAndExactlyThreeSubjectsThenAsksForTheOrganization() throws Exception {
        signedUp(50, "9222222222");
        FragmentsActivity roll = open(FragmentsAdapter.INTRO_USER_ROLL);
        roll.findViewById(R.id.studentBtn).performClick();

        FragmentsActivity board = Backend.follow(roll);
        assertTrue(TestSupport.prefs().getIsRollEnter());
        // A class picked under one board is not sent with another: Next waits for a new pick.
        RecyclerView classes = board.findViewById(R.id.classesRecycler);
        board.findViewById(R.id.upBoardBtn).performClick();
        tap(board, R.id.classesRecycler, 0);
        Backend.waitUntil(() -> board.findViewById(R.id.nextBtn).getVisibility() == View.VISIBLE);
        // The adapter for the UP board's classes is kept so that the wait below can end only once
        // a different adapter has replaced it.
        RecyclerView.Adapter<?> upBoardClasses = classes.getAdapter();
        board.findViewById(R.id.cbscBtn).performClick();
        // Switching board hides Next at once, before the new class list has loaded.
        assertEquals(View.GONE, board.findViewById(R.id.nextBtn).getVisibility());
        Backend.waitUntil(() -> classes.getAdapter() != upBoardClasses);
        // Row 1 under the second board is the pick that is saved; the server then holds class 10
        // and board_type 2.
        tap(board, R.id.classesRecycler, 1);
        Backend.waitUntil(() -> board.findViewById(R.id.nextBtn).getVisibility() == View.VISIBLE);
        board.findViewById(R.id.nextBtn).performClick();

        FragmentsActivity interests = Backend.follow(board);
        assertEquals(10, server.store.find("users", "id", 50).getInt("class"));
        assertEquals(2, server.store.find("users", "id", 50).getInt("board_type"));
        assertEquals("226010", TestSupport.prefs().getPinCode());

        tap(interests, R.id.interestedRecycler, 0);
        tap(interests, R.id.interestedRecycler, 2);
        // After two picks the toast asks for the remaining one, and Next stays hidden until a
        // third subject is picked.
        assertEquals("Select 1 more subjects", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, interests.findViewById(R.id.nextBtn).getVisibility());
        tap(interests, R.id.interestedRecycler, 4);
        interests.findViewById(R.id.nextBtn).performClick();

        Intent next = Backend.nextScreen(interests);
        assertEquals(FragmentsAdapter.ORGANIZATION_CODE, next.getIntExtra("fragment", -1));
        // The rows tapped at positions 0, 2 and 4 are saved on the server as subjects [1,3,5].
        assertEquals("[1,3,5]", server.store.find("users", "id", 50).getJSONArray("subjects").toString());
    }

    @Test
    public void fourSubjectsAreRefused() throws Exception {
        signedUp(51, "9333333333");
        FragmentsActivity interests = open(FragmentsAdapter.INTRO_USER_FAVOURITE);
        // The fourth tap is refused with a toast, and Next stays disabled.
        for (int i = 0; i < 4; i++) tap(interests, R.id.interestedRecycler, i);
        assertEquals("Select 3 subjects only.", ShadowToast.getTextOfLatestToast());
        assertEquals(false, interests.findViewById(R.id.nextBtn).isEnabled());
    }

    /**
     * Signs in as user 2 with the given mobile, opens the organization code screen, picks a role
     * card and submits. As the tests below show, what the server answers depends on the mobile
     * number and the role.
     */
    private FragmentsActivity linkAs(String mobile, int roleCard) {
        TestSupport.prefs().setUserId(2);
        TestSupport.prefs().setUserMobileNo(mobile);
        TestSupport.prefs().setUserTokenId("t");
        FragmentsActivity code = open(FragmentsAdapter.ORGANIZATION_CODE);
        code.findViewById(roleCard).performClick();
        code.findViewById(R.id.submitBtn).performClick();
        return code;
    }

    @Test
    public void studentWithOneOrganizationIsLinkedAndTheAppRestarts() {
        FragmentsActivity code = linkAs("9000000001", R.id.studentCard);
        // A student with a single organization is linked straight away, and the app goes back to
        // SplashActivity with the organization, class and section ids stored.
        assertEquals(SplashActivity.class.getName(), Backend.nextScreen(code).getComponent().getClassName());
        PrefManager prefs = TestSupport.prefs();
        assertEquals(1, prefs.getOrganizationId());
        assertEquals(101, prefs.getOrganizationUserId());
        assertEquals(9, prefs.getClassId());
        assertEquals(1, prefs.getSectionId());
        assertEquals("student", prefs.getChooseMode());
        assertEquals("Green Valley School", prefs.getOrganizationName());
    }

    @Test
    public void teacherIsLinkedWithTheirStaffId() {
        FragmentsActivity code = linkAs("9000000003", R.id.teacherCard);
        // A teacher is stored with their staff id and name next to the organization id.
        assertEquals(SplashActivity.class.getName(), Backend.nextScreen(code).getComponent().getClassName());
        assertEquals(1, TestSupport.prefs().getTeacherId());
        assertEquals("Meena Sharma", TestSupport.prefs().getTeacherName());
        assertEquals(1, TestSupport.prefs().getOrganizationId());
    }

    @Test
    public void parentWithTwoChildrenChoosesOne() {
        FragmentsActivity code = linkAs("9000000002", R.id.parentCard);
        // A parent with two linked children is sent to CHOOSE_ORGANIZATION to pick one of the two
        // rows.
        FragmentsActivity chooser = Backend.follow(code);
        assertEquals(FragmentsAdapter.CHOOSE_ORGANIZATION, chooser.getIntent().getIntExtra("fragment", -1));
        RecyclerView list = chooser.findViewById(R.id.organizationRecycler);
        assertEquals(2, list.getAdapter().getItemCount());

        tap(chooser, R.id.organizationRecycler, 1);
        assertEquals(SplashActivity.class.getName(), Backend.nextScreen(chooser).getComponent().getClassName());
        PrefManager prefs = TestSupport.prefs();
        // Tapping row 1 stores that child's organization user, class and section ids.
        assertEquals(104, prefs.getOrganizationUserId());
        assertEquals(10, prefs.getClassId());
        assertEquals(3, prefs.getSectionId());
        assertEquals(1, prefs.getOrganizationId());
        // The profile labels the user a parent by this id.
        assertEquals(2, prefs.getParentId());
    }

    @Test
    public void userWithoutAnOrganizationSeesTheServersMessage() {
        FragmentsActivity code = linkAs("9000000004", R.id.studentCard);
        // The message comes from the server's reply, so the test polls until the toast shows it;
        // no organization is stored, and the id stays 0.
        Backend.waitUntil(() -> "No organization is linked with this mobile number for this role".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, TestSupport.prefs().getOrganizationId());
    }

    @Test
    public void submittingWithoutARoleIsRefused() {
        FragmentsActivity code = open(FragmentsAdapter.ORGANIZATION_CODE);
        // With no role card picked, Submit only shows this toast.
        code.findViewById(R.id.submitBtn).performClick();
        assertEquals("Please select Student, Parent or Teacher", ShadowToast.getTextOfLatestToast());
    }
}
