/*
 * Builds a coaching listing screen with three data sources: an auto-cycling image slider, a list
 * fetched with the saved coordinates and a fixed radius, and, when launched with a search-dialog
 * extra, a paged search list grouped into sections. onCreate reads the intent extras into
 * searchType, searchRadius and searchPincode, wires the search RecyclerView with a scroll listener
 * that asks for the next page, and starts the slider and list requests. Each request is a
 * form-encoded Volley POST that carries a bearer token from PrefManager and fills a shared list
 * before notifying its adapter. The pagination fields currentPage, isLoading and isLastPage are
 * read and written by the scroll listener, the swipe-refresh handler and the search response
 * handlers, and the loading dialog is shared by both list requests.
 */
package com.quaralia.app.activity.coaching;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.quaralia.app.R;
import com.quaralia.app.activity.SearchActivity;
import com.quaralia.app.activity.college.OrganizationDetailsActivity;
import com.quaralia.app.adapter.CollegeListAdapter;
import com.quaralia.app.adapter.organizations.ChildSectionModel;
import com.quaralia.app.adapter.organizations.ParentSectionAdapter;
import com.quaralia.app.adapter.organizations.ParentSectionModel;
import com.quaralia.app.adapter.slider.SliderAdapter;
import com.quaralia.app.data.local.pref.PrefManager;
import com.quaralia.app.dialog.DialogLoading;
import com.quaralia.app.model.CollegeListModel;
import com.quaralia.app.model.SliderModel;
import com.quaralia.app.services.UrlEndPoints;
import com.quaralia.app.services.volley.ApiClient;
import com.smarteist.autoimageslider.IndicatorView.animation.type.IndicatorAnimationType;
import com.smarteist.autoimageslider.SliderAnimations;
import com.smarteist.autoimageslider.SliderView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;

