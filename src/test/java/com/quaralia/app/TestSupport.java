/*
 * Static helpers set up the emulated device the tests run on: the application context, preferences
 * over it, a launcher start, a simulated GPS position and the network state. They change
 * Robolectric's shadows of the system services, so the app under test reads these values through
 * the normal Android APIs.
 */
package com.quaralia.app;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;

import com.quaralia.app.activity.SplashActivity;
import com.quaralia.app.data.local.pref.PrefManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * Helpers shared by the tests: the app's preferences and the device's connection.
 */
public final class TestSupport {

    private TestSupport() {
    }

    public static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Each call builds a new PrefManager on the application context; tests write through one
     * instance and read through another, as the splash routing in StartTest relies on.
     */
    public static PrefManager prefs() {
        return new PrefManager(app());
    }

    /**
     * Starts the app from its launcher, as a tap on its icon does, with the location permission
     * granted.
     */
    public static SplashActivity startApp() {
        // Granting before setup means the splash already holds the permission;
        // StartTest.answerTheLocationQuestion builds the splash without this grant to get the
        // question asked.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        return Robolectric.buildActivity(SplashActivity.class).setup().get();
    }

    /** The device's position, as Android's location service reports it. */
    public static void setLocation(double latitude, double longitude) {
        LocationManager lm = (LocationManager) app().getSystemService(Context.LOCATION_SERVICE);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        // GPS is enabled and then given the simulated position, so a location lookup through the
        // GPS provider finds it.
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(lm).simulateLocation(location);
    }

    /**
     * Gives the active network internet capability, or removes the active network.
     */
    public static void setOnline(boolean online) {
        ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (online) {
            // A network is added only when none is active, so repeated online calls reuse it; the
            // Wi-Fi info, marked connected, is set as the active one.
            if (cm.getActiveNetwork() == null) {
                NetworkInfo info = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                        ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
                shadowOf(cm).addNetwork(ShadowNetwork.newInstance(1), info);
                shadowOf(cm).setActiveNetworkInfo(info);
            }
            // The capabilities are replaced on each online call, with only NET_CAPABILITY_INTERNET
            // set.
            NetworkCapabilities caps = ShadowNetworkCapabilities.newInstance();
            shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
            shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), caps);
        } else {
            // Removes every network, so getActiveNetwork gives null and the next setOnline(true)
            // adds one again.
            shadowOf(cm).clearAllNetworks();
        }
    }
}
