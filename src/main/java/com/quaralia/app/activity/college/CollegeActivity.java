/*
 * Shows a college listing screen that works in one of two modes: a home mode that loads a single
 * random list of colleges, and a search mode that pages through colleges by pincode or by distance
 * from the stored location. The mode is held in searchType, set from intent extras in onCreate or
 * by typing six or more characters into the search field. Every response is split into alternating
 * groups of four and three items, and each group is appended to the one section list shared by
 * both recycler views. Paging state (currentPage, isLoading, isLastPage) is read by the scroll
 * listener and changed only by fetchCollegeList and the reset paths. An image slider is loaded on
 * its own request and sized once the view has been laid out.
 */
package com.quaralia.app.activity.college;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.quaralia.app.R;
import com.quaralia.app.activity.SearchActivity;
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
import java.util.Timer;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * An empty searchType means home mode, where only the random list is loaded and scrolling never
 * requests more pages; a non-empty value turns on paged search and decides which filter parameters
 * are sent.
 */
public class CollegeActivity extends AppCompatActivity {
    private static final int SEARCH_DELAY = 600;
    /**
     * Minimum trimmed length of the search text before a pincode search starts; shorter input
     * changes nothing on screen.
     */
    private static final int MIN_SEARCH_LENGTH = 6;
    /**
     * Both constants are compared in getParams: RANGE adds latitude, longitude and radius, PINCODE
     * adds only the pincode.
     */
    private static final String SEARCH_TYPE_RANGE = "RANGE";
    private static final String SEARCH_TYPE_PINCODE = "PINCODE";
    private List<CollegeListModel> collegeList = new ArrayList<>();
    /**
     * Last page loaded successfully; it only moves forward in fetchCollegeList after a non-empty
     * response, and the reset paths set it back to 1.
     */
    private int currentPage = 1;
    /**
     * Set when a paged request starts so the scroll listener does not send a second one for the
     * same page while it is in flight.
     */
    private boolean isLoading = false;
    /**
     * Becomes true once the server reports no records or the loaded page reaches total_page; the
     * scroll listener then stops asking for more.
     */
    private boolean isLastPage = false;
    /**
     * Page size sent to the server as the limit parameter.
     */
    private int limit =10;
    /**
     * Empty unless a search mode has been chosen; see the class comment.
     */
    private String searchType = "";
    private String searchPincode = "";
    /**
     * Taken straight from the intent extra and sent as the radius parameter only in RANGE mode.
     */
    private String searchRadius = "";
    SwipeRefreshLayout swipeRefreshLayout;
    private PrefManager prefManager;
    RecyclerView collegeRecyclerView;
    RecyclerView searchRecyclerView;
    ParentSectionAdapter parentSectionAdapter;
    /**
     * Sections shown by the adapter; the fetch methods append to it, and only a refresh or a new
     * pincode search clears it.
     */
    List<ParentSectionModel> parentSectionModelList;
    private EditText searchET;
    private Timer searchTimer;

    int sectionCounter = 0;

