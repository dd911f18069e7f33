/*
 * Inflates the transport layout and wires only its back button, which finishes the whole hosting
 * activity instead of popping a fragment.
 */
package com.quaralia.app.fragment.organization.premium_feature.transport;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.quaralia.app.R;

/**
 * The transport screen; it has no content yet.
 */
public class TransportFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_transport, container, false);
        // requireActivity is resolved when the click happens, so it throws only if the fragment
        // has been detached by then.
        view.findViewById(R.id.backBtn).setOnClickListener(v -> requireActivity().finish());
        return view;
    }
}
