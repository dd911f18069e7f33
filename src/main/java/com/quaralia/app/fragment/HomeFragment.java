/*
 * Builds the home screen: it inflates the layout, binds views, wires navigation taps and sends
 * separate Volley POST requests whose callbacks fill a promo image slider, a nearby-college row
 * and course rows. Each request reads the auth token from PrefManager when Volley builds its
 * headers. The college and course requests share one DialogLoading: each shows it on send, and a
 * later callback may close it. Views must be bound before clickListener or any request runs,
 * because those steps read the bound fields. onResume refreshes the stored address, the display
 * name and up to two recent-course cards each time the fragment returns to view.
 */
package com.quaralia.app.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.imageview.ShapeableImageView;
import com.quaralia.app.R;
import com.quaralia.app.activity.PurchaseCourseActivity;
import com.quaralia.app.activity.SearchActivity;
import com.quaralia.app.activity.coaching.CoachingActivity;
import com.quaralia.app.activity.college.CollegeActivity;
import com.quaralia.app.activity.course.CourseActivity;
import com.quaralia.app.activity.course.SubjectsActivity;
import com.quaralia.app.adapter.CollegeListAdapter;
import com.quaralia.app.adapter.CourseAdapter;
import com.quaralia.app.adapter.slider.SliderAdapter;
import com.quaralia.app.data.local.pref.PrefManager;
import com.quaralia.app.dialog.DialogLoading;
import com.quaralia.app.model.CollegeListModel;
import com.quaralia.app.model.CourseModel;
import com.quaralia.app.model.SliderModel;
import com.quaralia.app.services.NewDeviceLogin;
import com.quaralia.app.services.UrlEndPoints;
import com.quaralia.app.services.volley.ApiClient;
import com.smarteist.autoimageslider.IndicatorView.animation.type.IndicatorAnimationType;
import com.smarteist.autoimageslider.SliderAnimations;
import com.smarteist.autoimageslider.SliderView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Views are kept in fields rather than locals because the request callbacks run after onCreateView
 * has returned and still need to reach them.
 */
public class HomeFragment extends Fragment {

    /**
     * Each recycler is paired with a header TextView; a request hides the header on send and shows
     * it again only after a non-empty list has been parsed into the recycler.
     */
    RecyclerView topBatchRecycler,popularCourseRecycler,collegeNearYouRecycler, districtCourseRecycler;
    TextView topCourseTV, popularCourseTV, myBatchTV, districtCourseTV, collegeNearYouTV, usernameTV, setLocationTV;
    TextView courseNameTV, courseName2TV;
    MaterialCardView myBatchCard1, myBatchCard2;
    ShapeableImageView homeImage;

    /**
     * Wraps both recent-course cards and is shown when at least one card has data.
     */
    LinearLayout studentContainer;
    LinearLayout recentCourseContainer;

    /**
     * A single dialog instance serves every list request, so the isShowing checks before each
     * dismiss keep a callback that arrives after another one has closed it from acting twice.
     */
    DialogLoading dialogLoading;
    /**
     * Source of the token, coordinates, address, user identity and recent-course ids and names; it
     * must exist before clickListener runs, since that method reads the coordinates.
     */
    PrefManager prefManager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        NewDeviceLogin.fetchNewUserToken(getActivity());

        prefManager = new PrefManager(requireContext());
        dialogLoading = new DialogLoading(requireActivity());

        // Binding has to come first: clickListener may immediately hide collegeNearYouRecycler and
        // collegeNearYouTV, which stay null until this call.
        findViewById(view);
        clickListener(view);

        // The header image is replaced only when an organization image is stored; otherwise the
        // image set in the layout stays.
        if (prefManager.getUserOrganizationImage() != null) {
            Glide.with(requireActivity()).load(prefManager.getUserOrganizationImage()).into(homeImage);
        }

        TextView greetingTV = view.findViewById(R.id.wishingTimeTV);
        // The greeting is computed once at creation, so it is not updated if the fragment stays
        // open past an hour boundary; onResume does not recompute it.
        String greeting = getGreetingMessage();
        greetingTV.setText(greeting);

        // The root view is passed so the slider callback can look up imageSlider after this method
        // has returned.
        setSlider(view);

