/*
 * Hosts the bottom navigation and swaps one fragment per tab into the frame layout, and it keeps
 * the selected tab across recreation through the saved state bundle. Fragments are created on
 * first use and kept in a per-activity cache keyed by menu item id. For the home and batches tabs,
 * the kind of fragment depends on whether an organization id was stored when it was created. A
 * back press on any tab but home returns to home, and a back press on home leaves the activity.
 * Each resume fetches a new user token, and on Android 13 and later notification permission is
 * requested.
 */
package com.quaralia.app.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.quaralia.app.R;
import com.quaralia.app.adapter.FragmentsAdapter;
import com.quaralia.app.data.local.pref.PrefManager;
import com.quaralia.app.fragment.BatchFragment;
import com.quaralia.app.fragment.HomeFragment;
import com.quaralia.app.fragment.PreHomeFragment;
import com.quaralia.app.fragment.ProfileFragment;
import com.quaralia.app.fragment.channel.ChannelFragment;
import com.quaralia.app.fragment.organization.premium_feature.timetable.TimetableFragment;
import com.quaralia.app.services.NewDeviceLogin;

import java.util.HashMap;
import java.util.Map;

public class MainActivity extends AppCompatActivity {

    private BottomNavigationView navigation;
    private OnBackPressedCallback onBackPressedCallback;
    private ActivityResultLauncher<String> notificationPermissionLauncher;

    // Track current fragment
    private int currentFragmentId = R.id.menu_home;

    // Cache for fragment instances
    private final Map<Integer, Fragment> fragmentCache = new HashMap<>();
    PrefManager prefManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        prefManager = new PrefManager(this);

        // Restore saved fragment state
        if (savedInstanceState != null) {
            // The saved id falls back to home when the bundle has no entry under the key.
            currentFragmentId = savedInstanceState.getInt(CURRENT_FRAGMENT_KEY, DEFAULT_FRAGMENT_ID);
        }

        // The navigation view must be found before setupNavigation uses it. The permission
        // launcher is registered here in onCreate, before the activity starts, as the activity
        // result API requires.
        initializeViews();
        setupNavigation();
        setupBackPressHandling();
        setupPermissions();

        // An organization id of 0 means none is stored. The organization code screen then opens
        // once when the main screen starts; coming back from it leaves the user on the home
        // screen without an organization.
        if (savedInstanceState == null && prefManager.getOrganizationId()==0){
            startActivity(new Intent(this,FragmentsActivity.class).putExtra("fragment", FragmentsAdapter.ORGANIZATION_CODE));
        }
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(CURRENT_FRAGMENT_KEY, currentFragmentId);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, which includes the first one after onCreate and each return from
        // another screen.
        NewDeviceLogin.fetchNewUserToken(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clear fragment cache to prevent memory leaks
        fragmentCache.clear();
        // Remove listeners
        if (navigation != null) {
            navigation.setOnItemSelectedListener(null);
        }
        if (onBackPressedCallback != null) {
            onBackPressedCallback.remove();
        }
    }

    /** Initialize UI components */
    private void initializeViews() {
        navigation = findViewById(R.id.navigation);
    }

    /** Setup navigation and fragment handling */
    private void setupNavigation() {
        // Setup initial fragment
        loadFragment(getFragment(currentFragmentId));
        // The item listener is not set yet, so selecting the item here only updates the
        // highlighted tab and does not load the fragment a second time.
        navigation.setSelectedItemId(currentFragmentId);

        navigation.setOnItemSelectedListener(item -> {
            int itemId = item.getItemId();

            // Avoid reloading if same tab
            if (currentFragmentId != itemId) {
                navigateToFragment(itemId);
            }
            // Returning true marks the tapped item as selected, and this also happens when it is
            // already the current tab.
            return true;
        });
    }

