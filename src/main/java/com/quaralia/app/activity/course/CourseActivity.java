/*
 * Shows a paginated catalog of courses grouped into sections of alternating layout, with an image
 * slider above it. onCreate builds the views and adapter, starts the slider request and loads page
 * 1. After that, reaching the bottom of the NestedScrollView calls fetchCourseList for the next
 * page. The scroll listener and fetchCourseList share currentPage, isLoading and isLastPage, which
 * together keep at most one page request in flight and stop requests once the server runs out of
 * records. Each response is cut into parent sections and appended to parentSectionModelList, the
 * same list the adapter renders from.
 */
package com.quaralia.app.activity.course;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.quaralia.app.R;
import com.quaralia.app.activity.SearchActivity;
import com.quaralia.app.adapter.course.ChildCourseSectionModel;
import com.quaralia.app.adapter.course.ParentCourseSectionAdapter;
import com.quaralia.app.adapter.course.ParentCourseSectionModel;
import com.quaralia.app.adapter.slider.SliderAdapter;
import com.quaralia.app.data.local.pref.PrefManager;
import com.quaralia.app.dialog.DialogLoading;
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

import org.json.JSONArray;
import org.json.JSONObject;

public class CourseActivity extends AppCompatActivity {
    RecyclerView courseRecycler;
    NestedScrollView nestedScrollView;
    ParentCourseSectionAdapter parentSectionAdapter;
    List<ParentCourseSectionModel> parentSectionModelList;
    DialogLoading dialogLoading;
    PrefManager prefManager;

    LinearLayoutManager layoutManager;

    SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Last page whose records were appended. It only advances when a response carries at least one
     * record, and the scroll listener always asks for currentPage + 1.
     */
    private int currentPage = 1; // Starts with page 1
    /**
     * Sent as the "limit" parameter and compared with the returned record count, so a page shorter
     * than 20 records is taken as the final one.
     */
    private final int pageSize = 20; // Number of items per page
    /**
     * Set from the moment a request is queued until its success or error callback runs. While it
     * is set, fetchCourseList returns early, so repeated scroll events at the bottom cannot queue
     * the same page twice.
     */
    private boolean isLoading = false; // Flag to track if a load is in progress
    /**
     * Becomes true when a page comes back empty, short or unparseable, or fails at the network
     * level; the scroll listener then stops requesting pages. Only onCreate or a later full page
     * of 20 records sets it back to false.
     */
    private boolean isLastPage = false; // Flag to track if we've reached the last page

