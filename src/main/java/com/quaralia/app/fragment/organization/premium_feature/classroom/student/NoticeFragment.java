/*
 * Sets up the shared classroom list for notices. It hands BaseClassroomFragment the room type
 * NOTICE, API type "1", the layout and the view ids, and it also wires a back button. NOTICE sends
 * requests to the notice endpoint.
 */
package com.quaralia.app.fragment.organization.premium_feature.classroom.student;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.quaralia.app.R;

public class NoticeFragment extends BaseClassroomFragment {

    @Override
    protected String getRoomType() {
        return "NOTICE";
    }

    @Override
    protected String getApiType() {
        // Sent as the request's type parameter. With room type NOTICE, "1" makes the parser label
        // rows NOTICE, while any other value labels them ANNOUNCEMENT.
        return "1";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_notice;
    }

    @Override
    protected int getRecyclerViewId() {
        return R.id.noticeRecycler;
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

        // The layout must contain backBtn, or this call throws. A click goes through the
        // activity's back dispatcher.
        view.findViewById(R.id.backBtn)
                .setOnClickListener(v -> requireActivity()
                        .getOnBackPressedDispatcher()
                        .onBackPressed());
    }
}
