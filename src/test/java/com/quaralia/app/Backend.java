package com.quaralia.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.quaralia.app.data.local.pref.PrefManager;

import org.json.JSONObject;
import org.robolectric.Robolectric;

import java.util.function.BooleanSupplier;

import stub.StubServer;

/**
 * Runs the app against the stub backend server: starts the server once, resets its store, drives
 * activities the way the app opens them and waits for Volley's answers on the main thread.
 */
public final class Backend {

    private Backend() {
    }

    public static StubServer server() {
        try {
            return StubServer.startOnce();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Starts the server if needed and reloads its seed data. */
    public static StubServer reset() {
        try {
            StubServer server = server();
            server.store.reset();
            return server;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The session that logging in stores for a seed user (login itself is tested in SignInTest),
     * with the user's token issued on the server.
     */
    public static void signIn(int userId) {
        try {
            JSONObject user = server().store.find("users", "id", userId);
            user.put("token", "token-" + userId);
            PrefManager prefs = TestSupport.prefs();
            prefs.setIsLogin(true);
            prefs.setUserId(userId);
            prefs.setUsername(user.getString("name"));
            prefs.setUserMobileNo(user.getString("mobile_no"));
            prefs.setUserDistrict(user.optString("district"));
            prefs.setUserTokenId("token-" + userId);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** What linking Green Valley School stores (linking itself is tested in IntroAndOrganizationTest). */
    public static void linkSchool(String mode) {
        PrefManager prefs = TestSupport.prefs();
        prefs.setChooseMode(mode);
        prefs.setOrganizationId(1);
        prefs.setOrganizationName("Green Valley School");
        if (mode.equals("teacher")) {
            prefs.setTeacherId(1);
            prefs.setTeacherName("Meena Sharma");
            prefs.setOrganizationUserId(1);
        } else {
            prefs.setOrganizationUserId(101);
        }
        if (mode.equals("student")) {
            prefs.setClassId(9);
            prefs.setSectionId(1);
        }
    }

    /** Lets the main looper run until the condition holds (Volley answers arrive there). */
    public static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        throw new AssertionError("timed out waiting for the app");
    }

    /** Lets the main looper run for a while, so answers that arrive after a screen closed are handled. */
    public static void idle(long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** The row at this position once the list shows it (the list is scrolled to it). */
    public static View row(RecyclerView list, int position) {
        View[] row = new View[1];
        waitUntil(() -> {
            if (list.getAdapter() == null || list.getAdapter().getItemCount() <= position) return false;
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
            if (holder == null) {
                list.scrollToPosition(position);
                list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
                list.layout(0, 0, 1080, 1920);
                return false;
            }
            row[0] = holder.itemView;
            return true;
        });
        return row[0];
    }

    /** Waits for the activity to start another screen and returns that screen's intent. */
    public static Intent nextScreen(Activity from) {
        Intent[] next = new Intent[1];
        waitUntil(() -> {
            Intent intent = shadowOf(from).getNextStartedActivity();
            while (intent != null && intent.getComponent() == null) intent = shadowOf(from).getNextStartedActivity();
            next[0] = intent;
            return intent != null;
        });
        return next[0];
    }

    /** Waits for the activity to hand an intent with this action to another app. */
    public static Intent nextIntent(Activity from, String action) {
        Intent[] next = new Intent[1];
        waitUntil(() -> {
            Intent intent = shadowOf(from).getNextStartedActivity();
            while (intent != null && !action.equals(intent.getAction())) intent = shadowOf(from).getNextStartedActivity();
            next[0] = intent;
            return intent != null;
        });
        return next[0];
    }

    /** Opens the screen that the activity started, as the system would. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T follow(Activity from) {
        Intent intent = nextScreen(from);
        try {
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }
}
