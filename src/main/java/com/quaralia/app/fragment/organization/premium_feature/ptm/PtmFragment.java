/*
 * Lists parent-teacher meetings in one RecyclerView with two tabs, upcoming and complete. fetchPtm
 * fills both lists with five fixed entries each and shows the upcoming one. After that the tab
 * buttons only restyle themselves and hand the matching list to adapter.updateList, so switching
 * tabs never reloads anything.
 */
package com.quaralia.app.fragment.organization.premium_feature.ptm;

import android.content.res.ColorStateList;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;
import com.quaralia.app.R;
import com.quaralia.app.adapter.PtmAdapter;
import com.quaralia.app.model.PtmModel;

import java.util.ArrayList;
import java.util.List;

public class PtmFragment extends Fragment {

    MaterialButton upcomingBtn, completeBtn;
    RecyclerView ptmRecycler;
    PtmAdapter adapter;
    /**
     * Both lists are filled once per view by fetchPtm and reused by every tab click.
     */
    List<PtmModel> upcomingList = new ArrayList<>();
    List<PtmModel> completeList = new ArrayList<>();

    public PtmFragment() {

    }


    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState) {

        View view = inflater.inflate(
                R.layout.fragment_ptm,
                container,
                false
        );

        view.findViewById(R.id.backBtn)
                .setOnClickListener(v -> requireActivity().finish());
        upcomingBtn = view.findViewById(R.id.upcomingBtn);
        completeBtn = view.findViewById(R.id.completeBtn);
        ptmRecycler = view.findViewById(R.id.ptmRecycler);

        // New lists are made on each view creation, so a recreated view does not keep the list
        // objects of an earlier one.
        upcomingList = new ArrayList<>();
        completeList = new ArrayList<>();
        // The adapter starts empty, and fetchPtm gives it rows a moment later.
        adapter = new PtmAdapter(requireContext(), new ArrayList<>());

        ptmRecycler.setLayoutManager(new LinearLayoutManager(requireContext()));
        ptmRecycler.setAdapter(adapter);

        // fetchPtm must run after the adapter is created, because it ends by calling
        // adapter.updateList. selectUpcomingUI then styles the tab that matches the list it
        // showed.
        fetchPtm();
        selectUpcomingUI();
        upcomingBtn.setOnClickListener(v -> {
            selectUpcomingUI();
            adapter.updateList(upcomingList);
        });

        completeBtn.setOnClickListener(v -> {
            selectCompleteUI();
            adapter.updateList(completeList);
        });

        return view;
    }

    /**
     * Marks the upcoming tab as active with the blue tint and gives the complete tab the card
     * tint; selectCompleteUI swaps the two.
     */
    private void selectUpcomingUI() {
        upcomingBtn.setBackgroundTintList(
                ColorStateList.valueOf(getResources().getColor(R.color.blue)));

        completeBtn.setBackgroundTintList(
                ColorStateList.valueOf(getResources().getColor(R.color.cardColor)));
    }

    private void selectCompleteUI() {
        completeBtn.setBackgroundTintList(
                ColorStateList.valueOf(getResources().getColor(R.color.blue)));

        upcomingBtn.setBackgroundTintList(
                ColorStateList.valueOf(getResources().getColor(R.color.cardColor)));
    }

    private void fetchPtm() {
        // Clearing first keeps a second call from adding every entry twice.
        upcomingList.clear();
        completeList.clear();

        // Upcoming
        upcomingList.add(new PtmModel(1, "Class 10A PTM", "upcoming", "12 Feb 2026", "7:30 AM", "Room 101", 1));
        upcomingList.add(new PtmModel(2, "Nursery PTM", "upcoming", "14 Feb 2026", "9:00 AM", "Hall 1", 1));
        upcomingList.add(new PtmModel(3, "Science Discussion", "upcoming", "15 Feb 2026", "10:00 AM", "Lab 2", 1));
        upcomingList.add(new PtmModel(4, "Commerce Meet", "upcoming", "16 Feb 2026", "11:30 AM", "Room 203", 1));
        upcomingList.add(new PtmModel(5, "Class 8 Review", "upcoming", "18 Feb 2026", "8:00 AM", "Room 105", 1));

        // Complete
        completeList.add(new PtmModel(6, "Annual Result Meet", "complete", "10 Jan 2026", "9:30 AM", "Main Hall", 2));
        completeList.add(new PtmModel(7, "Board Exam PTM", "complete", "15 Jan 2026", "12:00 PM", "Conference Hall", 2));
        completeList.add(new PtmModel(8, "Sports Review", "complete", "20 Jan 2026", "10:30 AM", "Ground Office", 2));
        completeList.add(new PtmModel(9, "Weak Students Meet", "complete", "25 Jan 2026", "1:30 PM", "Room 110", 2));
        completeList.add(new PtmModel(10, "Career Guidance", "complete", "30 Jan 2026", "8:45 AM", "Room 305", 2));

        // The upcoming tab is shown first, matching the styling set in onCreateView.
        adapter.updateList(upcomingList);
    }
}