    DialogLoading dialogLoading;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_college);

        dialogLoading = new DialogLoading(this);
        prefManager = new PrefManager(this);

        // Exactly one of these two containers stays visible, chosen at the end of onCreate from
        // searchType.
        LinearLayout collegeLayout= findViewById(R.id.collegeHomeContainer);
        LinearLayout searchContainer = findViewById(R.id.searchContainer);
        TextView userNameTextView = findViewById(R.id.usernameTV);
        userNameTextView.setText(prefManager.getUsername());

        findViewById(R.id.backBtn).setOnClickListener(view -> {
            finish();
        });

        findViewById(R.id.backBtn2).setOnClickListener(view -> {
            finish();
        });

        searchET = findViewById(R.id.searchET);
        NestedScrollView nestedScrollView = findViewById(R.id.nestedScrollView);

        TextView setLocation = findViewById(R.id.setLocationTV);
        setLocation.setText(prefManager.getFullAddress());

        // Tapping the search bar opens a separate search screen tagged with the COLLEGE search
        // type rather than searching here.
        findViewById(R.id.search_bar).setOnClickListener(view -> {
            Intent intent = new Intent(this, SearchActivity.class);
            intent.putExtra("SEARCH_TYPE","COLLEGE");
            startActivity(intent);
        });

        setSlider();

        searchRecyclerView = findViewById(R.id.collegeSearchRecycler);
        collegeRecyclerView = findViewById(R.id.collegeRecyclerView);
        swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);
        


        parentSectionModelList = new ArrayList<>();

        // A tap on any college card opens its details screen, passing the card's college id.
        parentSectionAdapter = new ParentSectionAdapter(this,parentSectionModelList, model -> {
            Intent intent = new Intent(CollegeActivity.this, OrganizationDetailsActivity.class);
            intent.putExtra("COLLEGE_ID",model.getCollegeId());
            startActivity(intent);
        });
        // Turning off nested scrolling lets the outer NestedScrollView do the scrolling, so its
        // scroll listener below sees the position it uses for paging.
        searchRecyclerView.setNestedScrollingEnabled(false);
        searchRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        searchRecyclerView.setAdapter(parentSectionAdapter);
        collegeRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Both recycler views share one adapter and one backing list; only one of them is shown,
        // and it is filled either with the random list or with search results.
        collegeRecyclerView.setAdapter(parentSectionAdapter);


        // Missing extras come back as null; an unknown or missing search type leaves searchType
        // empty and the screen in home mode.
        String dialogSearchType = getIntent().getStringExtra("DIALOG_SEARCH_TYPE");
        searchRadius = getIntent().getStringExtra("DIALOG_SEARCH_KM");
        searchPincode = getIntent().getStringExtra("DIALOG_SEARCH_PINCODE");

        // The text is set before the watcher is attached in setupSearchFunctionality, so
        // prefilling a pincode does not start a second search.
        if (searchPincode != null && !searchPincode.isEmpty()) {
            searchET.setText(searchPincode);
        }

        // Objects.equals avoids a NullPointerException when the extra is absent.
        if (Objects.equals(dialogSearchType, "DIALOG_SEARCH_BY_RANGE")) {
            searchType = SEARCH_TYPE_RANGE;
        } else if (Objects.equals(dialogSearchType, "DIALOG_SEARCH_BY_PINCODE")) {
            searchType = SEARCH_TYPE_PINCODE;
        }

        // Paging is driven by the scroll position of the outer view rather than by the recycler
        // view itself.
        nestedScrollView.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) (v, scrollX,
                                                                                              scrollY, oldScrollX, oldScrollY) -> {
            if(!searchType.isEmpty()) {
                // Check if the NestedScrollView has reached the bottom
                if (!isLoading && !isLastPage) {
                    // The height of the scroll view's only child is the full content height.
                    // Example: content 2000 px and viewport 600 px gives a threshold of 1600, so
                    // the next page is requested once scrollY reaches 1000.
                    int scrollViewHeight = v.getChildAt(0).getHeight();
                    if (scrollY + v.getHeight() >= scrollViewHeight * 0.8) { // Load more when reaching 80%
                        fetchCollegeList(currentPage + 1);
                    }
                }
            }
        });

        // Clearing the shared list first makes the refreshed results replace the old sections
        // instead of being appended after them.
        swipeRefreshLayout.setOnRefreshListener(() -> {
            // A refresh empties the shared sections and reloads the random list, or in search mode
            // restarts paging from page 1.
            collegeList.clear();
            parentSectionModelList.clear();
            parentSectionAdapter.notifyDataSetChanged();

            if(!searchType.isEmpty()) {
                currentPage = 1;
                isLastPage = false;
                fetchCollegeList(currentPage);
            } else {
                fetchRandomCollegeList();
            }

            // The spinner is stopped right away; the loading dialog shown by the fetch methods
            // covers the wait instead.
            swipeRefreshLayout.setRefreshing(false);
        });

        // If a search type is set, show the search results instead of the college home section
        if(!searchType.isEmpty()) {
            fetchCollegeList(currentPage);
            collegeLayout.setVisibility(View.GONE);

        } else {
            searchContainer.setVisibility(View.GONE);
            fetchRandomCollegeList();
        }

        // Attached last so the earlier setText of the pincode extra does not trigger it.
        setupSearchFunctionality();
    }

    /**
     * Adds a text watcher that turns the search field into a pincode search.
     */
    private void setupSearchFunctionality() {
        searchET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (searchTimer != null) {
                    searchTimer.cancel();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The trimmed text is stored even when it is shorter than the minimum, but only a
                // long enough value changes the mode and starts a request.
                searchPincode = s.toString().trim();
                // Six or more trimmed characters start a new pincode search from page 1, which
                // replaces the sections shown.
                if (searchPincode.length() >= MIN_SEARCH_LENGTH) {
                    searchType = SEARCH_TYPE_PINCODE;
                    currentPage = 1;
                    isLastPage = false;
                    // The list is cleared before fetching so page 1 of the new pincode replaces,
                    // rather than extends, the current sections.
                    parentSectionModelList.clear();
                    parentSectionAdapter.notifyDataSetChanged();
                    fetchCollegeList(currentPage);
                }
            }
        });
    }

    /**
     * Requests one page of search results, groups its records into sections and appends them to
     * the shared list. It reads searchType, searchPincode and searchRadius at the time Volley
     * builds the body, and on success updates currentPage and isLastPage for the scroll listener.
     */
    void fetchCollegeList(int page) {
        // The dialog is made non-cancellable while a page loads, unlike the random list request.
        dialogLoading.show();
        dialogLoading.setDialogCancelable(false);
        isLoading = true;

        StringRequest request = new StringRequest(Request.Method.POST, UrlEndPoints.COLLEGE_LIST_URL,
                response -> {
                    Log.d("COLLEGE_RESPONSE", response);
                    try {
                        // Expected shape: a data object holding total_page, total_data and a
                        // records array; a missing key throws and lands in the catch below.
                        JSONObject jsonObject = new JSONObject(response);

                        JSONObject data =jsonObject.getJSONObject("data");

                        int totalPage = data.getInt("total_page"); // Get total pages
                        int totalData = data.getInt("total_data"); // Get total records
                        JSONArray jsonArray = data.getJSONArray("records"); // Get college records

                        // An empty result ends paging; the toast appears only for page 1 so an
                        // empty later page stays silent.
                        if (totalData == 0 || jsonArray.length() == 0) {
                            if (page == 1) {
                                Toast.makeText(this, "No colleges found!", Toast.LENGTH_SHORT).show();
                            }
                            isLastPage = true; // No more records
                            isLoading = false;
                            if (dialogLoading.isShowing()) {
                                dialogLoading.dismiss();
                            }
                            return; // Avoid further processing
                        }

                        // This local list shadows the field of the same name and only collects the
                        // group being built before it is copied into a section.
                        List<ChildSectionModel> collegeList = new ArrayList<>();
                        int sectionIndex = 0;

                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject collegeObject = jsonArray.getJSONObject(i);

                            // Items in even sections (groups of 4) get the half card, items in odd
                            // sections (groups of 3) the vertical card.
                            int collegeListType = (sectionIndex % 2 == 1) ? ChildSectionModel.VERTICAL_CARD : ChildSectionModel.HALF_CARD_2;

                            // id, name and location are read with getString, so a record lacking
                            // any of them throws and aborts the rest of the page; the other fields
                            // fall back to defaults.
                            collegeList.add(new ChildSectionModel(
                                    collegeObject.getString("id"),
                                    collegeObject.getString("name"),
                                    collegeObject.getString("location"),
                                    collegeObject.optString("landmark", "N/A"),
                                    "4.8 Rating",
                                    collegeObject.optString("distance", ""),
                                    collegeObject.optString("image_url", ""),
                                    collegeObject.optString("latitude", ""),
                                    collegeObject.optString("longitude", ""),
                                    collegeListType));

                            // Sections alternate between 4 items and 3 items
                            if (sectionIndex % 2 == 0 && collegeList.size() == 4) {
                                // Titles number on from the current list size, so sections from
                                // page 2 continue the count from page 1, while the four-then-three
                                // pattern restarts with each response because sectionIndex starts
                                // at 0.
                                parentSectionModelList.add(new ParentSectionModel(
                                        ParentSectionModel.STAGGERED_2,
                                        "College Section " + (parentSectionModelList.size() + 1),
                                        new ArrayList<>(collegeList))); // Copy the current list
                                collegeList.clear();
                                sectionIndex++; // Move to the next section type
                            } else if (sectionIndex % 2 == 1 && collegeList.size() == 3) {
                                parentSectionModelList.add(new ParentSectionModel(
                                        ParentSectionModel.VERTICAL_LAYOUT,
                                        "College Section " + (parentSectionModelList.size() + 1),
                                        new ArrayList<>(collegeList))); // Copy the current list
                                collegeList.clear();
                                sectionIndex++; // Move to the next section type
                            }

                        }
                        // Add remaining items if they don’t fit in the last section
                        if (!collegeList.isEmpty()) {
                            // The leftover group takes the type of the section it would have
                            // filled. Three items left at an even index get STAGGERED_2 even
                            // though fewer than 4 are present.
                            int remainingListType = (sectionIndex % 2 == 0) ? ParentSectionModel.STAGGERED_2 : ParentSectionModel.VERTICAL_LAYOUT;
                            // Example with 9 records: items 1–4 form section 1 (STAGGERED_2),
                            // items 5–7 form section 2 (VERTICAL_LAYOUT), and items 8–9 are left
                            // at sectionIndex 2, so they become a STAGGERED_2 section of two.
                            parentSectionModelList.add(new ParentSectionModel(
                                    remainingListType,
                                    "College Section " + (parentSectionModelList.size() + 1),
                                    new ArrayList<>(collegeList)));
                        }


                        Log.d("COLLEGE_DATA_RESPONSE",response);

                        parentSectionAdapter.notifyDataSetChanged(); // Notify RecyclerView
                        // currentPage only advances here, after the page has been added, so a
                        // failed request leaves the same page to be asked for again.
                        currentPage = page; // Update the current page
                        isLoading = false;


                        // Example: total_page 3 marks the last page once page 3 has loaded, and no
                        // further scroll requests are sent.
                        if (currentPage >= totalPage) {
                            isLastPage = true; // No more pages to load
                        }

                        if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing()) {
                            swipeRefreshLayout.setRefreshing(false);
                        }
                    } catch (Exception e) {
                        // Parse failures, including a missing required field, are logged and shown
                        // as a toast.
                        e.printStackTrace();
                        Log.d("ParsingError: ",e.getMessage());
                        Toast.makeText(this, "Parsing error: " + e.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                    // Reached after both a successful parse and a caught exception, so the dialog
                    // closes on either path.
                    if (dialogLoading.isShowing()) {
                        dialogLoading.dismiss();
                    }
                },
                error -> {
                    // Network or server errors clear isLoading so a later scroll can retry the
                    // same page.
                    Log.e("API_ERROR", error.toString());
                    Toast.makeText(this, "Error: " + error.toString(), Toast.LENGTH_SHORT).show();
                    isLoading = false; // Reset on error
                    dialogLoading.dismiss();
                }) {

            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headerMap = new HashMap<>();
                headerMap.put("Authorization", "Bearer " + prefManager.getUserTokenId());
                headerMap.put("Content-Type", "application/x-www-form-urlencoded");
                return headerMap;
            }

            // Volley calls this when it builds the request body, so the search fields are read
            // then, not when fetchCollegeList was called.
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> parameterMap = new HashMap<>();
                parameterMap.put("limit", String.valueOf(limit));
                parameterMap.put("page", String.valueOf(page));

                // Add location or pincode based on search type
                if (SEARCH_TYPE_RANGE.equals(searchType)) {
                    // Range search uses the latitude and longitude kept in preferences, not a
                    // location from the intent.
                    parameterMap.put("latitude", prefManager.getLatitude());
                    parameterMap.put("longitude", prefManager.getLongitude());
                    parameterMap.put("radius", searchRadius);
                } else if (SEARCH_TYPE_PINCODE.equals(searchType)) {
                    // With neither search type set, only limit and page are sent.
                    parameterMap.put("pincode", searchPincode);
                }

                Log.d("ParamDebug", parameterMap.toString());
                return parameterMap;
            }
        };

        // The request runs asynchronously; both callbacks run later on the main thread, which is
        // why they can touch views and the adapter.
        RequestQueue queue = ApiClient.queue(this);
        queue.add(request);
    }


    /**
     * Loads the unpaged random list shown in home mode and groups it into sections the same way as
     * the paged search, appending to the shared list.
     */
    private void fetchRandomCollegeList() {
        dialogLoading.show();
        // This dialog can be cancelled by the user, unlike the paged search.
        dialogLoading.setDialogCancelable(true);

        StringRequest request = new StringRequest(Request.Method.POST, UrlEndPoints.RANDOM_COLLEGE_URL,
                response -> {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        // Here data is the array of records itself, without the paging object used
                        // by the search endpoint.
                        JSONArray jsonArray = jsonObject.getJSONArray("data"); // Get college records

                        List<ChildSectionModel> collegeList = new ArrayList<>();
                        int sectionIndex = 0;
                        // Grouping follows fetchCollegeList exactly: four half cards, then three
                        // vertical cards, repeating, with titles numbered from the list size.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject collegeObject = jsonArray.getJSONObject(i);

                            int collegeListType = (sectionIndex % 2 == 1) ? ChildSectionModel.VERTICAL_CARD : ChildSectionModel.HALF_CARD_2;

                            collegeList.add(new ChildSectionModel(
                                    collegeObject.getString("id"),
                                    collegeObject.getString("name"),
                                    collegeObject.getString("location"),
                                    collegeObject.optString("landmark", "N/A"),
                                    "4.8 Rating",
                                    collegeObject.optString("distance", ""),
                                    collegeObject.optString("image_url", ""),
                                    collegeObject.optString("latitude", ""),
                                    collegeObject.optString("longitude", ""),
                                    collegeListType));

                            // Sections alternate between 4 items and 3 items
                            if (sectionIndex % 2 == 0 && collegeList.size() == 4) {
                                parentSectionModelList.add(new ParentSectionModel(
                                        ParentSectionModel.STAGGERED_2,
                                        "College Section " + (parentSectionModelList.size() + 1),
                                        new ArrayList<>(collegeList))); // Copy the current list
                                collegeList.clear();
                                sectionIndex++; // Move to the next section type
                            } else if (sectionIndex % 2 == 1 && collegeList.size() == 3) {
                                parentSectionModelList.add(new ParentSectionModel(
                                        ParentSectionModel.VERTICAL_LAYOUT,
                                        "College Section " + (parentSectionModelList.size() + 1),
                                        new ArrayList<>(collegeList))); // Copy the current list
                                collegeList.clear();
                                sectionIndex++; // Move to the next section type
                            }

                        }
                        // Add remaining items if they don’t fit in the last section
                        if (!collegeList.isEmpty()) {
                            // A leftover group gets the type of the section it would have filled,
                            // whatever its size.
                            int remainingListType = (sectionIndex % 2 == 0) ? ParentSectionModel.STAGGERED_2 : ParentSectionModel.VERTICAL_LAYOUT;
                            parentSectionModelList.add(new ParentSectionModel(
                                    remainingListType,
                                    "College Section " + (parentSectionModelList.size() + 1),
                                    new ArrayList<>(collegeList)));
                        }

                        Log.d("COLLEGE_DATA_RESPONSE",response);

                        // Notify RecyclerView
                        parentSectionAdapter.notifyDataSetChanged();
                        if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing()) {
                            swipeRefreshLayout.setRefreshing(false);
                        }
                        // The dialog is dismissed on success, on a parse failure and on a request
                        // error, so it never stays open after the response.
                        if (dialogLoading.isShowing()) {
                            dialogLoading.dismiss();
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.d("ParsingError: ",e.getMessage());
                        Toast.makeText(this, "Parsing error: " + e.getMessage(), Toast.LENGTH_SHORT).show();

                        if (dialogLoading.isShowing()) {
                            dialogLoading.dismiss();
                        }
                    }
                },
                error -> {
                    // No retry is made; the user can pull to refresh to load the list again.
                    Log.e("API_ERROR", error.toString());
                    Toast.makeText(this, "Error: " + error, Toast.LENGTH_SHORT).show();
                    if (dialogLoading.isShowing()) {
                        dialogLoading.dismiss();
                    }
                }) {

            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headerMap = new HashMap<>();
                headerMap.put("Authorization", "Bearer " + prefManager.getUserTokenId());
                headerMap.put("Content-Type", "application/x-www-form-urlencoded");
                return headerMap;
            }

            // The random list endpoint takes no body parameters.
            @Override
            protected Map<String, String> getParams() {
                return new HashMap<>();
            }
        };

        RequestQueue queue = ApiClient.queue(this);
        queue.add(request);
    }


    /**
     * Loads the images for the top slider and configures it; it runs independently of the college
     * requests and touches only the slider view.
     */
    public void setSlider(){
        //slider
        StringRequest request = new StringRequest(Request.Method.POST, UrlEndPoints.SLIDER_URL,
                response -> {
                    Log.d("SLIDER_DEBUG",response);
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        // Expected shape: data.record, an array whose items each need image and
                        // url; a missing key stops the slider from being set up at all.
                        JSONArray jsonArray = jsonObject.getJSONObject("data").getJSONArray("record");
                        List<SliderModel> sliderModels = new ArrayList<>();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject slider = jsonArray.getJSONObject(i);
                            sliderModels.add(new SliderModel(
                                    slider.getString("image"),
                                    slider.getString("url")));
                        }

                        SliderView sliderView = findViewById(R.id.imageSlider);

// Wait until the layout is fully rendered
                        sliderView.post(() -> {
                            // Posting to the view queue runs this after layout, when getWidth
                            // returns the real width instead of 0.
                            int width = sliderView.getWidth();
                            // Height is width divided by 2.5; for example a 1000 px wide slider
                            // becomes 400 px tall.
                            int height = (int) (width / 2.5); // Maintain aspect ratio

// Get existing layout params
                            ViewGroup.LayoutParams layoutParams = sliderView.getLayoutParams();
                            layoutParams.height = height; // Adjust height dynamically

// Apply the new layout params
                            sliderView.setLayoutParams(layoutParams);
                        });

            // Set the slider adapter first
                        SliderAdapter sliderAdapter = new SliderAdapter(this, sliderModels);
                        // The adapter is set before auto cycling starts so the cycle has pages to
                        // move through.
                        sliderView.setSliderAdapter(sliderAdapter);
            // Other settings
                        sliderView.setIndicatorAnimation(IndicatorAnimationType.COLOR);
                        sliderView.setSliderTransformAnimation(SliderAnimations.ZOOMOUTTRANSFORMATION);
                        sliderView.setAutoCycleDirection(SliderView.AUTO_CYCLE_DIRECTION_BACK_AND_FORTH);
                        // Each slide stays for 4 seconds, and the cycle runs forward then
                        // backward.
                        sliderView.setScrollTimeInSec(4);
                        sliderView.startAutoCycle();
                    }
                    catch (Exception e) {
                        // Parse errors are only logged, leaving the slider empty without telling
                        // the user.
                        Log.d("SLIDER_DEBUG",e.getMessage());
                    }
                },
                error -> {
                    // Only network or server errors show a toast; the slider stays unconfigured.
                    Toast.makeText(this, "slider not loaded!!!", Toast.LENGTH_SHORT).show();
                }) {

            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headerMap = new HashMap<>();
                headerMap.put("Authorization", "Bearer " + prefManager.getUserTokenId());
                headerMap.put("Content-Type", "application/x-www-form-urlencoded");
                return headerMap;
            }

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> parameterMap = new HashMap<>();
                parameterMap.put("slider_type", "2");

                return parameterMap;
            }


        };

        // The slider request goes on the same shared queue as the college requests, so their
        // responses can arrive in any order.
        RequestQueue queue = ApiClient.queue(this);
        queue.add(request);
    }
}
