/*
 * Sets up the shared classroom list for announcements. It hands BaseClassroomFragment the room
 * type ANNOUNCEMENT, API type "2", the layout and the view ids, so the base class can fetch, store
 * and show the items. It also wires a back button.
 */
package com.quaralia.app.fragment.organization.premium_feature.classroom.student;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.quaralia.app.R;

public class AnnouncementFragment extends BaseClassroomFragment {

    @Override
    protected String getRoomType() {
        return "ANNOUNCEMENT";
    }

    @Override
    protected String getApiType() {
        // Sent as the request's type parameter. With room type ANNOUNCEMENT, "2" makes the parser
        // label rows ANNOUNCEMENT, while "1" would label them NOTICE.
        return "2";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_announcement;
    }

    @Override
    protected int getRecyclerViewId() {
        return R.id.announcementRecycler;
    }

    @Override
    protected int getSwipeRefreshId() {
        return R.id.swipeRefreshLayout;
    }

    @Override
    protected int getNoDataId() {
        return R.id.noDataContainer;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The layout must contain backBtn, or findViewById returns null and this call throws. A
        // click goes through the activity's back dispatcher, just like a system back press.
        view.findViewById(R.id.backBtn)
                .setOnClickListener(v -> requireActivity()
                        .getOnBackPressedDispatcher()
                        .onBackPressed());
    }
}