public class CoachingActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coaching);

        // Two back buttons exist in the layout, and each simply closes the activity.
        findViewById(R.id.backBtn).setOnClickListener(v -> finish());
        findViewById(R.id.backBtn2).setOnClickListener(v -> finish());

        // These must exist before setSlider and the fetch methods run, because their handlers and
        // getHeaders use the dialog and the stored token.
        dialogLoading = new DialogLoading(this);
        prefManager = new PrefManager(this);

        setSlider();

        TextView setLocationTV = findViewById(R.id.setLocationTV);
        setLocationTV.setText(prefManager.getFullAddress());

        findViewById(R.id.search_bar).setOnClickListener(v -> {
            Intent intent = new Intent(CoachingActivity.this, SearchActivity.class);
            // The extra tells SearchActivity which kind of search to run.
            intent.putExtra("SEARCH_TYPE", "COACHING");
            startActivity(intent);
        });

        // Only the two known dialog values set searchType; a missing or unknown value leaves it
        // empty, which keeps the screen in home mode. getStringExtra returns null when an extra is
        // absent, which replaces the empty-string defaults of the radius and pincode fields.
        String dialogType = getIntent().getStringExtra("DIALOG_SEARCH_TYPE");
        searchRadius = getIntent().getStringExtra("DIALOG_SEARCH_KM");
        searchPincode = getIntent().getStringExtra("DIALOG_SEARCH_PINCODE");
        Log.d("DialogDebug", searchPincode+" : "+searchRadius);
        if (Objects.equals(dialogType, "DIALOG_SEARCH_BY_RANGE")) {
            searchType = SEARCH_TYPE_RANGE;
        } else if (Objects.equals(dialogType, "DIALOG_SEARCH_BY_PINCODE")) {
            searchType = SEARCH_TYPE_PINCODE;
        }

        coachingRecycler = findViewById(R.id.coachingRecycler);
        coachingSearchRecycler = findViewById(R.id.coachingSearchRecycler);
        swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);

        parentSectionModelList = new ArrayList<ParentSectionModel>();

        // Sections start empty and are appended by fetchCoachingList; tapping a child opens
        // OrganizationDetailsActivity with that child's id.
        parentSectionAdapter = new ParentSectionAdapter(this, parentSectionModelList, college -> {
            // Handle college click here
            Intent intent = new Intent(CoachingActivity.this, OrganizationDetailsActivity.class);
            intent.putExtra("COLLEGE_ID", college.getCollegeId());
            startActivity(intent);
        });

        coachingSearchRecycler.setLayoutManager(new LinearLayoutManager(this));
        coachingSearchRecycler.setAdapter(parentSectionAdapter);

        coachingSearchRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                LinearLayoutManager layoutManager =
                        (LinearLayoutManager) recyclerView.getLayoutManager();

                // getLayoutManager returns null if no manager is attached, so the cast result is
                // checked before use.
                if (layoutManager == null) return;

                int visibleItemCount = layoutManager.getChildCount();
                int totalItemCount   = layoutManager.getItemCount();
                int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();

                // Loads the next page once the last item is on screen. For example, with 10 items
                // loaded, 4 visible and the first visible at position 6, 6 + 4 = 10 >= 10 triggers
                // the request. isLoading stops repeat calls while a request is in flight,
                // isLastPage stops them after the final page, and firstVisibleItem >= 0 rules out
                // NO_POSITION (-1) on an empty list.
                if (!isLoading
                        && !isLastPage
                        && (visibleItemCount + firstVisibleItem) >= totalItemCount
                        && firstVisibleItem >= 0) {

                    // currentPage only advances when a response succeeds, so a failed page is
                    // requested again on the next qualifying scroll.
                    fetchCoachingList(currentPage + 1); // 🔥 HIT NEXT PAGE
                }
            }
        });



        // Search mode loads the first page and hides the home container; home mode hides the
        // search container instead. The nearby list is still fetched in both modes.
        if (!searchType.isEmpty()) {
            fetchCoachingList(currentPage);
            findViewById(R.id.collegeHomeContainer).setVisibility(View.GONE);
        } else {

            findViewById(R.id.searchContainer).setVisibility(View.GONE);
        }



        // Setup RefreshListener for Swipe-to-Refresh
        swipeRefreshLayout.setOnRefreshListener(() -> {


            // Sections are cleared first because fetchCoachingList only appends, so without this
            // the refreshed page 1 would be added after the old pages.
            parentSectionModelList.clear();
            parentSectionAdapter.notifyDataSetChanged();


            fetchRandomCoachingList();
            if (!searchType.isEmpty()) {
                // Pagination is reset before the fetch so the request asks for page 1 and the
                // scroll listener is allowed to load more again.
                currentPage = 1;
                isLastPage = false;
                fetchCoachingList(currentPage);
            }

            // The spinner is stopped at once; the response handlers also stop it if it is still
            // running.
            swipeRefreshLayout.setRefreshing(false);

        });

        fetchRandomCoachingList();

    }

    /**
     * Posts one page request and, on success, appends that page's records to
     * parentSectionModelList as new sections. isLoading is set before the request is queued so the
     * scroll listener cannot start a second request meanwhile, and the dialog cannot be cancelled
     * while the request runs.
     */
    void fetchCoachingList(int page) {

        dialogLoading.show();
        dialogLoading.setDialogCancelable(false);
        isLoading = true;

        RequestQueue queue = ApiClient.queue(this);
        StringRequest r = new StringRequest(Request.Method.POST, UrlEndPoints.COACHING_LIST_URL,
                response -> {
                    Log.d("Response_Debug", response);
                    try {
                        JSONObject root = new JSONObject(response);
                        JSONObject dataObj = root.getJSONObject("data");

                        // getInt and getJSONArray throw JSONException when a key is missing, which
                        // lands in the catch below.
                        int totalPage = dataObj.getInt("total_page");
                        int totalRecords = dataObj.getInt("total_data");
                        JSONArray records = dataObj.getJSONArray("records");

                        // An empty page ends paging, and the toast appears only when the very
                        // first page is empty, so running past the end of the results is silent.
                        if (totalRecords == 0 || records.length() == 0) {
                            // 🔥 EMPTY RESPONSE
                            if (page == 1) {
                                Toast.makeText(this, "No colleges found!", Toast.LENGTH_SHORT).show();
                            }
                            isLastPage = true;
                            isLoading = false;
                            dialogLoading.dismiss();
                            return;
                        }

                        List<ChildSectionModel> tempChildren = new ArrayList<>();
                        // Children are grouped in alternating slots: even slots take 4 HALF_CARD_2
                        // children as STAGGERED_2, and odd slots take 6 VERTICAL_CARD children as
                        // VERTICAL_LAYOUT. With 10 records, records 0-3 form a 4-item section and
                        // records 4-9 a 6-item section. sectionCount restarts at 0 for each page,
                        // so every page begins with a 4-item slot and leftovers are never merged
                        // into the next page.
                        int sectionCount = 0; // track how many sections already created

                        for (int i = 0; i < records.length(); i++) {
                            JSONObject obj = records.getJSONObject(i);

                            // Children placed in an odd-numbered, 6-item section get the vertical
                            // card; all others get the half card.
                            boolean isLarge = (sectionCount % 2 == 1); // every odd section = large

                            // The rating is a fixed string rather than a response field; a missing
                            // landmark becomes "N/A", and the other optional fields become empty
                            // strings.
                            ChildSectionModel child = new ChildSectionModel(
                                    obj.getString("id"),
                                    obj.getString("name"),
                                    obj.getString("location"),
                                    obj.optString("landmark", "N/A"),
                                    "4.8 Rating",
                                    obj.optString("distance", ""),
                                    obj.optString("image_url", ""),
                                    obj.optString("latitude", ""),
                                    obj.optString("longitude", ""),
                                    isLarge ? ChildSectionModel.VERTICAL_CARD : ChildSectionModel.HALF_CARD_2
                            );

                            tempChildren.add(child);

                            // if section filled properly , create section
                            if (sectionCount % 2 == 0 && tempChildren.size() == 4) {
                                // even index sections hold 4 items
                                ParentSectionModel parent = new ParentSectionModel(
                                        ParentSectionModel.STAGGERED_2,
                                        "College Section " + (parentSectionModelList.size() + 1),
                                        new ArrayList<>(tempChildren)
                                );

                                parentSectionModelList.add(parent);
                                tempChildren.clear();

                                sectionCount++;
                            }

                            // odd index sections hold 6 items
                            else if (sectionCount % 2 == 1 && tempChildren.size() == 6) {
                                ParentSectionModel parent = new ParentSectionModel(
                                        ParentSectionModel.VERTICAL_LAYOUT,
                                        "College Section " + (parentSectionModelList.size() + 1),
                                        new ArrayList<>(tempChildren)
                                );

                                parentSectionModelList.add(parent);
                                tempChildren.clear();

                                sectionCount++;
                            }
                        }

                        // Add leftover items at last (if any)
                        if (!tempChildren.isEmpty()) {
                            // Leftover children form a section with the view type of the slot they
                            // were filling. For example, 7 records give one 4-item section and one
                            // 3-item VERTICAL_LAYOUT section.
                            int type = sectionCount % 2 == 0 ? ParentSectionModel.STAGGERED_2 : ParentSectionModel.VERTICAL_LAYOUT;

                            ParentSectionModel parent = new ParentSectionModel(
                                    type,
                                    "College Section " + (parentSectionModelList.size() + 1),
                                    new ArrayList<>(tempChildren)
                            );
                            parentSectionModelList.add(parent);
                        }

                        Log.d("COLLEGE_DATA_RESPONSE", response);
                        // notifyDataSetChanged rebinds every section, not just the ones appended
                        // for this page.
                        parentSectionAdapter.notifyDataSetChanged();

                        // UPDATE STATE
                        this.currentPage = page;
                        isLoading = false;

                        // For example, with total_page 3, loading page 3 sets isLastPage and the
                        // scroll listener stops asking for pages.
                        if (page >= totalPage) {
                            isLastPage = true;
                        }

                        // IMPORTANT: stop swipe refresh spinner
                        if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing()) {
                            // This only acts if a refresh spinner is still showing.
                            swipeRefreshLayout.setRefreshing(false);
                        }

                        // hide dialog
                        dialogLoading.dismiss();


                    } catch (Exception e) {
                        // A parse failure clears isLoading but leaves currentPage and isLastPage
                        // unchanged, so scrolling can retry the same page.
                        e.printStackTrace();
                        Log.d("ParsingError: ", e.getMessage());
                        Toast.makeText(CoachingActivity.this, "Parsing error: " + e.getMessage(), Toast.LENGTH_SHORT).show();
                        isLoading = false;
                        dialogLoading.dismiss();
                    }

                },
                error -> {
                    Log.e("API_ERROR", error.toString());
                    Toast.makeText(CoachingActivity.this, "Error: " + error, Toast.LENGTH_SHORT).show();
                    // A network error resets the same state as a parse failure, so the page can be
                    // requested again.
                    isLoading = false;
                    dialogLoading.dismiss();
                }) {

            @Override
            public Map<String, String> getHeaders() {

                Map<String, String> headers = new HashMap<>();
                // The token is read from preferences each time Volley builds the request headers.
                headers.put("Authorization", "Bearer " + prefManager.getUserTokenId());
                headers.put("Content-Type", "application/x-www-form-urlencoded");
                return headers;
            }

            @Override
            protected Map<String, String> getParams() {

                // Volley calls this when it builds the request body; page is the argument captured
                // from fetchCoachingList, and limit sets how many records the server returns per
                // page.
                Map<String, String> map = new HashMap<>();
                // Base param
                map.put("limit", String.valueOf(limit));
                map.put("page", String.valueOf(page));

                // Range search sends the saved coordinates plus the radius extra, while pincode
                // search sends only the pincode.
                if (SEARCH_TYPE_RANGE.equals(searchType)) {
                    map.put("latitude", prefManager.getLatitude());
                    map.put("longitude", prefManager.getLongitude());
                    map.put("radius", searchRadius);
                } else if (SEARCH_TYPE_PINCODE.equals(searchType)) {
                    map.put("pincode", searchPincode);
                }
                Log.d("Param_Debug", map.toString());
                return map;
            }
        };

        queue.add(r);

    }


    /**
     * Fetches the list shown in home mode using the saved coordinates, and replaces collegeList
     * wholesale on each success. The dialog can be cancelled here, and it is the same dialog
     * instance fetchCoachingList uses.
     */
    private void fetchRandomCoachingList() {
        dialogLoading.show();
        dialogLoading.setDialogCancelable(true);
        RequestQueue queue = ApiClient.queue(this);
        StringRequest r = new StringRequest(Request.Method.POST, UrlEndPoints.RANDOM_COACHING_URL,
                response -> {

                    try {
                        JSONObject root = new JSONObject(response);
                        // Here data is read directly as an array, unlike the paged response, where
                        // it is an object holding records.
                        JSONArray records = root.getJSONArray("data");

                        // Clearing first makes a refresh replace the list rather than extend it.
                        collegeList.clear();
                        for (int i = 0; i < records.length(); i++) {
                            JSONObject obj = records.getJSONObject(i);

                            CollegeListModel item = new CollegeListModel(
                                    obj.getString("id"),
                                    obj.getString("name"),
                                    obj.getString("location"),
                                    obj.optString("landmark", "N/A"),
                                    "4.8 Rating",
                                    obj.optString("distance", ""),
                                    obj.optString("image_url", "")
                            );
                            collegeList.add(item);
                        }

                        // A new layout manager and adapter are attached on every successful
                        // response, so each refresh rebinds the whole list.
                        coachingRecycler.setLayoutManager(new LinearLayoutManager(this));
                        CollegeListAdapter adapter = new CollegeListAdapter(
                                CoachingActivity.this,
                                collegeList
                        );
                        coachingRecycler.setAdapter(adapter);
                        Log.d("COLLEGE_DATA_RESPONSE", response);

                        // Stop refreshing once data is loaded
                        if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing()) {
                            swipeRefreshLayout.setRefreshing(false);
                        }

                        // --- HIDE PROGRESS DIALOG ---
                        if (dialogLoading.isShowing()) {
                            dialogLoading.dismiss();
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.d("ParsingError: ", e.getMessage());
                        Toast.makeText(CoachingActivity.this, "Parsing error: " + e.getMessage(), Toast.LENGTH_SHORT).show();
                        if (dialogLoading.isShowing()) {
                            dialogLoading.dismiss();
                        }
                    }
                },
                error -> {
                    Log.e("API_ERROR", error.toString());
                    Toast.makeText(CoachingActivity.this, "Error: " + error, Toast.LENGTH_SHORT).show();
                    if (dialogLoading.isShowing()) {
                        dialogLoading.dismiss();
                    }
                }) {

            @Override
            public Map<String, String> getHeaders() {

                Map<String, String> headers = new HashMap<>();
                headers.put("Authorization", "Bearer " + prefManager.getUserTokenId());
                headers.put("Content-Type", "application/x-www-form-urlencoded");
                return headers;
            }

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("latitude", prefManager.getLatitude());
                params.put("longitude", prefManager.getLongitude());
                // The radius is fixed here, while the search request takes its radius from the
                // intent extra.
                params.put("radius", "10");
                return params;
            }
        };
        queue.add(r);


    }

    /**
     * Loads slider images and their links, then sizes and starts the SliderView; no loading dialog
     * is shown for this request.
     */
    public void setSlider() {

        RequestQueue queue = ApiClient.queue(this);
        StringRequest r = new StringRequest(Request.Method.POST, UrlEndPoints.SLIDER_URL,
                response -> {
                    Log.d("SLIDER_DEBUG", response);
                    try {
                        JSONObject root = new JSONObject(response);
                        // Records are read from data.record, and each must carry both image and
                        // url or the whole slider fails to parse.
                        JSONArray records = root.getJSONObject("data").getJSONArray("record");
                        List<SliderModel> list = new ArrayList<>();
                        for (int i = 0; i < records.length(); i++) {
                            JSONObject recObj = records.getJSONObject(i);
                            list.add(new SliderModel(
                                    recObj.getString("image"),
                                    recObj.getString("url")
                            ));
                        }

                        SliderView sliderView = findViewById(R.id.imageSlider);

                        // post defers the resize until the view has been laid out and has a real
                        // width. The height is width / 2.5, so a 1000 px wide slider becomes 400
                        // px tall.
                        sliderView.post(() -> {
                            int width = sliderView.getWidth();
                            int height = (int) (width / 2.5); // 2.5 ratio

                            ViewGroup.LayoutParams params = sliderView.getLayoutParams();
                            params.height = height;
                            sliderView.setLayoutParams(params);
                        });

                        SliderAdapter adapter = new SliderAdapter(CoachingActivity.this, list);
                        sliderView.setSliderAdapter(adapter);
                        sliderView.setIndicatorAnimation(IndicatorAnimationType.COLOR); // dots
                        sliderView.setSliderTransformAnimation(SliderAnimations.ZOOMOUTTRANSFORMATION);
                        // The slider moves forward and back through the images and advances every
                        // 3 seconds once startAutoCycle runs.
                        sliderView.setAutoCycleDirection(SliderView.AUTO_CYCLE_DIRECTION_BACK_AND_FORTH);
                        sliderView.setScrollTimeInSec(3);
                        sliderView.startAutoCycle();


                    } catch (Exception e) {
                        // A parse failure is only logged, so the slider stays without an adapter
                        // and no toast is shown.
                        Log.d("SLIDER_DEBUG", e.getMessage());
                    }

                },
                error -> {
                    // Only the network error path tells the user the slider failed.
                    Toast.makeText(CoachingActivity.this, "slider not loaded!!!", Toast.LENGTH_SHORT).show();
                }) {

            @Override
            public Map<String, String> getHeaders() {

                Map<String, String> headers = new HashMap<>();
                headers.put("Authorization", "Bearer " + prefManager.getUserTokenId());
                headers.put("Content-Type", "application/x-www-form-urlencoded");
                return headers;
            }

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("slider_type", "1");
                return params;
            }
        };
        queue.add(r);
    }

    DialogLoading dialogLoading;
    ParentSectionAdapter parentSectionAdapter;
    private RecyclerView coachingRecycler, coachingSearchRecycler;
    private PrefManager prefManager;
    EditText searchET;
    List<ParentSectionModel> parentSectionModelList;
    SwipeRefreshLayout swipeRefreshLayout;
    /**
     * An empty value means home mode; onCreate sets it to one of the two constants below only when
     * the dialog extra matches.
     */
    private String searchType = "";
    private static final String SEARCH_TYPE_RANGE = "RANGE";
    private static final String SEARCH_TYPE_PINCODE = "PINCODE";
    private String searchPincode = "";
    private String searchRadius = "";

    private List<CollegeListModel> collegeList = new ArrayList<>();
    private CollegeListAdapter adapter;

    // Pagination Vars
    private int currentPage = 1;
    /**
     * This is true from the moment a page request is queued until its response or error is
     * handled, and it blocks further scroll-triggered requests.
     */
    private boolean isLoading = false;
    /**
     * Set when a page comes back empty or page >= total_page, and cleared only by swipe refresh.
     */
    private boolean isLastPage = false;
    /**
     * Sent as the limit parameter with every page request.
     */
    private int limit = 10; // Items per page
}
