package com.quaralia.app.services;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.quaralia.app.data.local.pref.PrefManager;

/**
 * Reads the device's location from Android's location service and stores it in PrefManager's
 * Latitude and Longitude, which the home, college, coaching and organization screens read. Without
 * the location permission it asks for it and returns false; the activity fetches again once the
 * permission is granted.
 */
public class GetFusedLocation {

    public static boolean fetchLocation(Activity activity) {
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, new String[]{
                    Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, 101);
            return false;
        }

        Context context = activity.getApplicationContext();
        PrefManager prefManager = new PrefManager(context);
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);

        try {
            for (String provider : locationManager.getProviders(true)) {
                Location last = locationManager.getLastKnownLocation(provider);
                if (last != null) {
                    store(prefManager, last);
                    return true;
                }
            }
            // No fix yet: ask the best enabled provider for one update.
            String provider = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                    ? LocationManager.GPS_PROVIDER : LocationManager.NETWORK_PROVIDER;
            if (locationManager.isProviderEnabled(provider)) {
                locationManager.requestSingleUpdate(provider, location -> store(prefManager, location), Looper.getMainLooper());
            }
        } catch (SecurityException e) {
            e.printStackTrace();
        }
        return true;
    }

    private static void store(PrefManager prefManager, Location location) {
        prefManager.setLatitude(String.valueOf(location.getLatitude()));
        prefManager.setLongitude(String.valueOf(location.getLongitude()));
    }
}
