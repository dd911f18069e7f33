/*
 * Supplies the two pages of a course details pager: position 0 is the description and every other
 * position the subject list, each fragment receiving the course ID as its COURSE_ID argument.
 */
package com.quaralia.app.adapter;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.quaralia.app.fragment.course_details.CourseDescriptionFragment;
import com.quaralia.app.fragment.course_details.CourseSubjectFragment;

public class CoursePagerAdapter extends FragmentStateAdapter {
    private final String courseId;
    public CoursePagerAdapter(@NonNull FragmentActivity fragmentActivity, String courseId) {
        super(fragmentActivity);
        this.courseId = courseId;
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        Fragment fragment;
        if (position == 0) {
            fragment = new CourseDescriptionFragment();
        } else {
            fragment = new CourseSubjectFragment();
        }

        // Arguments go in a fresh Bundle per fragment, so FragmentStateAdapter can recreate a page
        // later with the same course ID.
        Bundle bundle = new Bundle();
        bundle.putString("COURSE_ID",courseId);
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public int getItemCount() {
        // Fixed at two to match the branches in createFragment.
        return 2;
    }
}