        // This runs after clickListener, so when coordinates are stored it is the second request
        // holding the shared loading dialog, and the first response to arrive closes it for both.
        fetchCourseDistrict(); // District Batch

        return view;
    }

    /**
     * Besides attaching the tap handlers, decides whether the nearby-college row is fetched at
     * all, which is why it needs both prefManager and the bound views.
     */
    private void clickListener(View view) {
        view.findViewById(R.id.coachingTab).setOnClickListener(v ->
                startActivity(new Intent(getActivity(), CoachingActivity.class)));

        view.findViewById(R.id.courseTab).setOnClickListener(v ->
                startActivity(new Intent(getActivity(), CourseActivity.class)));

        view.findViewById(R.id.collegeTab).setOnClickListener(v ->
                startActivity(new Intent(getActivity(), CollegeActivity.class)));


        view.findViewById(R.id.myBatchBtn).setOnClickListener(v ->
                startActivity(new Intent(getActivity(), PurchaseCourseActivity.class)));

        // The search screen is opened with SEARCH_TYPE set to COURSE as an extra.
        view.findViewById(R.id.search_bar).setOnClickListener(v -> {
            Intent i = new Intent(getActivity(), SearchActivity.class);
            i.putExtra("SEARCH_TYPE", "COURSE");
            startActivity(i);
        });

        // Both coordinates are required because they are sent as the latitude and longitude form
        // fields; if either is missing, the section is hidden and no request is made.
        if (prefManager.getLatitude() != null && prefManager.getLongitude() != null) {
            fetchRandomCollegeList();
        } else {
            collegeNearYouRecycler.setVisibility(View.GONE);
            collegeNearYouTV.setVisibility(View.GONE);
        }

    }

    /**
     * Binds only the views used outside onCreateView; the greeting TextView and the slider are
     * looked up locally where they are used.
     */
    private void findViewById(View view){
        recentCourseContainer = view.findViewById(R.id.recentCourseContainer);
        myBatchTV = view.findViewById(R.id.myBatchTV);
        courseNameTV = view.findViewById(R.id.courseNameTV);
        courseName2TV = view.findViewById(R.id.courseName2TV);

        myBatchCard1 = view.findViewById(R.id.myBatchCard1);
        myBatchCard2 = view.findViewById(R.id.myBatchCard2);

        collegeNearYouRecycler = view.findViewById(R.id.collegeNearYouRecycler);
        districtCourseRecycler = view.findViewById(R.id.districtCourseRecycler);

        districtCourseTV = view.findViewById(R.id.districtCourseTV);
        collegeNearYouTV = view.findViewById(R.id.collegeNearYouTV);
        usernameTV = view.findViewById(R.id.usernameTV);
        homeImage = view.findViewById(R.id.homeImage);
        setLocationTV = view.findViewById(R.id.setLocationTV);

    }

    @Override
    public void onResume() {
        super.onResume();
        // Set location text every time fragment becomes visible
        String address = prefManager.getFullAddress();
        // A null or empty address both fall back to the placeholder text, so the label is never
        // blank.
        if (address != null && !address.isEmpty()) {
            setLocationTV.setText(address);
        } else {
            setLocationTV.setText("Fetching location...");
        }
        // Re-run on every resume so the cards follow the stored course ids and names as they
        // change between visits.
        showMyBatch();

        int teacherId = prefManager.getUserTeacherId();
        int organizationClassId = prefManager.getUserOrganizationClassId();

        Log.d("HOME_USER",organizationClassId + " " + teacherId);

        // Both ids must be 0 for the personal username to show; for example, teacherId 0 and
        // organizationClassId 7 shows the organization name instead.
        if (teacherId == 0 && organizationClassId == 0){
            usernameTV.setText(prefManager.getUsername());
        }else {
            usernameTV.setText(prefManager.getUserOrganizationName());
        }
    }

    /**
     * Posts the stored coordinates and a radius to RANDOM_COLLEGE_URL, turns each entry of the
     * response's data array into a CollegeListModel and shows them in a single horizontal row.
     */
    private void fetchRandomCollegeList() {
        dialogLoading.show();
        dialogLoading.setDialogCancelable(true);
        collegeNearYouTV.setVisibility(View.GONE);
        RequestQueue queue = ApiClient.queue(getContext());

        StringRequest request = new StringRequest(Request.Method.POST, UrlEndPoints.RANDOM_COLLEGE_URL,
                response -> {
                    Log.d("COLLEGE_RESPONSE", response);
                    try {
                        JSONObject object = new JSONObject(response);
                        // A missing or non-array data field throws here, which lands in the catch
                        // block that logs the error and closes the dialog.
                        JSONArray collegeArray = object.getJSONArray("data");

                        // An empty array returns before the header is made visible, so the section
                        // header stays hidden as it was set before sending.
                        if (collegeArray.length() == 0) return;

                        List<CollegeListModel> collegeList = new ArrayList<>();
                        for (int i = 0; i < collegeArray.length(); i++) {
                            JSONObject obj = collegeArray.getJSONObject(i);

                            // id, name and location are required: a missing key throws, and the
                            // catch block then drops the whole list; landmark falls back to N/A,
                            // and distance and image_url fall back to empty strings.
                            CollegeListModel model = new CollegeListModel(
                                    obj.getString("id"),
                                    obj.getString("name"),
                                    obj.getString("location"),
                                    obj.optString("landmark", "N/A"),
                                    "4.8 Rating",
                                    obj.optString("distance", ""),
                                    obj.optString("image_url", "")
                            );

                            collegeList.add(model);
                        }

                        collegeNearYouTV.setVisibility(View.VISIBLE);
                        // A staggered grid with one span laid out horizontally behaves as a single
                        // sideways-scrolling row.
                        collegeNearYouRecycler.setLayoutManager(
                                new StaggeredGridLayoutManager(1,
                                        StaggeredGridLayoutManager.HORIZONTAL));
                        collegeNearYouRecycler.setAdapter(
                                new CollegeListAdapter(getContext(), collegeList));

                        if (dialogLoading.isShowing()) {
                            dialogLoading.dismiss();
                        }


                    } catch (Exception e) {
                        e.printStackTrace();
                        if (dialogLoading.isShowing()) {
                            dialogLoading.dismiss();
                        }
                    }
                },
                error -> {
                    Log.d("COLLEGE_RESPONSE", error.toString());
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
                // Volley calls getParams when it builds the request body, so the coordinates are
                // read from preferences again at send time rather than when the request was
                // created.
                params.put("latitude", prefManager.getLatitude());
                params.put("longitude", prefManager.getLongitude());
                params.put("radius", "10");
                return params;
            }
        };

        queue.add(request);
    }



    /**
     * Same endpoint and parsing as fetchCourseDistrict, but it sends radius 20 and fills
     * popularCourseRecycler and popularCourseTV.
     */
    public void fetchPopularCourseList() {
        dialogLoading.show();
        dialogLoading.setDialogCancelable(true);
        popularCourseTV.setVisibility(View.GONE);
        RequestQueue requestQueue = ApiClient.queue(requireContext());

        StringRequest stringRequest = new StringRequest(Request.Method.POST, UrlEndPoints.COURSE_LIST_URL,
                response -> {
                    Log.d("TAG_PAGINATION_FETCH_BATCH", response);
                    // The dialog is closed before parsing, so it is already gone whether parsing
                    // succeeds or throws.
                    if (dialogLoading.isShowing()){
                        dialogLoading.dismiss();
                    }
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        // getBoolean throws if success is absent, and the catch logs it; success
                        // false leaves the row hidden without any message.
                        boolean success = jsonObject.getBoolean("success");

                        if (success) {
                            JSONObject dataObject = jsonObject.getJSONObject("data");
                            // optJSONArray returns null rather than throwing when record is
                            // missing, which is why the null check follows.
                            JSONArray jsonArray = dataObject.optJSONArray("record");

                            if (jsonArray != null && jsonArray.length() != 0) {
                                List<CourseModel> courseList = new ArrayList<>();

                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject object = jsonArray.getJSONObject(i);

                                    courseList.add(new CourseModel(
                                            object.getInt("id"),
                                            object.getInt("organization_id"),
                                            object.getString("name"),
                                            object.getString("description"),
                                            object.getString("price"),
                                            object.getString("discount_price"),
                                            object.getString("image"),
                                            object.optInt("is_purchased", 0),
                                            "ORGANIZATION_COURSE",
                                            object.optInt("type", 0)
                                    ));
                                }
                                popularCourseTV.setVisibility(View.VISIBLE);
                                popularCourseRecycler.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.HORIZONTAL));
                                popularCourseRecycler.setAdapter(new CourseAdapter(getContext(), courseList));
                            }
                        }
                    } catch (Exception e) {
                        Log.e("TAG_PAGINATION_FETCH_BATCH", "Error parsing response for page " + e);
                    }
                },
                error -> {
                    Log.e("TAG_PAGINATION_FETCH_BATCH", "Volley error for page " + error);
                    if (dialogLoading.isShowing()){
                        dialogLoading.dismiss();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("radius", "20");
                Log.d("TAG_PAGINATION_FETCH_BATCH", "API Params: " + params.toString());
                return params;
            }

            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
                headers.put("Authorization", prefManager.getUserTokenId());
                headers.put("Content-Type", "application/x-www-form-urlencoded");
                return headers;
            }
        };

        // DefaultRetryPolicy allows one retry: the first attempt waits 10000 ms, and with a
        // backoff multiplier of 1.0 the retry's timeout grows by 10000 × 1.0 to 20000 ms.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                10000, // timeout in ms
                1,     // retry count
                1.0f   // backoff multiplier
        ));

        // Add request to queue
        requestQueue.add(stringRequest);
    }
    /**
     * Posts radius 10 to COURSE_LIST_URL and fills the district row with every returned record,
     * each tagged ORGANIZATION_COURSE for CourseAdapter; a failed parse or failed request leaves
     * the row and its header hidden.
     */
    public void fetchCourseDistrict() {

        dialogLoading.show();
        dialogLoading.setDialogCancelable(true);
        districtCourseTV.setVisibility(View.GONE);
        RequestQueue requestQueue = ApiClient.queue(requireContext());

        StringRequest stringRequest = new StringRequest(Request.Method.POST, UrlEndPoints.COURSE_LIST_URL,
                response -> {
                    Log.d("TAG_PAGINATION_FETCH_BATCH", response);
                    if (dialogLoading.isShowing()){
                        dialogLoading.dismiss();
                    }
                    try {
                        // Any missing required field in any record throws out of this block, so
                        // one bad record hides the whole row.
                        JSONObject jsonObject = new JSONObject(response);
                        boolean success = jsonObject.getBoolean("success");

                        if (success) {
                            JSONObject dataObject = jsonObject.getJSONObject("data");
                            JSONArray jsonArray = dataObject.optJSONArray("record");

                            if (jsonArray != null && jsonArray.length() != 0) {
                                List<CourseModel> courseList = new ArrayList<>();

                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject object = jsonArray.getJSONObject(i);

                                    courseList.add(new CourseModel(
                                            object.getInt("id"),
                                            object.getInt("organization_id"),
                                            object.getString("name"),
                                            object.getString("description"),
                                            object.getString("price"),
                                            object.getString("discount_price"),
                                            object.getString("image"),
                                            object.optInt("is_purchased", 0),
                                            "ORGANIZATION_COURSE",
                                            object.optInt("type", 0)
                                    ));
                                }
                                districtCourseTV.setVisibility(View.VISIBLE);
                                // Uses a single horizontal row, unlike the top-batch list, which
                                // uses two rows.
                                districtCourseRecycler.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.HORIZONTAL));
                                districtCourseRecycler.setAdapter(new CourseAdapter(getContext(), courseList));

                            }
                        }
                    } catch (Exception e) {
                        Log.e("TAG_PAGINATION_FETCH_BATCH", "Error parsing response for page " + e);
                    }
                },
                error -> {
                    Log.e("TAG_PAGINATION_FETCH_BATCH", "Volley error for page " + error);
                    if (dialogLoading.isShowing()){
                        dialogLoading.dismiss();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("radius", "10");
                Log.d("TAG_PAGINATION_FETCH_BATCH", "API Params: " + params);
                return params;
            }

            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
                headers.put("Authorization", prefManager.getUserTokenId());
                headers.put("Content-Type", "application/x-www-form-urlencoded");
                return headers;
            }
        };

        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                10000, // timeout in ms
                1,     // retry count
                1.0f   // backoff multiplier
        ));

        // Add request to queue
        requestQueue.add(stringRequest);
    }
    /**
     * Same request as fetchCourseDistrict, but it keeps at most the first four records, tags them
     * MEDIUM_COURSE and lays them out in two horizontal rows.
     */
    public void fetchCourseTopBatch() {

        dialogLoading.show();
        dialogLoading.setDialogCancelable(true);
        topCourseTV.setVisibility(View.GONE);
        RequestQueue requestQueue = ApiClient.queue(requireContext());

        StringRequest stringRequest = new StringRequest(Request.Method.POST, UrlEndPoints.COURSE_LIST_URL,
                response -> {
                    Log.d("TAG_PAGINATION_FETCH_BATCH", response);
                    if (dialogLoading.isShowing()){
                        dialogLoading.dismiss();
                    }
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        boolean success = jsonObject.getBoolean("success");

                        if (success) {
                            JSONObject dataObject = jsonObject.getJSONObject("data");
                            JSONArray jsonArray = dataObject.optJSONArray("record");

                            if (jsonArray != null && jsonArray.length() != 0) {
                                List<CourseModel> courseList = new ArrayList<>();

                                for (int i = 0; i < jsonArray.length(); i++) {
                                    // The loop stops before index 4. For example, 7 records give
                                    // indices 0 to 3, so 4 items, and 2 records give 2 items.
                                    if (i == 4){ // Show 4 Only
                                        break;
                                    }

                                    JSONObject object = jsonArray.getJSONObject(i);

                                    courseList.add(new CourseModel(
                                            object.getInt("id"),
                                            object.getInt("organization_id"),
                                            object.getString("name"),
                                            object.getString("description"),
                                            object.getString("price"),
                                            object.getString("discount_price"),
                                            object.getString("image"),
                                            object.optInt("is_purchased", 0),
                                            "MEDIUM_COURSE",
                                            object.optInt("type", 0)
                                    ));
                                }

                                topCourseTV.setVisibility(View.VISIBLE);
                                // Two spans in horizontal orientation arrange the four items as a
                                // 2 by 2 block.
                                topBatchRecycler.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.HORIZONTAL));
                                topBatchRecycler.setAdapter(new CourseAdapter(getContext(), courseList));
                            }
                        }
                    } catch (Exception e) {
                        Log.e("TAG_PAGINATION_FETCH_BATCH", "Error parsing response for page " + e);
                    }
                },
                error -> {
                    Log.e("TAG_PAGINATION_FETCH_BATCH", "Volley error for page " + error);
                    if (dialogLoading.isShowing()){
                        dialogLoading.dismiss();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("radius", "10");
                Log.d("TAG_PAGINATION_FETCH_BATCH", "API Params: " + params);
                return params;
            }

            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
                headers.put("Authorization", prefManager.getUserTokenId());
                headers.put("Content-Type", "application/x-www-form-urlencoded");
                return headers;
            }
        };

        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                10000, // timeout in ms
                1,     // retry count
                1.0f   // backoff multiplier
        ));

        // Add request to queue
        requestQueue.add(stringRequest);
    }


    /**
     * Rebuilds the "my batch" area from two stored course slots, each shown as its own card.
     */
    private void showMyBatch(){
        // Everything is hidden first so that a slot cleared since the last resume does not stay
        // visible from an earlier run.
        myBatchTV.setVisibility(View.GONE);
        recentCourseContainer.setVisibility(View.GONE);
        myBatchCard1.setVisibility(View.GONE);
        myBatchCard2.setVisibility(View.GONE);

        String courseId = prefManager.getCourseId();
        String courseName = prefManager.getCourseName();

        String courseId2 = prefManager.getCourseId2();
        String courseName2 = prefManager.getCourseName2();

        Log.e("RECENT_COURSES",courseId + " " + courseName);
        Log.e("RECENT_COURSES",courseId2 + " prem " + courseName2);

        // A slot counts only when both its id and its name are non-empty; for example, id 12 with
        // an empty name keeps card 1 hidden.
        if (courseId != null && !courseId.isEmpty() && courseName != null && !courseName.isEmpty()){
            recentCourseContainer.setVisibility(View.VISIBLE);
            myBatchCard1.setVisibility(View.VISIBLE);
            myBatchTV.setVisibility(View.VISIBLE);
            courseNameTV.setText(courseName);
            // The listener captures this call's courseId, and it is replaced on the next resume
            // when showMyBatch runs again.
            myBatchCard1.setOnClickListener(v -> {
                Intent i = new Intent(getActivity(), SubjectsActivity.class);
                i.putExtra("COURSE_ID", courseId);
                startActivity(i);
            });

        }
        // Either slot alone turns on the container and the title, so one valid slot is enough to
        // show the section.
        if (courseId2 != null && !courseId2.isEmpty() && courseName2 != null && !courseName2.isEmpty()){
            myBatchCard2.setVisibility(View.VISIBLE);
            recentCourseContainer.setVisibility(View.VISIBLE);
            myBatchTV.setVisibility(View.VISIBLE);
            courseName2TV.setText(courseName2);
            myBatchCard2.setOnClickListener(v -> {
                Intent i = new Intent(getActivity(), SubjectsActivity.class);
                i.putExtra("COURSE_ID", courseId2);
                startActivity(i);
            });
        }

    }


    /**
     * Maps the current hour to a greeting: 5 to 11 is morning, 12 to 16 is afternoon, 17 to 20 is
     * evening, and everything else, for example 22 or 3, falls through to night.
     */
    private String getGreetingMessage() {
        Calendar calendar = Calendar.getInstance();
        // HOUR_OF_DAY gives 0 to 23 in the device's default time zone.
        int hour = calendar.get(Calendar.HOUR_OF_DAY);

        if (hour >= 5 && hour < 12) {
            return "🌅 Good Morning";
        } else if (hour >= 12 && hour < 17) {
            return "☀️ Good Afternoon";
        } else if (hour >= 17 && hour < 21) {
            return "🌇 Good Evening";
        } else {
            return "🌙 Good Night";
        }
    }


    /**
     * Posts a slider type to SLIDER_URL and fills the image slider from data.record; this request
     * does not use the loading dialog.
     */
    public void setSlider(View view){
        RequestQueue requestQueue = ApiClient.queue(requireContext());
        StringRequest stringRequest = new StringRequest(Request.Method.POST, UrlEndPoints.SLIDER_URL,
                response -> {
                    Log.d("SLIDER_DEBUG", response);
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        // Both levels are read with get methods, so a missing data or record field
                        // throws and the slider stays unset.
                        JSONArray array = jsonObject
                                .getJSONObject("data")
                                .getJSONArray("record");

                        List<SliderModel> sliderList = new ArrayList<>();

                        for (int i = 0; i < array.length(); i++) {
                            JSONObject obj = array.getJSONObject(i);
                            // Each slide needs both image and url, and one incomplete entry drops
                            // every slide through the catch block.
                            sliderList.add(new SliderModel(
                                    obj.getString("image"),
                                    obj.getString("url")
                            ));
                        }

                        SliderView sliderView = view.findViewById(R.id.imageSlider); // root view of fragment
                        // Dynamically set height to width / aspect ratio (2.5)
                        sliderView.post(() -> {
                            int width = sliderView.getWidth();
                            // The height is the width divided by 2.5; for example, a width of 1080
                            // px gives a height of 432 px.
                            int height = (int) (width / 2.5);
                            ViewGroup.LayoutParams params = sliderView.getLayoutParams();
                            params.height = height;
                            sliderView.setLayoutParams(params);
                        });

                        SliderAdapter adapter =
                                new SliderAdapter(requireContext(), sliderList);

                        sliderView.setSliderAdapter(adapter);
                        sliderView.setIndicatorAnimation(IndicatorAnimationType.COLOR);

                        sliderView.setSliderTransformAnimation(
                                SliderAnimations.ZOOMOUTTRANSFORMATION
                        );

                        // The slider auto-advances every 3 seconds and reverses direction at each
                        // end instead of wrapping around.
                        sliderView.setAutoCycleDirection(SliderView.AUTO_CYCLE_DIRECTION_BACK_AND_FORTH);
                        sliderView.setScrollTimeInSec(3);
                        sliderView.startAutoCycle();

                    } catch (Exception e) {
                        Log.d("SLIDER_DEBUG", e.getMessage());
                    }
                }, error -> {
        }) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
                headers.put("Authorization", "Bearer " + prefManager.getUserTokenId()); // add Bearer token
                headers.put("Content-Type", "application/x-www-form-urlencoded");
                return headers;
            }

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("slider_type", "3");
                return params;
            }
        };


        requestQueue.add(stringRequest);
    }


}
