/*
 * Shows the layout of the empty 360° view screen, whose back button closes the hosting activity.
 */
package com.quaralia.app.fragment.organization.premium_feature;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.quaralia.app.R;

/**
 * The 360° view screen; it has no content yet.
 */
public class VRFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_v_r, container, false);
        // Back ends the hosting activity rather than removing the fragment.
        view.findViewById(R.id.backBtn).setOnClickListener(v -> requireActivity().finish());
        return view;
    }
}
