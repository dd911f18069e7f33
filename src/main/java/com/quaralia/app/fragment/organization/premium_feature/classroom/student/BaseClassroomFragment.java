/*
 * Runs one classroom list screen on top of the paging state in BasePaginationFragment.
 * onViewCreated finds the views through the subclass ids, starts watching the local rows for the
 * current class and room type, and requests page one. Each successful fetch is saved locally and
 * then advances the paging state. The observer, not the fetch callback, is what refreshes the
 * adapter. On every list change it shows the empty view or the list, and scrolls to the top when a
 * new first item arrives.
 */
package com.quaralia.app.fragment.organization.premium_feature.classroom.student;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quaralia.app.adapter.classroom.ClassroomAdapter;
import com.quaralia.app.data.local.pref.PrefManager;
import com.quaralia.app.room_db.ClassroomEntity;
import com.quaralia.app.room_db.ClassroomRepository;

import java.util.List;

public abstract class BaseClassroomFragment extends BasePaginationFragment {

    protected ClassroomAdapter adapter;
    protected ClassroomRepository repository;
    protected PrefManager prefManager;

    protected abstract String getRoomType();

    protected abstract String getApiType();

    protected abstract int getLayoutId();

    protected abstract int getRecyclerViewId();

    protected abstract int getSwipeRefreshId();

    protected abstract int getNoDataId();

    /**
     * Id of the first row the last time the observer ran. Null means no non-empty list has been
     * shown yet, which forces an instant jump to the top.
     */
    private Integer lastTopId = null;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment machinery attaches the returned view itself.
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {

        // Subclasses call super first, so these fields and views exist before their own setup
        // runs.
        prefManager = new PrefManager(requireContext());
        repository = new ClassroomRepository(requireContext());

        // These views must be assigned before observeRoom and setupPagination, because the
        // observer and the scroll listener both use them.
        recyclerView = view.findViewById(getRecyclerViewId());
        swipeRefreshLayout = view.findViewById(getSwipeRefreshId());
        noDataContainer = view.findViewById(getNoDataId());

        recyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
        // The adapter has to exist before setupPagination, which installs whatever getAdapter
        // returns.
        adapter = new ClassroomAdapter(requireContext(), false);

        // The observer is registered before the first fetch, so rows saved by loadPage reach the
        // screen through it.
        observeRoom();
        setupPagination();
        loadPage(currentPage);
    }


    private void observeRoom() {

        // The class id is turned into a string to form the key, the same way ClassroomApiClient
        // stores it on each entity.
        repository.getItems(getRoomType(), prefManager.getClassId() + "")
                .observe(getViewLifecycleOwner(), list -> {

                    // A null list is ignored, which leaves the previous rows and the empty-view
                    // state as they were.
                    if (list == null) return;

                    adapter.updateList(list);

                    if (list.isEmpty()) {
                        noDataContainer.setVisibility(View.VISIBLE);
                        return;
                    }

                    noDataContainer.setVisibility(View.GONE);
                    int topId = list.get(0).id;

                    LinearLayoutManager lm =
                            (LinearLayoutManager) recyclerView.getLayoutManager();

                    boolean atTop = false;
                    if (lm != null) {
                        // Positions 0 and 1 both count as at the top. For example, if lastTopId is
                        // 40, a new list starts with id 41 and the first visible position is 1,
                        // the list smooth-scrolls to 0. At position 5 it stays where the user is.
                        atTop = lm.findFirstVisibleItemPosition() <= 1;
                    }
                    if (lastTopId == null) {
                        recyclerView.scrollToPosition(0); // first load
                    } else if (topId != lastTopId && atTop) {
                        recyclerView.smoothScrollToPosition(0); // new item
                    }
                    lastTopId = topId;
                });
    }

    @Override
    protected void loadPage(int page) {

        // Keeps two requests from overlapping and stops asking once a short page has marked the
        // end. This guard also covers the scroll listener and pull-to-refresh.
        if (isLoading || isLastPage) return;

        isLoading = true;

        ClassroomApiClient.fetchClassroomItems(
                requireContext(),
                getApiType(),
                getRoomType(),
                page,
                PAGE_SIZE,
                prefManager,
                new ClassroomApiClient.ClassroomCallback() {

                    // The rows are saved before onPageLoaded, so the page counter advances only
                    // after a successful parse. The screen updates through the observer.
                    @Override
                    public void onSuccess(List<ClassroomEntity> list) {

                        // ✅ Save to Room
                        repository.saveItems(list);

                        // ✅ Move to next page
                        onPageLoaded(list.size());
                    }

                    // Failures leave currentPage and isLastPage unchanged, so the next scroll or
                    // refresh retries the same page.
                    @Override
                    public void onError(String error) {

                        // ✅ Stop loading state
                        isLoading = false;

                        // ✅ Hide refresh indicator
                        swipeRefreshLayout.setRefreshing(false);

                    }
                }
        );
    }


    @Override
    protected RecyclerView.Adapter<?> getAdapter() {
        return adapter;
    }
}
