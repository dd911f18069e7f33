/*
 * Robolectric tests of where the launcher's SplashActivity sends the user, chosen from the stored
 * login flags and the network state, and of how the splash stores the device location. Most tests
 * set the connection and preferences through TestSupport, start the splash, and read the one
 * screen it started. The offline test goes on to FragmentsActivity's retry button. The permission
 * tests build the splash with no location permission granted and answer its request by hand.
 */
package com.quaralia.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;

import com.quaralia.app.activity.FragmentsActivity;
import com.quaralia.app.activity.MainActivity;
import com.quaralia.app.activity.SplashActivity;
import com.quaralia.app.activity.login.LoginActivity;
import com.quaralia.app.adapter.FragmentsAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /**
     * startApp grants the location permission before setup, so the intent returned is the route
     * taken with no permission question in the way.
     */
    private Intent startSplash() {
        return shadowOf(TestSupport.startApp()).getNextStartedActivity();
    }

    @Test
    public void loggedOutUserGoesToLogin() {
        TestSupport.setOnline(true);
        assertEquals(LoginActivity.class.getName(), startSplash().getComponent().getClassName());
    }

    @Test
    public void loggedInUserGoesToMain() {
        TestSupport.setOnline(true);
        // Only the login flag is set, so MainActivity is chosen; the next test shows an extra flag
        // changing that.
        TestSupport.prefs().setIsLogin(true);
        assertEquals(MainActivity.class.getName(), startSplash().getComponent().getClassName());
    }

    @Test
    public void userWhoChoseRoleButNoClassResumesTheIntro() {
        TestSupport.setOnline(true);
        TestSupport.prefs().setIsLogin(true);
        // With isRollEnter also set, the splash sends the user to FragmentsActivity at
        // INTRO_USER_GOAL instead of MainActivity.
        TestSupport.prefs().setIsRollEnter(true);
        Intent next = startSplash();
        assertEquals(FragmentsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(FragmentsAdapter.INTRO_USER_GOAL, next.getIntExtra("fragment", -1));
    }

    @Test
    public void withoutConnectionTheOfflineScreenRetriesUntilOnline() {
        TestSupport.setOnline(false);
        Intent next = startSplash();
        assertEquals(FragmentsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(FragmentsAdapter.OFFLINE, next.getIntExtra("fragment", -1));

        // Built from the splash's own intent so that the host carries the OFFLINE fragment extra.
        ActivityController<FragmentsActivity> host = Robolectric.buildActivity(FragmentsActivity.class, next).setup();
        host.get().findViewById(R.id.retryBtn).performClick();
        // Runs the work posted to the main looper before the toast is read.
        ShadowLooper.idleMainLooper();
        assertEquals("Still no internet access ❌", ShadowToast.getTextOfLatestToast());
        // While still offline, retry shows a toast and starts nothing.
        assertEquals(null, shadowOf(host.get()).getNextStartedActivity());

        TestSupport.setOnline(true);
        host.get().findViewById(R.id.retryBtn).performClick();
        // Once online, the same retry button starts MainActivity.
        assertEquals(MainActivity.class.getName(), shadowOf(host.get()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void startStoresTheDeviceLocation() {
        TestSupport.setOnline(true);
        // Set before the splash starts, which stores the position as the strings "26.85" and
        // "80.95".
        TestSupport.setLocation(26.85, 80.95);

        startSplash();
        assertEquals("26.85", TestSupport.prefs().getLatitude());
        assertEquals("80.95", TestSupport.prefs().getLongitude());
    }

    /**
     * Builds the splash without startApp, so no permission is held and the splash asks for one.
     * The test answers each of the two requested results with the same value; for a grant it also
     * grants the permissions on the application, so a later check by the app finds them held.
     */
    private SplashActivity answerTheLocationQuestion(int answer) {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Not finishing shows the splash waits for the answer instead of routing at once.
        assertFalse(splash.isFinishing());
        ShadowActivity.PermissionsRequest asked = shadowOf(splash).getLastRequestedPermission();
        if (answer == PackageManager.PERMISSION_GRANTED) shadowOf(splash.getApplication()).grantPermissions(asked.requestedPermissions);
        splash.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{answer, answer});
        return splash;
    }

    @Test
    public void firstStartRoutesOnceTheLocationQuestionIsAnsweredAndAGrantStoresTheLocation() {
        TestSupport.setOnline(true);
        TestSupport.setLocation(26.85, 80.95);

        SplashActivity denied = answerTheLocationQuestion(PackageManager.PERMISSION_DENIED);
        // A denial still routes to login but stores no position, so getLatitude stays null.
        assertEquals(LoginActivity.class.getName(), Backend.nextScreen(denied).getComponent().getClassName());
        assertNull(TestSupport.prefs().getLatitude());

        SplashActivity granted = answerTheLocationQuestion(PackageManager.PERMISSION_GRANTED);
        assertEquals("26.85", TestSupport.prefs().getLatitude());
        assertEquals("80.95", TestSupport.prefs().getLongitude());
        assertEquals(LoginActivity.class.getName(), Backend.nextScreen(granted).getComponent().getClassName());
    }
}