    /**
     * Separate log tags keep request and response logging apart from scroll-trigger logging.
     */
    private static final String TAG_PAGINATION_FETCH_BATCH = "PAGINATION_FETCH_BATCH";
    private static final String TAG_PAGINATION_SCROLL_BATCH = "PAGINATION_SCROLL_BATCH";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course);

        findViewById(R.id.backBtn).setOnClickListener((view) -> finish());

        dialogLoading = new DialogLoading(this);
        prefManager = new PrefManager(this);

        TextView setLocationTV = findViewById(R.id.setLocationTV);
        String address = prefManager.getFullAddress();

        // Shows the saved address when there is one; a null or empty value falls back to the
        // placeholder text, and nothing else in this activity updates the label afterwards.
        if (address != null && !address.isEmpty()) {
            setLocationTV.setText(address);
        } else {
            setLocationTV.setText("Fetching location...");
        }

        findViewById(R.id.search_bar).setOnClickListener(view -> {
            Intent intent = new Intent(this, SearchActivity.class);
            // SearchActivity receives SEARCH_TYPE = COURSE as its only extra.
            intent.putExtra("SEARCH_TYPE", "COURSE");
            startActivity(intent);
        });

        // Setup Slider
        setSlider();

        // Initialize Views
        courseRecycler = findViewById(R.id.courseRecycler);
        nestedScrollView = findViewById(R.id.nestedScrollView);

        // Initialize Data and Adapter
        parentSectionModelList = new ArrayList<>(); // This will be filled dynamically
        // The click handler picks the destination by course type: type 1 opens
        // CourseDetailsActivity, and any other type, including the default 0 used when a record
        // has no "type", opens SubjectDetailsActivity. Both receive the course id under COURSE_ID.
        parentSectionAdapter = new ParentCourseSectionAdapter(this, parentSectionModelList, parentCourseSectionModel -> {
            if (parentCourseSectionModel.getCourseType() == 1){
                Intent intent = new Intent(this, CourseDetailsActivity.class);
                intent.putExtra("COURSE_ID",parentCourseSectionModel.getCourseId());

                // A purchased course (is_purchased == 1) also gets PURCHASE_ACTIVITY =
                // HIDE_BUY_BTN, which CourseDetailsActivity checks before hiding its buy button.
                if (parentCourseSectionModel.getIsPurchased() == 1){
                    intent.putExtra("PURCHASE_ACTIVITY","HIDE_BUY_BTN");
                }

                startActivity(intent);
            }else {
                Intent intent = new Intent(this, SubjectDetailsActivity.class);
                intent.putExtra("COURSE_ID",parentCourseSectionModel.getCourseId());
                startActivity(intent);
            }
        });

        // Layout Manager
        layoutManager = new LinearLayoutManager(this);
        courseRecycler.setLayoutManager(layoutManager);
        courseRecycler.setAdapter(parentSectionAdapter);
        // Scrolling is left to the enclosing NestedScrollView, which is why the pagination
        // listener below watches that view and not the RecyclerView.
        courseRecycler.setNestedScrollingEnabled(false); // Crucial for NestedScrollView

        // Pagination: Scroll Listener
        nestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Check if the NestedScrollView has reached the bottom
                if (v.getChildAt(v.getChildCount() - 1) != null) {
                    if (scrollY >= (v.getChildAt(v.getChildCount() - 1).getMeasuredHeight() - v.getMeasuredHeight())
                            && scrollY > oldScrollY) {

                        // If at the bottom AND scrolling downwards
                        if (!isLoading && !isLastPage) {
                            Log.d(TAG_PAGINATION_SCROLL_BATCH, "Loading next page: " + (currentPage + 1));
                            fetchCourseList(currentPage + 1); // Fetch the next page
                        }
                    }
                }
            }
        });

        // Initial fetch of data
        currentPage = 1; // Reset page
        isLastPage = false; // Reset flag
        isLoading = false; // Reset flag
        // fetchCourseList clears parentSectionModelList for page 1 before the request is sent, so
        // this load starts from an empty list.
        fetchCourseList(currentPage);
    }

    /**
     * Requests one page of courses and, on success, appends its records to parentSectionModelList
     * as new sections. Page 1 replaces the list and later pages append to it, so pages must be
     * requested in order for the sections to follow the server's ordering. Volley runs both
     * callbacks on the main thread, where the scroll listener also reads the paging flags.
     */
    public void fetchCourseList(int pageToFetch) {
        // Guard against fetching if already loading or if it's the last page (except for the very first load)
        if (isLoading) {
            Log.d(TAG_PAGINATION_FETCH_BATCH, "Already loading, skipping fetch for page " + pageToFetch);
            return;
        }

        // For example, with currentPage 3, isLastPage true and pageToFetch 4, the call is skipped.
        // With currentPage 1 the check is bypassed, so the caller has to enforce the limit for
        // page 2.
        if (isLastPage && pageToFetch > currentPage && currentPage > 1) {
            // This check is for subsequent pages. If it's the first page explicitly, proceed.
            Log.d(TAG_PAGINATION_FETCH_BATCH, "Last page " + currentPage + " reached, no more fetch for page " + pageToFetch);
            return;
        }

        Log.d(TAG_PAGINATION_FETCH_BATCH, "Fetching data for page: " + pageToFetch);
        // The flag is set before the request is queued, so a scroll event that arrives while the
        // request is in flight hits the early return above.
        isLoading = true; // Set loading flag
        dialogLoading.show(); // Show loading dialog
        // The dialog is cancelable, so the user can close it, but isLoading stays set until a
        // callback arrives.
        dialogLoading.setDialogCancelable(true);

        // The list is emptied now, before any response, so a reload of page 1 rebuilds the
        // sections from nothing and section titles restart at 1.
        if (pageToFetch == 1) { // If it's the first page, clear existing data
            parentSectionModelList.clear();
        }

        StringRequest request = new StringRequest(Request.Method.POST, UrlEndPoints.COURSE_LIST_URL,
                response -> {
                    Log.d(TAG_PAGINATION_FETCH_BATCH, "Response received for page: " + pageToFetch + " -> length: " + response.length());

                    // The flag and dialog are reset before parsing, so every exit below, including
                    // the early return and the catch block, leaves the activity able to fetch
                    // again.
                    isLoading = false; // Reset loading flag
                    if (dialogLoading.isShowing()) {
                        dialogLoading.dismiss(); // Dismiss loading dialog
                    }

                    try {
                        JSONObject rootObject = new JSONObject(response);
                        JSONObject dataObject = rootObject.getJSONObject("data");
                        JSONArray recordArray = dataObject.optJSONArray("record");

                        // An empty or missing record array means there is no more data.
                        // currentPage is left unchanged on this path.
                        if (recordArray == null || recordArray.length() == 0) {
                            isLastPage = true;
                            Log.d(TAG_PAGINATION_FETCH_BATCH, "No records found for page " + pageToFetch + ". Setting isLastPage=true.");
                            if (pageToFetch == 1) {
                                Toast.makeText(this, "No courses found!", Toast.LENGTH_SHORT).show();
                            }
                            // No more items; refresh the adapter only for the first page or an empty list
                            if (pageToFetch == 1 || parentSectionAdapter.getItemCount() == 0) {
                                parentSectionAdapter.notifyDataSetChanged();
                            }
                            return; // Exit the function
                        }

                        // Update current page number on successful fetch
                        currentPage = pageToFetch;
                        // Check if we received fewer items than requested, indicating the last page
                        if (recordArray.length() < pageSize) {
                            // For example, 12 records with pageSize 20 marks this page as the
                            // last. Exactly 20 leaves paging open, so the next scroll asks for one
                            // more page, which may come back empty.
                            isLastPage = true;
                            Log.d(TAG_PAGINATION_FETCH_BATCH, "Fetched " + recordArray.length() + " items (less than pageSize " + pageSize + "). Setting isLastPage=true.");
                        } else {
                            isLastPage = false; // Explicitly set to false, in case it was true from a previous state
                        }

                        // --- Data Processing Logic ---
                        // Holds records for the section being built. It is copied into each
                        // section and then cleared.
                        List<ChildCourseSectionModel> tempChildList = new ArrayList<>();
                        // Counts the sections built from this page and decides the layout of the
                        // next one. Even counts collect HALF_CARD_2 children into STAGGERED_2
                        // sections, and odd counts collect FULL_CARD children into VERTICAL_LAYOUT
                        // sections. The count starts at 0 on every page, so each page begins with
                        // a staggered section.
                        int currentParentIndexForAlternation = 0; // This will track for alternating layout types

                        // Missing keys fall back to empty strings or 0 through the opt calls, so a
                        // sparse record still produces a card instead of throwing.
                        for (int i = 0; i < recordArray.length(); i++) {
                            JSONObject courseObject = recordArray.getJSONObject(i);

                            String id = courseObject.optString("id", "");
                            String name = courseObject.optString("name", "");
                            String description = courseObject.optString("description", "");
                            int courseType = courseObject.optInt("type", 0);
                            String price = courseObject.optString("price", "");
                            String discountPrice = courseObject.optString("discount_price", "");
                            String image = courseObject.optString("image", "");
                            int isPurchased = courseObject.optInt("is_purchased", 0);

                            // The card style follows the section being filled, not the record's
                            // index. For example, the 5th record of a page lands in section 1,
                            // which is odd, so it gets FULL_CARD.
                            int childViewType = (currentParentIndexForAlternation % 2 == 1) ? ChildCourseSectionModel.FULL_CARD : ChildCourseSectionModel.HALF_CARD_2;

                            ChildCourseSectionModel childModel = new ChildCourseSectionModel(
                                    id, name, description, courseType, price, discountPrice, image, isPurchased, childViewType
                            );
                            tempChildList.add(childModel);

                            // An even section closes as STAGGERED_2 once it holds 4 children; an
                            // odd section closes as VERTICAL_LAYOUT at 3. For 20 records this
                            // gives sections of 4, 3, 4, 3 and 4, which use 18 records and leave 2
                            // for the leftover step.
                            if (currentParentIndexForAlternation % 2 == 0) { // Even index for grouping
                                if (tempChildList.size() == 4) {
                                    // Titles number the sections across the whole list, so the
                                    // first section of page 2 continues from page 1's count, for
                                    // example "College Section 6" after five sections.
                                    ParentCourseSectionModel pModel = new ParentCourseSectionModel(
                                            ParentCourseSectionModel.STAGGERED_2,
                                            "College Section " + (parentSectionModelList.size() + 1),
                                            new ArrayList<>(tempChildList)
                                    );
                                    parentSectionModelList.add(pModel);
                                    Log.d("DEBUG_FETCH", "Added STAGGERED_2 section with size: " + tempChildList.size());
                                    tempChildList.clear();
                                    // Advancing the counter switches the layout of the next
                                    // section and the card type of the records that follow.
                                    currentParentIndexForAlternation++;
                                } else if (tempChildList.size() >= 5) {
                                    ParentCourseSectionModel pModel = new ParentCourseSectionModel(
                                            ParentCourseSectionModel.HORIZONTAL_SCROLL,
                                            "College Section " + (parentSectionModelList.size() + 1),
                                            new ArrayList<>(tempChildList)
                                    );
                                    parentSectionModelList.add(pModel);
                                    Log.d("DEBUG_FETCH", "Added HORIZONTAL_SCROLL section with size: " + tempChildList.size());
                                    tempChildList.clear();
                                    currentParentIndexForAlternation++;
                                }
                            } else { // Odd index for grouping
                                if (tempChildList.size() >= 3) {
                                    ParentCourseSectionModel pModel = new ParentCourseSectionModel(
                                            ParentCourseSectionModel.VERTICAL_LAYOUT,
                                            "College Section " + (parentSectionModelList.size() + 1),
                                            new ArrayList<>(tempChildList)
                                    );
                                    parentSectionModelList.add(pModel);
                                    Log.d("DEBUG_FETCH", "Added VERTICAL_LAYOUT section with size: " + tempChildList.size());
                                    tempChildList.clear();
                                    currentParentIndexForAlternation++;
                                }
                            }
                        }

                        // Handle any leftover courses that didn't fit into a full section for this batch
                        if (!tempChildList.isEmpty()) {
                            // Leftover records become one more section whose layout follows the
                            // current counter. In the 20-record example the counter is 5, which is
                            // odd, so the last 2 records form a VERTICAL_LAYOUT section of 2. With
                            // 6 records, one STAGGERED_2 section of 4 is followed by a
                            // VERTICAL_LAYOUT section of 2.
                            int finalType;
                            // Determine type based on the alternating pattern for the leftover items
                            if (currentParentIndexForAlternation % 2 == 0) {
                                finalType = tempChildList.size() >= 5 ? ParentCourseSectionModel.HORIZONTAL_SCROLL : ParentCourseSectionModel.STAGGERED_2;
                            } else {
                                finalType = ParentCourseSectionModel.VERTICAL_LAYOUT;
                            }
                            ParentCourseSectionModel pModel = new ParentCourseSectionModel(
                                    finalType,
                                    "College Section " + (parentSectionModelList.size() + 1),
                                    new ArrayList<>(tempChildList)
                            );
                            parentSectionModelList.add(pModel);
                            Log.d("DEBUG_FETCH", "Added leftover section type: " + finalType + " with size: " + tempChildList.size());
                        }

                        // --- Recycler View Population Logic ---
                        // Always notify the adapter that data has been added.
                        parentSectionAdapter.notifyDataSetChanged(); // Just notify, let the LayoutManager handle positioning

                    } catch (Exception e) {
                        // Any parse failure stops further paging, and sections appended before the
                        // failure stay in parentSectionModelList.
                        Log.e(TAG_PAGINATION_FETCH_BATCH, "Error parsing response for page " + pageToFetch, e);
                        Toast.makeText(this, "Error processing data.", Toast.LENGTH_SHORT).show();
                        isLastPage = true; // Stop trying to load more if parsing fails
                        // On error, if it's the first page, ensure adapter is notified to clear any partial state
                        if (pageToFetch == 1) {
                            parentSectionAdapter.notifyDataSetChanged();
                        }
                    }
                },
                error -> {
                    // A network failure ends paging in the same way as a parse failure. For page 1
                    // the adapter is refreshed so that the list cleared before the request is
                    // shown as empty.
                    Log.e(TAG_PAGINATION_FETCH_BATCH, "Volley error for page " + pageToFetch, error);
                    isLoading = false;
                    if (dialogLoading.isShowing()) {
                        dialogLoading.dismiss();
                    }
                    Toast.makeText(this, "Network error. Please try again.", Toast.LENGTH_LONG).show();
                    isLastPage = true; // Stop trying to load more if network fails
                    // On error, if it's the first page, ensure adapter is notified to clear any partial state
                    if (pageToFetch == 1) {
                        parentSectionAdapter.notifyDataSetChanged();
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() {
                // Volley form-encodes these values into the POST body. pageToFetch is captured
                // from the enclosing call, so each request carries its own page number.
                Map<String, String> params = new HashMap<>();
                params.put("page", String.valueOf(pageToFetch));
                params.put("limit", String.valueOf(pageSize));
                Log.d(TAG_PAGINATION_FETCH_BATCH, "API Params: " + params.toString()); // Log params for debugging
                return params;
            }

            @Override
            public Map<String, String> getHeaders() {
                // The bearer token comes from PrefManager; setSlider builds the same header pair
                // for its own request.
                Map<String, String> headers = new HashMap<>();
                headers.put("Authorization", "Bearer " + prefManager.getUserTokenId());
                headers.put("Content-Type", "application/x-www-form-urlencoded");
                return headers;
            }
        };
        // Each call goes through the app's shared request queue.
        ApiClient.queue(this).add(request);
    }

    /**
     * Loads banner images with their redirect URLs, then sets the SliderView to auto-cycle back
     * and forth every 3 seconds. This request runs independently of the course list. A network
     * error shows a toast, and a parse error is only logged.
     */
    public void setSlider(){
        StringRequest request=new StringRequest(Request.Method.POST, UrlEndPoints.SLIDER_URL, response -> {
            Log.d("SLIDER_DEBUG", response);
            try {

                JSONObject mainObject = new JSONObject(response);
                JSONObject objData = mainObject.getJSONObject("data");
                // getJSONArray and getString are strict here: a missing record array, or a record
                // without "image" or "url", throws into the catch block, which only logs, and the
                // slider is not set up.
                JSONArray recordArray = objData.getJSONArray("record");
                List<SliderModel>sliders=new ArrayList<>();
                for (int i=0;i<recordArray.length();i++){
                    JSONObject localObj = recordArray.getJSONObject(i);
                    String image = localObj.getString("image");
                    String redirect_url = localObj.getString("url");

                    sliders.add(new SliderModel(image,redirect_url));
                }
                SliderView imageSlider = findViewById(R.id.imageSlider);

                // Posting the change delays it until the view has been laid out and has a real
                // width. For example, a slider 1080 px wide gets a height of 432 px.
                imageSlider.post(() -> {
                    int screenWidth = imageSlider.getWidth();
                    int sliderHeight = (int) (screenWidth / 2.5); // Slider height is the width divided by 2.5
                    ViewGroup.LayoutParams params = imageSlider.getLayoutParams();
                    params.height = sliderHeight;
                    imageSlider.setLayoutParams(params);
                });

                SliderAdapter adapter = new SliderAdapter(this,sliders);
                imageSlider.setSliderAdapter(adapter);
                imageSlider.setIndicatorAnimation(IndicatorAnimationType.COLOR);
                imageSlider.setSliderTransformAnimation(SliderAnimations.ZOOMOUTTRANSFORMATION);
                imageSlider.setAutoCycleDirection(SliderView.AUTO_CYCLE_DIRECTION_BACK_AND_FORTH);
                imageSlider.setScrollTimeInSec(3);
                imageSlider.startAutoCycle();

            }catch (Exception e){
                Log.d("SLIDER_DEBUG",e.getMessage());
            }


        },error -> Toast.makeText(this, "slider not loaded!!!", Toast.LENGTH_SHORT).show()){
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
                // The only parameter sent is slider_type = 0.
                params.put("slider_type","0");
                return params;
            }
        };
        ApiClient.queue(this).add(request);
    }
}
