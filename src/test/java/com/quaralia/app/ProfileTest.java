/*
 * Robolectric tests for the profile tab. openProfile launches the app and follows it to
 * MainActivity. It drains the intents started during launch, selects the profile item in the
 * bottom navigation and waits for ProfileFragment to fill the frame layout. Tests sign in user 1
 * and sometimes link a school. They then check the shown fields, the intents that buttons start,
 * and what gets written to PrefManager and the stub server's users table.
 */
package com.quaralia.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.quaralia.app.activity.FragmentsActivity;
import com.quaralia.app.activity.MainActivity;
import com.quaralia.app.activity.PhotoViewActivity;
import com.quaralia.app.activity.college.OrganizationDetailsActivity;
import com.quaralia.app.activity.login.LoginActivity;
import com.quaralia.app.adapter.FragmentsAdapter;
import com.quaralia.app.data.local.pref.PrefManager;
import com.quaralia.app.fragment.ProfileFragment;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stub.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    /**
     * Stub backend from Backend.reset; tests edit its organizations row and read its users row to
     * check saved edits.
     */
    StubServer server;

    @Before
    public void setUp() {
        server = Backend.reset();
        TestSupport.setOnline(true);
    }

    /**
     * Emptying the started-activity queue matters: without it, a later Backend.nextScreen would
     * return an intent from launch instead of the one a click starts.
     */
    private MainActivity openProfile() {
        MainActivity main = Backend.follow(TestSupport.startApp());
        while (shadowOf(main).getNextStartedActivity() != null) ;
        ((BottomNavigationView) main.findViewById(R.id.navigation)).setSelectedItemId(R.id.menu_profile);
        // Selecting the tab swaps fragments asynchronously, so the test waits until the frame
        // holds a ProfileFragment before any view is looked up.
        Backend.waitUntil(() -> main.getSupportFragmentManager().findFragmentById(R.id.frameLayout) instanceof ProfileFragment);
        return main;
    }

    /**
     * Reads a TextView of the activity as a plain String; it throws if the id is missing or not a
     * TextView.
     */
    private String text(MainActivity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    @Test
    public void organizationMemberSeesTheOrganizationCardGalleryMapAndPhotos() {
        Backend.signIn(1);
        Backend.linkSchool("student");
        MainActivity main = openProfile();
        RecyclerView gallery = main.findViewById(R.id.galleryRecyclerView);
        // The gallery adapter appearing is the signal that the organization details have loaded,
        // so the checks below can read the card.
        Backend.waitUntil(() -> gallery.getAdapter() != null);

        // With an organization linked, the personal details container is hidden and the
        // organization card takes its place. The address shown is also stored in prefs as the full
        // address.
        assertEquals(View.GONE, main.findViewById(R.id.userContainer).getVisibility());
        assertEquals("Green Valley School", text(main, R.id.collegeNameTV));
        assertEquals("Student", text(main, R.id.userRelationTV));
        assertEquals(2, gallery.getAdapter().getItemCount());
        assertEquals("Gomti Nagar, Near City Park", TestSupport.prefs().getFullAddress());

        // With a maps app installed, it gets the place by its coordinates, labelled with the name.
        ComponentName maps = new ComponentName("com.example.maps", "com.example.maps.Map");
        // The test registers an activity that handles ACTION_VIEW with the DEFAULT category and
        // the geo scheme, so the map intent has something on the device to resolve to.
        IntentFilter geo = new IntentFilter(Intent.ACTION_VIEW);
        geo.addCategory(Intent.CATEGORY_DEFAULT);
        geo.addDataScheme("geo");
        shadowOf(main.getPackageManager()).addActivityIfNotPresent(maps);
        shadowOf(main.getPackageManager()).addIntentFilterForActivity(maps, geo);
        main.findViewById(R.id.mapBtn).performClick();
        Intent map = Backend.nextIntent(main, Intent.ACTION_VIEW);
        // Worked example: the organization's latitude 26.8467 and longitude 80.9462 appear twice,
        // once as the geo point and once in q. In q they are followed by the name in brackets,
        // with its spaces encoded as %20.
        assertEquals("geo:26.8467,80.9462?q=26.8467,80.9462(Green%20Valley%20School)", map.getDataString());

        // The logo and each gallery photo open PhotoViewActivity with a PHOTO_URL ending in that
        // file's path. Row 1 of the gallery maps to gvs_fair.png.
        main.findViewById(R.id.collegeImage).performClick();
        Intent logo = Backend.nextScreen(main);
        assertEquals(PhotoViewActivity.class.getName(), logo.getComponent().getClassName());
        assertTrue(logo.getStringExtra("PHOTO_URL").endsWith("/files/gvs_logo.png"));

        Backend.row(gallery, 1).performClick();
        Intent photo = Backend.nextScreen(main);
        assertTrue(photo.getStringExtra("PHOTO_URL").endsWith("/files/gvs_fair.png"));
        PhotoViewActivity viewer = Robolectric.buildActivity(PhotoViewActivity.class, photo).setup().get();
        // A tap on the photo itself closes the viewer.
        viewer.findViewById(R.id.photo_view).performClick();
        assertTrue(viewer.isFinishing());
    }

    @Test
    public void anOrganizationWithoutCoordinatesShowsEverythingButTheMap() throws Exception {
        // Both coordinates of organization 1 are set to JSON null before sign-in. The gallery
        // still loads, but the map button starts nothing at all.
        server.store.find("organizations", "id", 1).put("latitude", JSONObject.NULL).put("longitude", JSONObject.NULL);
        Backend.signIn(1);
        Backend.linkSchool("student");
        MainActivity main = openProfile();
        RecyclerView gallery = main.findViewById(R.id.galleryRecyclerView);
        Backend.waitUntil(() -> gallery.getAdapter() != null);
        assertEquals(2, gallery.getAdapter().getItemCount());
        main.findViewById(R.id.mapBtn).performClick();
        assertNull(shadowOf(main).getNextStartedActivity());

        // The organization details screen, given COLLEGE_ID "1", still lists all five faculty
        // members even without coordinates.
        OrganizationDetailsActivity details = Robolectric.buildActivity(OrganizationDetailsActivity.class,
                new Intent(TestSupport.app(), OrganizationDetailsActivity.class).putExtra("COLLEGE_ID", "1")).setup().get();
        RecyclerView faculty = details.findViewById(R.id.teacherRecycler);
        Backend.waitUntil(() -> faculty.getAdapter() != null);
        assertEquals(5, faculty.getAdapter().getItemCount());
    }

    @Test
    public void userWithoutOrganizationSeesTheirDetails() {
        Backend.signIn(1);
        // Email, board and pin code are set in prefs before the tab opens, so the tab shows them
        // as stored. Name and mobile come from signing in as user 1. Board 2 shows as "CBSE
        // Board".
        PrefManager prefs = TestSupport.prefs();
        prefs.setUserEmail("asha@example.com");
        prefs.setUserBoard(2);
        prefs.setPinCode("226010");
        MainActivity main = openProfile();
        assertEquals(View.GONE, main.findViewById(R.id.organizationContainer).getVisibility());
        assertEquals("Asha Verma", text(main, R.id.usernameTV));
        assertEquals("+91 9000000001", text(main, R.id.mobileNoTV));
        assertEquals("CBSE Board", text(main, R.id.boardTV));
        assertEquals("226010", text(main, R.id.pincodeTV));
        assertEquals("asha@example.com", text(main, R.id.emailTV));
    }

    @Test
    public void editingNameAndEmailSavesThemOnTheServerAndInTheApp() throws Exception {
        Backend.signIn(1);
        MainActivity main = openProfile();
        main.findViewById(R.id.editBtn).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText email = dialog.findViewById(R.id.emailET);
        ((EditText) dialog.findViewById(R.id.usernameET)).setText("Asha V.");

        // A malformed email and an empty one each set an error on the field and leave the dialog
        // open. The server row checked below stays at its seeded address.
        email.setText("not-an-email");
        dialog.findViewById(R.id.submitBtn).performClick();
        assertNotNull(email.getError());
        email.setText("");
        dialog.findViewById(R.id.submitBtn).performClick();
        assertNotNull(email.getError());
        assertEquals("asha@example.com", server.store.find("users", "id", 1).getString("email"));

        email.setText("asha.v@example.com");
        // Only a valid email closes the dialog. Name and email are then saved on the server and in
        // prefs, so the change holds both remotely and in the app.
        dialog.findViewById(R.id.submitBtn).performClick();
        Backend.waitUntil(() -> !dialog.isShowing());
        assertEquals("asha.v@example.com", server.store.find("users", "id", 1).getString("email"));
        assertEquals("Asha V.", server.store.find("users", "id", 1).getString("name"));
        assertEquals("asha.v@example.com", TestSupport.prefs().getUserEmail());
        assertEquals("Asha V.", TestSupport.prefs().getUsername());
    }

    @Test
    public void enteringACodeLeavingAndLoggingOut() {
        Backend.signIn(1);
        Backend.linkSchool("student");
        MainActivity main = openProfile();
        main.findViewById(R.id.secretBtn).performClick();
        // nextScreen takes this intent off the queue, so the leave click's intent is the next one
        // read.
        assertEquals(FragmentsAdapter.ORGANIZATION_CODE, Backend.nextScreen(main).getIntExtra("fragment", -1));

        // Leaving clears organization id, class id and choose mode but keeps the user logged in.
        // It finishes MainActivity and sends the user to the organization code screen.
        main.findViewById(R.id.leaveBtn).performClick();
        Intent code = Backend.nextScreen(main);
        assertEquals(FragmentsActivity.class.getName(), code.getComponent().getClassName());
        assertEquals(FragmentsAdapter.ORGANIZATION_CODE, code.getIntExtra("fragment", -1));
        assertEquals(0, TestSupport.prefs().getOrganizationId());
        assertEquals(0, TestSupport.prefs().getClassId());
        assertNull(TestSupport.prefs().getChooseMode());
        assertTrue(TestSupport.prefs().getIsLogin());
        assertTrue(main.isFinishing());

        // openProfile launches the app again from scratch, since the first MainActivity has
        // finished. Logging out from it clears the login flag and user id and opens LoginActivity.
        MainActivity again = openProfile();
        again.findViewById(R.id.logoutBtn).performClick();
        assertEquals(LoginActivity.class.getName(), Backend.nextScreen(again).getComponent().getClassName());
        assertEquals(false, TestSupport.prefs().getIsLogin());
        assertEquals(0, TestSupport.prefs().getUserId());
    }
}