    /** Back press handling */
    private void setupBackPressHandling() {
        onBackPressedCallback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                handleBackNavigation();
            }
        };
        getOnBackPressedDispatcher().addCallback(this, onBackPressedCallback);
    }

    /** Handles back navigation logic */
    private void handleBackNavigation() {
        // Example: on the profile tab, back loads home and keeps the activity open; only a second
        // back press, made on home, leaves the activity.
        if (currentFragmentId != DEFAULT_FRAGMENT_ID) {
            // Go back to home fragment instead of exiting
            navigateToFragment(DEFAULT_FRAGMENT_ID);
        } else {
            // Exit immediately from home fragment
            onBackPressedCallback.setEnabled(false);
            // With the callback disabled, the dispatcher falls through to the default handling,
            // which finishes the activity. The callback is enabled again right after, so later
            // back presses still come to it while the activity stays.
            getOnBackPressedDispatcher().onBackPressed();
            onBackPressedCallback.setEnabled(true);
        }
    }

    /** Setup notification permissions */
    private void setupPermissions() {
        notificationPermissionLauncher = registerForActivityResult(
                new ActivityResultContracts.RequestPermission(),
                this::handleNotificationPermissionResult
        );
        askNotificationPermission();
    }

    /** Navigate to fragment by menu ID */
    private void navigateToFragment(int fragmentId) {
        // The id is stored before setSelectedItemId so that, when the item listener fires for this
        // call, it sees the same id and does not load the fragment again.
        currentFragmentId = fragmentId;
        loadFragment(getFragment(fragmentId));
        navigation.setSelectedItemId(fragmentId);
    }

    /** Get fragment instance (reuse cached if available) */
    private Fragment getFragment(int itemId) {
        if (fragmentCache.containsKey(itemId)) {
            return fragmentCache.get(itemId);
        }
        // An id with no branch in createFragmentInstance gets a HomeFragment, which is then cached
        // under that id.
        Fragment fragment = createFragmentInstance(itemId);
        if (fragment != null) {
            fragmentCache.put(itemId, fragment);
        }
        return fragment;
    }

    /** Create new fragment instance by ID */
    private Fragment createFragmentInstance(int itemId) {
        if (itemId == R.id.menu_home) {
            // An organization id of 0 counts as none stored; any other value picks the
            // organization fragments.
            if (prefManager.getOrganizationId()!=0){
                return new PreHomeFragment();
            }
            else {
                return new HomeFragment();
            }
        } else if (itemId == R.id.menu_batches) {
            if (prefManager.getOrganizationId()!=0){
                return new TimetableFragment();
            }
            else {
                return new BatchFragment();
            }
        } else if (itemId == R.id.menu_channel) {
            return new ChannelFragment();
        } else if (itemId == R.id.menu_profile) {
            return new ProfileFragment();
        }
        return new HomeFragment(); // fallback
    }

    /** Load fragment safely into container */
    private void loadFragment(Fragment fragment) {
        // Returns without a change when the activity is finishing or destroyed, because a
        // transaction would then have no host to show in.
        if (fragment == null || isFinishing() || isDestroyed()) return;

        try {
            // replace removes the previous fragment from the container, and the tag is the
            // fragment's simple class name. commitAllowingStateLoss lets the commit go through
            // even after the state has been saved, at the cost that the change may not be restored
            // with that state.
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.frameLayout, fragment, fragment.getClass().getSimpleName())
                    .commitAllowingStateLoss();
        } catch (IllegalStateException e) {
            e.printStackTrace();
            Toast.makeText(this, "Error loading screen", Toast.LENGTH_SHORT).show();
        }
    }

    /** Check & ask notification permission */
    private void askNotificationPermission() {
        // POST_NOTIFICATIONS is a runtime permission only from Android 13 (API 33), so older
        // versions skip the request.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS)
                    != PackageManager.PERMISSION_GRANTED) {
                notificationPermissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS);
            }
        }
    }

    /** Handle notification permission result */
    private void handleNotificationPermissionResult(Boolean isGranted) {
        String message = isGranted ? "Notification Permission Granted ✅" : "Notification Permission Denied ❌";
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    /* ====================== PUBLIC HELPER METHODS ====================== */

    /** Get currently active fragment ID */
    public int getCurrentFragmentId() {
        return currentFragmentId;
    }

    /** Programmatically navigate to specific tab */
    public void navigateToTab(int fragmentId) {
        // A call with the current tab id is ignored, so the shown fragment is not reloaded.
        if (fragmentId != currentFragmentId) {
            navigateToFragment(fragmentId);
        }
    }

    /** Enable/Disable back press manually */
    public void setBackPressEnabled(boolean enabled) {
        // While the callback is disabled, back presses go to the default handling instead of
        // returning to home.
        if (onBackPressedCallback != null) {
            onBackPressedCallback.setEnabled(enabled);
        }
    }

    /** Check if currently on home fragment */
    public boolean isOnHomeFragment() {
        return currentFragmentId == DEFAULT_FRAGMENT_ID;
    }

    /** Navigate to Home */
    public void navigateToHome() {
        if (!isOnHomeFragment()) {
            navigateToFragment(DEFAULT_FRAGMENT_ID);
        }
    }

    /** Clear fragment cache (useful if you want to force fresh fragments) */
    public void clearFragmentCache() {
        // Only the references are dropped. The shown fragment stays until the next tab change, and
        // from then on each tab gets a new instance when it is opened.
        fragmentCache.clear();
    }

    /* ====================== STATIC CONSTANTS ====================== */
    private static final String CURRENT_FRAGMENT_KEY = "current_fragment";
    /**
     * Home is both the starting tab and the target of back navigation.
     */
    private static final int DEFAULT_FRAGMENT_ID = R.id.menu_home;
}
