/*
 * Shows an offline screen whose retry button checks the active network through
 * ConnectivityManager. When a network with internet capability exists, it starts MainActivity and
 * finishes the host activity; otherwise it shows a toast and stays.
 */
package com.quaralia.app.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.quaralia.app.R;
import com.quaralia.app.activity.MainActivity;

public class OfflineFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_offline, container, false);

        view.findViewById(R.id.retryBtn).setOnClickListener(v -> {
            // On success, MainActivity is started before the host is finished, so pressing back
            // does not return to this offline screen.
            if (isInternetAvailable(requireContext())) {
                startActivity(new Intent(getActivity(), MainActivity.class));
                Toast.makeText(getActivity(), "Internet connected.", Toast.LENGTH_SHORT).show();
                requireActivity().finish();
            }else {
                Toast.makeText(requireContext(), "Still no internet access ❌", Toast.LENGTH_SHORT).show();
            }
        });

        return view;
    }

    /**
     * Returns true only when a connectivity service exists, there is an active network and that
     * network's capabilities include INTERNET; each null along the way returns false.
     */
    private boolean isInternetAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) return false;

        Network network = cm.getActiveNetwork();
        if (network == null) return false;

        NetworkCapabilities capabilities = cm.getNetworkCapabilities(network);
        return capabilities != null &&
                capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
    }
}
