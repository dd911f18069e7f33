/*
 * Loads the course list from the server page by page and shows it as a stack of sections, each
 * grouping several course items under one layout style. fetchCourseList posts the page number and
 * a size of 20, then parses the records into sections appended to the list behind the adapter. The
 * scroll listener calls it for the next page when the user nears the bottom. currentPage,
 * isLoading and isLastPage are shared between that listener and the request callbacks, and keep
 * fetches from overlapping or running past the end. Tapping a course opens a screen chosen by its
 * type, and destroying the view cancels any request in flight.
 */
package com.quaralia.app.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.quaralia.app.R;
import com.quaralia.app.activity.course.CourseDetailsActivity;
import com.quaralia.app.activity.course.SubjectDetailsActivity;
import com.quaralia.app.adapter.course.ChildCourseSectionModel;
import com.quaralia.app.adapter.course.ParentCourseSectionAdapter;
import com.quaralia.app.adapter.course.ParentCourseSectionModel;
import com.quaralia.app.data.local.pref.PrefManager;
import com.quaralia.app.dialog.DialogLoading;
import com.quaralia.app.services.UrlEndPoints;
import com.quaralia.app.services.volley.ApiClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class BatchFragment extends Fragment {
    LinearLayoutManager layoutManager;
    DialogLoading dialogLoading;
    RecyclerView courseRecycler;
    List<ParentCourseSectionModel> parentSectionModelList;
    ParentCourseSectionAdapter parentSectionAdapter;
    PrefManager prefManager;
    /**
     * Last page that returned records; the next scroll fetch asks for the one after it.
     */
    private int currentPage = 1;
    /**
     * True from the moment a request is queued until its response or error arrives, so a second
     * fetch is refused meanwhile.
     */
    private boolean isLoading = false;
    /**
     * Set once a page comes back short, empty, unreadable or failed; it stops further scroll
     * fetches until onCreateView resets it.
     */
    private boolean isLastPage = false;
    private final int pageSize = 20; // Should match the limit sent to the API

    private static final String TAG_PAGINATION_FETCH_BATCH = "PAGINATION_FETCH_BATCH";
    private static final String TAG_PAGINATION_SCROLL_BATCH = "PAGINATION_SCROLL_BATCH";


    public BatchFragment() {
        // Required empty public constructor
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_batch, container, false);
        prefManager = new PrefManager(requireContext());

        dialogLoading = new DialogLoading(getActivity());
        courseRecycler = view.findViewById(R.id.courseRecycler);

        // Initialize Section Model List
        parentSectionModelList = new ArrayList<>();

        // Type 1 items open course details, with HIDE_BUY_BTN added when already bought. Every
        // other type, including the 0 that a missing field parses to, opens subject details. Both
        // screens receive the course id.
        parentSectionAdapter = new ParentCourseSectionAdapter(getContext(), parentSectionModelList, courseSectionModel -> {
            if (courseSectionModel.getCourseType() == 1) { // Batch Type
                Intent intent = new Intent(getContext(), CourseDetailsActivity.class);
                intent.putExtra("COURSE_ID", courseSectionModel.getCourseId());

                if (courseSectionModel.getIsPurchased() == 1) { // Already Purchased
                    intent.putExtra("PURCHASE_ACTIVITY", "HIDE_BUY_BTN");
                }
                startActivity(intent);
            } else { // Subject Type
                Intent intent = new Intent(getContext(), SubjectDetailsActivity.class);
                intent.putExtra("COURSE_ID", courseSectionModel.getCourseId());
                startActivity(intent);
            }
        });

        // Initialize layoutManager as a class member
        layoutManager = new LinearLayoutManager(getContext());
        courseRecycler.setLayoutManager(layoutManager);
        courseRecycler.setAdapter(parentSectionAdapter);

        courseRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (dy > 0) { // Only check for scrolling down
                    int visibleItemCount = layoutManager.getChildCount();
                    int totalItemCount = layoutManager.getItemCount();
                    int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();

                    Log.d(TAG_PAGINATION_SCROLL_BATCH, String.format("onScrolled: dy=%d, isLoading=%b, isLastPage=%b, VItems=%d, TItems=%d, FVisiblePos=%d", dy, isLoading, isLastPage, visibleItemCount, totalItemCount, firstVisibleItemPosition));

                    if (!isLoading && !isLastPage) {
                        // Counts are sections, not courses. With 6 sections, 3 visible and the
                        // first visible at position 2, 3 + 2 = 5 meets 6 - 1, so the next page
                        // loads one section before the end. An empty list or no visible position
                        // never triggers a load.
                        if ((visibleItemCount + firstVisibleItemPosition) >= totalItemCount - 1 && // -1 to trigger load when near the end
                                firstVisibleItemPosition >= 0 && 
                                totalItemCount > 0) {
                            Log.d(TAG_PAGINATION_SCROLL_BATCH, "Scroll Listener: Conditions Met. Loading page " + (currentPage + 1));
                            fetchCourseList(currentPage + 1);
                        }
                    } else {
                        if (isLoading) Log.d(TAG_PAGINATION_SCROLL_BATCH, "Scroll Listener: Already loading.");
                        if (isLastPage) Log.d(TAG_PAGINATION_SCROLL_BATCH, "Scroll Listener: Is last page.");
                    }
                }
            }
        });

        // --- Reset pagination state before initial fetch --- 
        currentPage = 1;
        // A fragment whose view is rebuilt keeps these fields, so a leftover loading or last-page
        // flag would otherwise block this first fetch.
        isLastPage = false;
        isLoading = false;

        // Initial fetch for first page
        fetchCourseList(1);

        return view;
    }

    public void fetchCourseList(final int pageToFetch) {
        if (isLoading) {
            Log.d(TAG_PAGINATION_FETCH_BATCH, "Already loading, skipping fetch for page " + pageToFetch);
            return;
        }
        // Also, check if we are trying to fetch beyond the known last page
        if (isLastPage && pageToFetch > currentPage && currentPage > 1) {
            Log.d(TAG_PAGINATION_FETCH_BATCH, "Last page " + currentPage + " reached, no more fetch for page " + pageToFetch);
            return;
        }

        Log.d(TAG_PAGINATION_FETCH_BATCH, "Fetching data for page: " + pageToFetch);
        // The flag is raised before the request is queued, so a scroll during the wait cannot
        // start a second fetch.
        isLoading = true;
        dialogLoading.show();
        dialogLoading.setDialogCancelable(true);

        // Page 1 starts from an empty list; the adapter hears of the change only when the response
        // or error arrives.
        if (pageToFetch == 1) {
            parentSectionModelList.clear(); // Clear list for the first page load
        }

        RequestQueue requestQueue = ApiClient.queue(requireContext());

        StringRequest stringRequest = new StringRequest(Request.Method.POST, UrlEndPoints.COURSE_LIST_URL, response -> {
            Log.d("TAG_" + TAG_PAGINATION_FETCH_BATCH, response);
            // The flag is cleared before parsing, so a parse failure below does not leave fetching
            // blocked.
            isLoading = false;
            if (dialogLoading.isShowing()) {
                dialogLoading.dismiss();
            }

            try {
                JSONObject mainObject = new JSONObject(response);
                JSONObject dataObject = mainObject.getJSONObject("data");
                // The data object itself is required: without it getJSONObject throws and the
                // catch below ends paging.
                JSONArray recordArray = dataObject.optJSONArray("record"); // Use optJSONArray to avoid JSONException if key is missing

                // An empty page leaves currentPage as it was and ends paging; on page 1 the
                // cleared list is shown as empty.
                if (recordArray == null || recordArray.length() == 0) {
                    isLastPage = true; // No more records, this is the last page
                    Log.d(TAG_PAGINATION_FETCH_BATCH, "No records found for page " + pageToFetch + ". Setting isLastPage=true.");
                    if (pageToFetch == 1) {
                        Toast.makeText(getContext(), "No courses found!", Toast.LENGTH_SHORT).show();
                    }
                    // If it was page 1, and no records, the adapter should show empty
                    // If it was a subsequent page, existing list remains
                    if (pageToFetch == 1 || parentSectionAdapter.getItemCount() == 0) {
                         parentSectionAdapter.notifyDataSetChanged(); // Show empty or existing data
                    }
                    return;
                }

                currentPage = pageToFetch; // Successfully fetched this page

                // A page shorter than pageSize is the last page
                if (recordArray.length() < pageSize) {
                    isLastPage = true;
                    Log.d(TAG_PAGINATION_FETCH_BATCH, "Fetched " + recordArray.length() + " items (less than pageSize " + pageSize + "). Setting isLastPage=true.");
                } else {
                    isLastPage = false; // More pages might exist
                }

                List<ChildCourseSectionModel> newChildSectionModelList = new ArrayList<>();
                // Counts the sections built so far; it selects the layout pattern of the next one
                int patternIndex = 0;

                for (int i = 0; i < recordArray.length(); i++) {
                    JSONObject dataJsonObject = recordArray.getJSONObject(i);
                    // Items headed for an even-numbered section get HALF_CARD_2 and those for an
                    // odd-numbered one FULL_CARD, matching the section types chosen below.
                    int childLayout = (patternIndex % 2 == 1) ? ChildCourseSectionModel.FULL_CARD : ChildCourseSectionModel.HALF_CARD_2;

                    // Missing fields fall back to empty strings or 0.
                    ChildCourseSectionModel courseSectionModel = new ChildCourseSectionModel(
                            dataJsonObject.optString("id", ""),
                            dataJsonObject.optString("name", ""),
                            dataJsonObject.optString("description", ""),
                            dataJsonObject.optInt("type", 0),
                            dataJsonObject.optString("price", ""),
                            dataJsonObject.optString("discount_price", ""),
                            dataJsonObject.optString("image", ""),
                            dataJsonObject.optInt("is_purchased", 0),
                            childLayout
                    );

                    newChildSectionModelList.add(courseSectionModel);

                    // Sections alternate: at an even index four items close a STAGGERED_2 section,
                    // at an odd index three close a VERTICAL_LAYOUT one. With 20 records, items
                    // 1-4, 8-11 and 15-18 form staggered sections, 5-7 and 12-14 vertical ones,
                    // and 19-20 are left over with patternIndex at 5.
                    int pattern = patternIndex % 2;
                    if (pattern == 0) {

                        Log.e("PATTERN_TYPE", "Pattern straggred type: " + pattern);
                        if (newChildSectionModelList.size() == 4) {
                            // The copy is needed because the working list is cleared right after;
                            // section titles keep counting on from the sections of earlier pages.
                            ParentCourseSectionModel sectionModel = new ParentCourseSectionModel(ParentCourseSectionModel.STAGGERED_2, "College Section " + (parentSectionModelList.size() + 1), new ArrayList<>(newChildSectionModelList));
                            parentSectionModelList.add(sectionModel);
                            Log.d("DEBUG_FETCH", "Added STAGGERED_2 section with size: " + newChildSectionModelList.size());
                            newChildSectionModelList.clear();
                            patternIndex++;
                        }
                    }

                    else if (pattern == 1) {
                        Log.e("PATTERN_TYPE", "Pattern vertical type: " + pattern);
                        if (newChildSectionModelList.size() >= 3) {
                            ParentCourseSectionModel sectionModel = new ParentCourseSectionModel(ParentCourseSectionModel.VERTICAL_LAYOUT, "College Section " + (parentSectionModelList.size() + 1), new ArrayList<>(newChildSectionModelList));
                            parentSectionModelList.add(sectionModel);
                            Log.d("DEBUG_FETCH", "Added VERTICAL_LAYOUT section with size: " + newChildSectionModelList.size());
                            newChildSectionModelList.clear();
                            patternIndex++;
                        }
                    }

                    else {
                        Log.e("PATTERN_TYPE", "Pattern horizontal type: " + pattern);
                        if (newChildSectionModelList.size() == 5) {
                            ParentCourseSectionModel sectionModel = new ParentCourseSectionModel(ParentCourseSectionModel.HORIZONTAL_SCROLL, "College Section " + (parentSectionModelList.size() + 1), new ArrayList<>(newChildSectionModelList));
                            parentSectionModelList.add(sectionModel);
                            Log.d("DEBUG_FETCH", "Added HORIZONTAL_SCROLL section with size: " + newChildSectionModelList.size());
                            newChildSectionModelList.clear();
                            patternIndex++;
                        }
                    }


                }

                // Leftovers take a type chosen by patternIndex modulo 3: in the 20-record case 5 %
                // 3 is 2, so the last two items form a HORIZONTAL_SCROLL section. patternIndex
                // starts at 0 on every page, so each page opens with a staggered section.
                if (!newChildSectionModelList.isEmpty()) { // Add any remaining items as a partial section
                    int patternType = (patternIndex % 3 == 0)
                            ? (newChildSectionModelList.size() >= 5 ? ParentCourseSectionModel.STAGGERED_2 : ParentCourseSectionModel.VERTICAL_LAYOUT)
                            : ParentCourseSectionModel.HORIZONTAL_SCROLL;
                    ParentCourseSectionModel sectionModel = new ParentCourseSectionModel(patternType, "College Section " + (parentSectionModelList.size() + 1), new ArrayList<>(newChildSectionModelList));
                    parentSectionModelList.add(sectionModel);
                    Log.d("DEBUG_FETCH", "Added leftover section type: " + patternType + " with size: " + newChildSectionModelList.size());
                }

                // Notify adapter about the new items
                parentSectionAdapter.notifyDataSetChanged();

            } catch (Exception e) {
                // Sections added before the failure stay in the list, and paging ends.
                Log.e(TAG_PAGINATION_FETCH_BATCH, "Error parsing response for page " + pageToFetch, e);
                Toast.makeText(getContext(), "Error processing data.", Toast.LENGTH_SHORT).show();
                isLastPage = true; // Assume end of pages or error, to be safe and stop trying.
                if (pageToFetch == 1) parentSectionAdapter.notifyDataSetChanged(); // Ensure UI updates if first load fails
            }
        }, error -> {
            // A network error also ends paging until onCreateView resets the state, and only a
            // failed first page refreshes the list.
            Log.e(TAG_PAGINATION_FETCH_BATCH, "Volley error for page " + pageToFetch, error);
            isLoading = false;
            if (dialogLoading.isShowing()) {
                dialogLoading.dismiss();
            }
            Toast.makeText(getContext(), "Network error. Please try again.", Toast.LENGTH_LONG).show();
            isLastPage = true; // Assume end of pages or error, to be safe.
             if (pageToFetch == 1) parentSectionAdapter.notifyDataSetChanged(); // Ensure UI updates if first load fails
        }) {
            @Override
            protected Map<String, String> getParams() {
                // Sent as form fields; limit carries pageSize, so the short-page test above marks
                // the real end.
                Map<String, String> params = new HashMap<>();
                params.put("page", String.valueOf(pageToFetch));
                params.put("limit", String.valueOf(pageSize)); // Send pageSize to API
                Log.d(TAG_PAGINATION_FETCH_BATCH, "API Params: " + params.toString());
                return params;
            }

            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> header = new HashMap<>();
                // The token is read from PrefManager each time the request builds its headers.
                header.put("Authorization", "Bearer " + prefManager.getUserTokenId());
                header.put("Content-Type", "application/x-www-form-urlencoded");
                return header;
            }
        };

        // 10 second timeout
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(10000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        // The fragment itself is the tag, so onDestroyView can cancel this request by it.
        stringRequest.setTag(this);
        requestQueue.add(stringRequest);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // An answer still on its way is dropped with the view it would fill; a new view fetches
        // again.
        ApiClient.queue(requireContext()).cancelAll(this);
    }
}
