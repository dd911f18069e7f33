/*
 * Holds the paging state and the scroll and refresh wiring for the classroom lists. Subclasses
 * supply the adapter and loadPage, and call onPageLoaded when a page arrives. setupPagination
 * needs recyclerView, swipeRefreshLayout and the adapter to be set first.
 */
package com.quaralia.app.fragment.organization.premium_feature.classroom.student;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public abstract class BasePaginationFragment extends Fragment {

    protected RecyclerView recyclerView;
    protected SwipeRefreshLayout swipeRefreshLayout;

    protected LinearLayout noDataContainer;

    /**
     * Page numbers start at 1. This always holds the next page to request.
     */
    protected int currentPage = 1;
    protected final int PAGE_SIZE = 10;

    protected boolean isLoading = false;
    protected boolean isLastPage = false;

    protected abstract RecyclerView.Adapter<?> getAdapter();

    protected abstract void loadPage(int page);

    protected void setupPagination() {

        recyclerView.setAdapter(getAdapter());

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(@NonNull RecyclerView rv, int dx, int dy) {

                LinearLayoutManager lm =
                        (LinearLayoutManager) rv.getLayoutManager();

                if (lm == null) return;

                int visibleCount = lm.getChildCount();
                int totalCount = lm.getItemCount();
                int firstVisible = lm.findFirstVisibleItemPosition();

                // Fires when the last item comes into view. For example, with 10 items, 6 children
                // on screen and first visible position 4, 6 + 4 >= 10, so currentPage is
                // requested.
                if (!isLoading && !isLastPage &&
                        (visibleCount + firstVisible) >= totalCount) {

                    loadPage(currentPage);
                }
            }
        });

        swipeRefreshLayout.setOnRefreshListener(() -> {
            // Going back to page 1 clears isLastPage, so a list that had reached its end can fetch
            // again. isLoading is left as it is.
            resetPagination();
            loadPage(currentPage);
        });
    }

    protected void resetPagination() {
        currentPage = 1;
        isLastPage = false;
    }

    protected void onPageLoaded(int loadedCount) {

        // ✅ Stop refresh indicator here
        swipeRefreshLayout.setRefreshing(false);

        // ✅ Stop pagination loading state
        isLoading = false;

        // A page shorter than PAGE_SIZE ends paging. For example, 7 items (or 0) sets isLastPage,
        // while exactly 10 moves currentPage from 1 to 2.
        if (loadedCount < PAGE_SIZE) {
            isLastPage = true;
        } else {
            currentPage++;
        }

    }

}
