/*
 * Sets up the lecture screen's back button and four filter buttons that act as a single-choice
 * group, with All selected when the view is created.
 */
package com.quaralia.app.fragment.organization.premium_feature;

import android.content.res.ColorStateList;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.google.android.material.button.MaterialButton;
import com.quaralia.app.R;

public class LectureFragment extends Fragment {


    MaterialButton btnAll,btnMyClass,btnFree,btnPaid;
    public LectureFragment() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_lecture, container, false);
        view.findViewById(R.id.backBtn).setOnClickListener(view1 -> {
            requireActivity().finish();
        });
        btnAll = view.findViewById(R.id.btnAll);
        btnMyClass = view.findViewById(R.id.btnMyClass);
        btnFree = view.findViewById(R.id.btnFree);
        btnPaid = view.findViewById(R.id.btnPaid);

        // The listener captures this array, which fixes the four buttons that take part in the
        // group.
        MaterialButton[] buttons = {btnAll, btnMyClass, btnFree, btnPaid};

        // Every button is first painted in the unselected colors and then the clicked one gets the
        // selected colors, so exactly one button looks selected after any click.
        View.OnClickListener selectListener = v -> {
            for (MaterialButton btn : buttons) {
                btn.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.primaryDark))); // unselected color
                btn.setTextColor(getResources().getColor(R.color.txtColorLight));
                btn.setStrokeColor(ColorStateList.valueOf(getResources().getColor(R.color.cardBorderColor)));
            }
            MaterialButton selected = (MaterialButton) v;
            selected.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.blue))); // selected color
            selected.setTextColor(getResources().getColor(R.color.white));
            selected.setStrokeColor(ColorStateList.valueOf(getResources().getColor(R.color.blue)));
        };

        btnAll.setOnClickListener(selectListener);
        btnMyClass.setOnClickListener(selectListener);
        btnFree.setOnClickListener(selectListener);
        btnPaid.setOnClickListener(selectListener);

        // performClick runs the same listener, so All has the selected look before the view is
        // returned.
        btnAll.performClick();

        return view;
    }
}
