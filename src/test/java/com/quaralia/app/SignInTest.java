/*
 * Robolectric tests drive the sign-in flows through their real screens against the StubServer that
 * Backend.reset returns: login, a refused login, sign-up with an OTP, a password reset, and a
 * session that ends when the server's token changes. Each test starts the app to reach the login
 * screen, fills fields and clicks buttons through the private helpers, then either follows the
 * next started screen with Backend.follow or reads its intent with Backend.nextScreen. Results are
 * checked in two places: the preferences read through TestSupport.prefs and the rows of the
 * server's store.
 */
package com.quaralia.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import com.quaralia.app.activity.FragmentsActivity;
import com.quaralia.app.activity.MainActivity;
import com.quaralia.app.activity.login.LoginActivity;
import com.quaralia.app.activity.login.OtpActivity;
import com.quaralia.app.activity.login.RegisterActivity;
import com.quaralia.app.adapter.FragmentsAdapter;
import com.quaralia.app.data.local.pref.PrefManager;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stub.StubServer;

@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    /**
     * Assigned in setUp before each test; the tests read its store for values no screen shows,
     * such as the OTP, and change rows there directly.
     */
    StubServer server;

    @Before
    public void setUp() {
        // Done first in every test, before any screen starts, so the store reached through this
        // server is the one the assertions read.
        server = Backend.reset();
        // Without an active network with internet capability the splash routes to the OFFLINE page
        // instead of login, as StartTest shows, so openLogin would not reach LoginActivity.
        TestSupport.setOnline(true);
    }

    /**
     * Starts the app at the launcher splash, which starts LoginActivity for a user with no login
     * flag, and follows that started screen so the test holds the created LoginActivity.
     */
    private LoginActivity openLogin() {
        return Backend.follow(TestSupport.startApp());
    }

    /**
     * Prefixes the number with "+91 " and clicks login without waiting, so callers check the
     * toast, the preferences or the next screen themselves.
     */
    private void login(LoginActivity login, String mobile, String password) {
        ((EditText) login.findViewById(R.id.getMobileET)).setText("+91 " + mobile);
        ((EditText) login.findViewById(R.id.passwordET)).setText(password);
        login.findViewById(R.id.loginBtn).performClick();
    }

    /**
     * otp must have at least six characters, or substring throws; only the first six are used.
     */
    private void typeOtp(Activity otpScreen, String otp) {
        int[] ids = {R.id.otp1, R.id.otp2, R.id.otp3, R.id.otp4, R.id.otp5, R.id.otp6};
        // For "123456", otp1 gets "1" and otp6 gets "6".
        for (int i = 0; i < 6; i++) ((EditText) otpScreen.findViewById(ids[i])).setText(otp.substring(i, i + 1));
        otpScreen.findViewById(R.id.registerBtn).performClick();
    }

    /**
     * Both fields get the same value. They must already be in the layout: otherwise findViewById
     * gives null and setText throws, which is why callers first wait for confirmPasswordET.
     */
    private void setPassword(Activity otpScreen, String password) {
        ((EditText) otpScreen.findViewById(R.id.currentPasswordET)).setText(password);
        ((EditText) otpScreen.findViewById(R.id.confirmPasswordET)).setText(password);
        otpScreen.findViewById(R.id.registerBtn).performClick();
    }

    /**
     * The OTP screen is not given the code (see the sign-up test), so the test reads the one the
     * server stored for the number in otp_sessions.
     */
    private String otpFor(String mobile) throws Exception {
        return server.store.find("otp_sessions", "mobile_no", mobile).getString("otp");
    }

    @Test
    public void loginStoresTheSessionAndOpensTheOrganizationCode() {
        LoginActivity login = openLogin();
        login(login, "9000000001", "asha123");

        // A -1 default makes the fragment check fail if the extra is missing rather than matching
        // by chance.
        Intent next = Backend.nextScreen(login);
        assertEquals(FragmentsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(FragmentsAdapter.ORGANIZATION_CODE, next.getIntExtra("fragment", -1));
        PrefManager prefs = TestSupport.prefs();
        assertTrue(prefs.getIsLogin());
        assertEquals(1, prefs.getUserId());
        assertEquals("9000000001", prefs.getUserMobileNo());
        assertEquals("asha@example.com", prefs.getUserEmail());
        assertEquals("226010", prefs.getPinCode());
        // Only checks that some token was stored, because the server chooses its value.
        assertNotEquals("", prefs.getUserTokenId());
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() {
        LoginActivity login = openLogin();
        login(login, "9000000001", "wrong");
        // The text comes back from the server, so the test waits for it instead of reading it at
        // once as the local checks below do.
        Backend.waitUntil(() -> "Invalid mobile number or password".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(false, TestSupport.prefs().getIsLogin());
    }

    @Test
    public void shortNumberOrEmptyPasswordIsRefusedBeforeSending() {
        LoginActivity login = openLogin();
        login(login, "90000", "asha123");
        assertEquals("Enter valid 10 digit number", ShadowToast.getTextOfLatestToast());
        // An empty password gives the same toast text as a short number, so the text alone does
        // not tell the two checks apart.
        login(login, "9000000001", "");
        assertEquals("Enter valid 10 digit number", ShadowToast.getTextOfLatestToast());
        // null shows that neither click started another screen.
        assertEquals(null, shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void signUpVerifiesTheOtpRegistersAndStartsTheIntro() throws Exception {
        LoginActivity login = openLogin();
        // signUpBtn and forgetPassword both lead to RegisterActivity; the OTP screen's extras
        // differ between the two paths.
        login.findViewById(R.id.signUpBtn).performClick();
        RegisterActivity register = Backend.follow(login);
        ((EditText) register.findViewById(R.id.getMobileET)).setText("+91 9111111111");
        register.findViewById(R.id.getOtpBtn).performClick();

        // The code reaches the phone by SMS only: the answer, and so the OTP screen, holds none.
        OtpActivity otpScreen = Backend.follow(register);
        // An empty string, not a missing extra, because getStringExtra gives null when the extra
        // is absent.
        assertEquals("", otpScreen.getIntent().getStringExtra("OTP"));
        String otp = otpFor("9111111111");

        // The wrong code is built to differ from the real one: 111111 if the real code is 000000,
        // otherwise 000000.
        typeOtp(otpScreen, otp.equals("000000") ? "111111" : "000000");
        // The same screen must refuse a wrong code before the right one is tried.
        Backend.waitUntil(() -> "Invalid OTP".equals(ShadowToast.getTextOfLatestToast()));

        typeOtp(otpScreen, otp);
        // After a correct code, the password fields appear on the same OtpActivity instead of a
        // new screen.
        Backend.waitUntil(() -> otpScreen.findViewById(R.id.confirmPasswordET) != null);
        setPassword(otpScreen, "secret99");

        Intent next = Backend.nextScreen(otpScreen);
        // A new account goes to INTRO_USER_ROLL, whereas a returning login goes to
        // ORGANIZATION_CODE.
        assertEquals(FragmentsAdapter.INTRO_USER_ROLL, next.getIntExtra("fragment", -1));
        // On the server side, the new row keeps the typed password, and its id and token must
        // match what the preferences hold.
        JSONObject user = server.store.find("users", "mobile_no", "9111111111");
        assertEquals("secret99", user.getString("password"));
        assertEquals(user.getInt("id"), TestSupport.prefs().getUserId());
        assertEquals(user.getString("token"), TestSupport.prefs().getUserTokenId());
    }

    @Test
    public void forgottenPasswordIsResetThroughTheOtpAndLoginAcceptsTheNewOne() throws Exception {
        LoginActivity login = openLogin();
        login.findViewById(R.id.forgetPassword).performClick();
        RegisterActivity register = Backend.follow(login);
        ((EditText) register.findViewById(R.id.getMobileET)).setText("+91 9000000004");
        register.findViewById(R.id.getOtpBtn).performClick();

        OtpActivity otpScreen = Backend.follow(register);
        // On the reset path the OTP screen gets OTP_SEND_INTENT set to true.
        assertTrue(otpScreen.getIntent().getBooleanExtra("OTP_SEND_INTENT", false));
        typeOtp(otpScreen, otpFor("9000000004"));
        Backend.waitUntil(() -> otpScreen.findViewById(R.id.confirmPasswordET) != null);
        setPassword(otpScreen, "newpass77");

        // After a reset the OTP screen returns to LoginActivity, so the new password can be tried
        // at once.
        LoginActivity again = Backend.follow(otpScreen);
        login(again, "9000000004", "newpass77");
        assertEquals(FragmentsAdapter.ORGANIZATION_CODE, Backend.nextScreen(again).getIntExtra("fragment", -1));
        // Id 4 shows that the login reached the existing account for 9000000004 rather than a new
        // row.
        assertEquals(4, TestSupport.prefs().getUserId());
    }

    @Test
    public void loginOnAnotherDeviceEndsThisSession() throws Exception {
        LoginActivity login = openLogin();
        login(login, "9000000003", "meena123");
        // Only consumes the login's started intent; the session now sits in the preferences.
        Backend.nextScreen(login);
        // Gives the stored session an organisation and a mode before MainActivity is built
        // directly below, not through the splash.
        TestSupport.prefs().setOrganizationId(1);
        TestSupport.prefs().setChooseMode("teacher");

        // The same account logs in elsewhere, which replaces its token on the server.
        server.store.find("users", "id", 3).put("token", "token-of-another-device");

        // Once the server's token no longer matches the stored one, the test expects MainActivity
        // to show a dialog.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Backend.waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Clicking OK must clear the login flag, start LoginActivity and finish MainActivity, as
        // the three checks below require.
        dialog.findViewById(R.id.okBtn).performClick();

        assertEquals(false, TestSupport.prefs().getIsLogin());
        assertEquals(LoginActivity.class.getName(), Backend.nextScreen(main).getComponent().getClassName());
        assertTrue(main.isFinishing());
    }
}
