package com.quaralia.app.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.quaralia.app.R;
import com.quaralia.app.activity.login.LoginActivity;
import com.quaralia.app.adapter.FragmentsAdapter;
import com.quaralia.app.data.local.pref.PrefManager;
import com.quaralia.app.services.GetFusedLocation;

/**
 * The launcher. Stores the device location, then routes: no connection to the offline screen, a
 * logged-out user to login, a user who chose a role but not yet a class back to that intro step,
 * everyone else to the main screen.
 */
public class SplashActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        // Without the location permission the launcher routes once the question is answered, so a
        // grant stores the location in this run.
        if (GetFusedLocation.fetchLocation(this)) route();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        for (int result : grantResults) {
            if (result == PackageManager.PERMISSION_GRANTED) {
                GetFusedLocation.fetchLocation(this);
                break;
            }
        }
        route();
    }

    private void route() {
        PrefManager prefManager = new PrefManager(this);
        Intent intent;
        if (!isInternetAvailable()) {
            intent = new Intent(this, FragmentsActivity.class).putExtra("fragment", FragmentsAdapter.OFFLINE);
        } else if (!prefManager.getIsLogin()) {
            intent = new Intent(this, LoginActivity.class);
        } else if (prefManager.getIsRollEnter() && !prefManager.getIsGoalEnter()) {
            intent = new Intent(this, FragmentsActivity.class).putExtra("fragment", FragmentsAdapter.INTRO_USER_GOAL);
        } else {
            intent = new Intent(this, MainActivity.class);
        }
        startActivity(intent);
        finish();
    }

    private boolean isInternetAvailable() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        Network network = cm == null ? null : cm.getActiveNetwork();
        NetworkCapabilities capabilities = network == null ? null : cm.getNetworkCapabilities(network);
        return capabilities != null && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
    }
}
