/*
 * Builds a role-dependent home screen from values kept in PrefManager and one network call.
 * onCreateView inflates the layout and caches views in fields. It then wires the search and
 * organization taps, fills the two shortcut rows and the summary card according to the chosen
 * mode, and starts an asynchronous POST for recommended courses. onResume re-reads the username,
 * address, organization and up to two recent courses from preferences, so edits made in other
 * activities appear when the user comes back. Because onResume reads the view fields and
 * prefManager, it depends on onCreateView having run first, which the fragment lifecycle
 * guarantees.
 */
package com.quaralia.app.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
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
import com.quaralia.app.activity.FragmentsActivity;
import com.quaralia.app.activity.SearchActivity;
import com.quaralia.app.activity.course.SubjectsActivity;
import com.quaralia.app.adapter.CourseAdapter;
import com.quaralia.app.adapter.FragmentsAdapter;
import com.quaralia.app.adapter.HomeAdapter;
import com.quaralia.app.data.local.pref.PrefManager;
import com.quaralia.app.model.CourseModel;
import com.quaralia.app.model.HomeModel;
import com.quaralia.app.services.UrlEndPoints;
import com.quaralia.app.services.volley.ApiClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class PreHomeFragment extends Fragment {
    /**
     * View fields are assigned once in onCreateView and read again on every onResume; they are
     * null before the view is created.
     */
    RecyclerView quickRecycler;
    PrefManager prefManager;
    MaterialCardView myBatchCard1, myBatchCard2;
    RecyclerView academicsRecycler;
    ShapeableImageView organizationImage;
    LinearLayout recentCourseContainer;
    TextView dashboardBtn, organizationNameTV, usernameTV, myBatchTV, courseNameTV, courseName2TV, setLocationTV;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_pre_home, container, false);

        // Created before any helper below runs, because showButtons, showMiddleCard and the
        // request headers all read from it.
        prefManager = new PrefManager(requireContext());

        quickRecycler = view.findViewById(R.id.quickRecycler);
        academicsRecycler = view.findViewById(R.id.academicsRecycler);
        organizationImage = view.findViewById(R.id.organizationImage);
        recentCourseContainer = view.findViewById(R.id.recentCourseContainer);
        myBatchTV = view.findViewById(R.id.myBatchTV);
        courseNameTV = view.findViewById(R.id.courseNameTV);
        courseName2TV = view.findViewById(R.id.courseName2TV);
        myBatchCard1 = view.findViewById(R.id.myBatchCard1);
        myBatchCard2 = view.findViewById(R.id.myBatchCard2);
        organizationNameTV = view.findViewById(R.id.organizationNameTV);
        usernameTV = view.findViewById(R.id.usernameTV);
        setLocationTV = view.findViewById(R.id.setLocationTV);
        dashboardBtn = view.findViewById(R.id.dashboardBtn);

        // The search screen is told to search courses through the SEARCH_TYPE extra.
        view.findViewById(R.id.searchBar).setOnClickListener(v -> startActivity(new Intent(requireContext(), SearchActivity.class)
                .putExtra("SEARCH_TYPE", "COURSE")));

        // Opens the organization chooser inside FragmentsActivity; the new name and logo are
        // picked up by onResume when the user returns.
        view.findViewById(R.id.organizationImage).setOnClickListener(v ->
                startActivity(new Intent(getContext(), FragmentsActivity.class).
                        putExtra("fragment", FragmentsAdapter.CHOOSE_ORGANIZATION)));

        // Must follow the findViewById calls above, since showButtons uses the cached recycler
        // fields and dashboardBtn.
        showButtons(view);
        showMiddleCard(view);
        fetchCourseDistrict(view);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Done here rather than in onCreateView so that values written by another activity while
        // this fragment was paused are shown without rebuilding the view.
        showMyBatch();
        usernameTV.setText(prefManager.getUsername());
        setLocationTV.setText(prefManager.getFullAddress());
        organizationNameTV.setText(prefManager.getOrganizationName());
        // Glide loads the stored organization image into the header avatar, replacing the previous
        // image on each resume.
        Glide.with(requireContext()).load(prefManager.getUserOrganizationImage()).into(organizationImage);
    }

    /**
     * Starts by hiding the header, the container and both cards, then reveals each slot only when
     * both its id and its name are non-empty. For example, id "12" with an empty name keeps card 1
     * hidden; if slot 2 is filled, the container and header still appear, showing only card 2.
     */
    private void showMyBatch() {
        myBatchTV.setVisibility(View.GONE);
        recentCourseContainer.setVisibility(View.GONE);
        myBatchCard1.setVisibility(View.GONE);
        myBatchCard2.setVisibility(View.GONE);
        String course1 = prefManager.getCourseId();
        String courseName = prefManager.getCourseName();
        String course2 = prefManager.getCourseId2();
        String courseName2 = prefManager.getCourseName2();
        Log.e("RECENT_COURSES", course1 + " " + courseName);
        Log.e("RECENT_COURSES", course2 + " prem " + courseName2);

        if (course1 != null && !course1.isEmpty() &&
                courseName != null && !courseName.isEmpty()) {
            recentCourseContainer.setVisibility(View.VISIBLE);
            myBatchCard1.setVisibility(View.VISIBLE);
            myBatchTV.setVisibility(View.VISIBLE);
            courseNameTV.setText(courseName);

            // The lambda captures course1 as read on this resume, and the listener is replaced on
            // every resume, so a tap always opens the most recently stored course.
            myBatchCard1.setOnClickListener(v -> startActivity(
                    new Intent(getActivity(), SubjectsActivity.class)
                            .putExtra("COURSE_ID", course1)));
        }

        if (course2 != null && !course2.isEmpty() &&
                courseName2 != null && !courseName2.isEmpty()) {
            // The container and header are shown again here so that slot 2 alone is enough to
            // display the section.
            myBatchCard2.setVisibility(View.VISIBLE);
            recentCourseContainer.setVisibility(View.VISIBLE);
            myBatchTV.setVisibility(View.VISIBLE);
            courseName2TV.setText(courseName2);

            myBatchCard2.setOnClickListener(v -> startActivity(
                    new Intent(getActivity(), SubjectsActivity.class)
                            .putExtra("COURSE_ID", course2)));
        }
    }

    /**
     * Summary tiles show fixed labels and values chosen by mode: student and parent share one set
     * of three, and any other mode gets the other set. Nothing here comes from the network or
     * preferences apart from the mode.
     */
    private void showMiddleCard(View view) {
        TextView firstTitleTV = view.findViewById(R.id.firstTitleTV);
        TextView firstTV = view.findViewById(R.id.firstTV);

        TextView secondTitleTV = view.findViewById(R.id.secondTitleTV);
        TextView secondTV = view.findViewById(R.id.secondTV);

        TextView thirdTitleTV = view.findViewById(R.id.thirdTitleTV);
        TextView thirdTV = view.findViewById(R.id.thirdTV);

        // getChooseMode is read twice; the comparison is case-sensitive, so any other spelling
        // falls to the else branch.
        if (prefManager.getChooseMode().equals("student") || prefManager.getChooseMode().equals("parent")) {
            firstTitleTV.setText("CLASS");
            firstTV.setText("9th");

            secondTitleTV.setText("FEE DUE");
            secondTV.setText("₹ 3864");

            thirdTitleTV.setText("ATTENDANCE");
            thirdTV.setText("96%");
        } else {
            firstTitleTV.setText("NEXT CLASS");
            firstTV.setText("9A- 10:30 AM");

            secondTitleTV.setText("PENDING TASK");
            secondTV.setText("3");

            thirdTitleTV.setText("CLASS HELTH");
            thirdTV.setText("88%");
        }
    }

    /**
     * Fills both shortcut rows according to the mode. Student and parent each get six quick items
     * and six academics items; any other mode gets four quick items, six academics items and the
     * dashboard button. Each HomeModel carries a title, a key, an icon, a badge text ("2 New") and
     * a row type constant for HomeAdapter.
     */
    private void showButtons(View view) {
        List<HomeModel> models = new ArrayList<>();
        if (prefManager.getChooseMode().equals("student")) {
            models.add(new HomeModel("Announcement", "announcement", R.drawable.ic_announcement, "2 New", HomeAdapter.TYPE_QUICK));
            models.add(new HomeModel("Study Material", "studymaterial", R.drawable.ic_study_materials, "2 New", HomeAdapter.TYPE_QUICK));
            models.add(new HomeModel("Lecture", "lecture", R.drawable.ic_lecture, "2 New", HomeAdapter.TYPE_QUICK));
            models.add(new HomeModel("Faculty", "faculty", R.drawable.ic_faculty, "2 New", HomeAdapter.TYPE_QUICK));
            models.add(new HomeModel("Calendar", "calendar", R.drawable.ic_calendar, "2 New", HomeAdapter.TYPE_QUICK));
            models.add(new HomeModel("Birthday", "birthday", R.drawable.ic_birthday, "2 New", HomeAdapter.TYPE_QUICK));

            // A staggered grid with one span and horizontal orientation gives a single row that
            // scrolls sideways; LinearLayoutManager.HORIZONTAL has the same value as the staggered
            // manager's constant, both being RecyclerView.HORIZONTAL.
            quickRecycler.setLayoutManager(new StaggeredGridLayoutManager(1, LinearLayoutManager.HORIZONTAL));
            quickRecycler.setAdapter(new HomeAdapter(getContext(), models));

            List<HomeModel> subModels = new ArrayList<>();
            subModels.add(new HomeModel("Homework", "homework", R.drawable.ic_homework, "2 New", HomeAdapter.TYPE_ACADEMICS));
            subModels.add(new HomeModel("Notice", "notice", R.drawable.ic_notice, "2 New", HomeAdapter.TYPE_ACADEMICS));
            subModels.add(new HomeModel("Exam", "exam", R.drawable.ic_exam, "2 New", HomeAdapter.TYPE_ACADEMICS));
            subModels.add(new HomeModel("Attendance", "attendance", R.drawable.ic_attendance, "2 New", HomeAdapter.TYPE_ACADEMICS));
            subModels.add(new HomeModel("Fee Details", "fee_details", R.drawable.ic_fee, "2 New", HomeAdapter.TYPE_ACADEMICS));
            subModels.add(new HomeModel("Courses", "courses", R.drawable.ic_lecture, "2 New", HomeAdapter.TYPE_ACADEMICS));

            // Student and parent academics lists are identical; only their quick rows differ.
            academicsRecycler.setAdapter(new HomeAdapter(getContext(), subModels));
        } else if (prefManager.getChooseMode().equals("parent")) {
            models.add(new HomeModel("Announcement", "announcement", R.drawable.ic_announcement, "2 New", HomeAdapter.TYPE_QUICK));
            models.add(new HomeModel("Study Material", "studymaterial", R.drawable.ic_study_materials, "2 New", HomeAdapter.TYPE_QUICK));
            // The parent quick row replaces Birthday with PTM and reuses the lecture icon for it.
            models.add(new HomeModel("PTM", "ptm", R.drawable.ic_lecture, "2 New", HomeAdapter.TYPE_QUICK));
            models.add(new HomeModel("Lecture", "lecture", R.drawable.ic_lecture, "2 New", HomeAdapter.TYPE_QUICK));
            models.add(new HomeModel("Faculty", "faculty", R.drawable.ic_faculty, "2 New", HomeAdapter.TYPE_QUICK));
            models.add(new HomeModel("Calendar", "calendar", R.drawable.ic_calendar, "2 New", HomeAdapter.TYPE_QUICK));

            quickRecycler.setLayoutManager(new StaggeredGridLayoutManager(1, LinearLayoutManager.HORIZONTAL));
            quickRecycler.setAdapter(new HomeAdapter(getContext(), models));

            List<HomeModel> subModels = new ArrayList<>();
            subModels.add(new HomeModel("Homework", "homework", R.drawable.ic_homework, "2 New", HomeAdapter.TYPE_ACADEMICS));
            subModels.add(new HomeModel("Notice", "notice", R.drawable.ic_notice, "2 New", HomeAdapter.TYPE_ACADEMICS));
            subModels.add(new HomeModel("Exam", "exam", R.drawable.ic_exam, "2 New", HomeAdapter.TYPE_ACADEMICS));
            subModels.add(new HomeModel("Attendance", "attendance", R.drawable.ic_attendance, "2 New", HomeAdapter.TYPE_ACADEMICS));
            subModels.add(new HomeModel("Fee Details", "fee_details", R.drawable.ic_fee, "2 New", HomeAdapter.TYPE_ACADEMICS));
            subModels.add(new HomeModel("Courses", "courses", R.drawable.ic_lecture, "2 New", HomeAdapter.TYPE_ACADEMICS));

            academicsRecycler.setAdapter(new HomeAdapter(getContext(), subModels));
        } else {
            models.add(new HomeModel("Lecture", "lecture", R.drawable.menu_batch, "2 New", HomeAdapter.TYPE_QUICK));
            models.add(new HomeModel("Calendar", "calendar", R.drawable.ic_calendar, "2 New", HomeAdapter.TYPE_QUICK));
            models.add(new HomeModel("Faculty", "faculty", R.drawable.ic_faculty, "2 New", HomeAdapter.TYPE_QUICK));
            models.add(new HomeModel("Birthday", "birthday", R.drawable.ic_birthday, "2 New", HomeAdapter.TYPE_QUICK));

            quickRecycler.setLayoutManager(new StaggeredGridLayoutManager(1, LinearLayoutManager.HORIZONTAL));
            quickRecycler.setAdapter(new HomeAdapter(getContext(), models));

            List<HomeModel> subModels = new ArrayList<>();
            // Keys in this list carry a t_ prefix, so HomeAdapter receives keys that differ from
            // the student and parent ones; only "courses" is shared across all three modes.
            subModels.add(new HomeModel("Announcement", "t_announcement", R.drawable.ic_announcement, "2 New", HomeAdapter.TYPE_ACADEMICS));
            subModels.add(new HomeModel("Notice", "t_notice", R.drawable.ic_notice, "2 New", HomeAdapter.TYPE_ACADEMICS));
            subModels.add(new HomeModel("Homework", "t_homework", R.drawable.ic_homework, "2 New", HomeAdapter.TYPE_ACADEMICS));
            subModels.add(new HomeModel("Study Material", "t_study", R.drawable.ic_study_materials, "2 New", HomeAdapter.TYPE_ACADEMICS));
            subModels.add(new HomeModel("Attendance", "t_attendance", R.drawable.ic_attendance, "2 New", HomeAdapter.TYPE_ACADEMICS));
            subModels.add(new HomeModel("Courses", "courses", R.drawable.ic_lecture, "2 New", HomeAdapter.TYPE_ACADEMICS));

            academicsRecycler.setAdapter(new HomeAdapter(getContext(), subModels));

            // This is the only place the button's visibility is set, so in student and parent mode
            // it keeps whatever visibility the layout gives it.
            dashboardBtn.setVisibility(View.VISIBLE);
            dashboardBtn.setOnClickListener(v -> {
                // Opens a fixed web address in a Custom Tab that shows the page title, keeping the
                // user inside the app's task.
                CustomTabsIntent customTabsIntent = new CustomTabsIntent.Builder().setShowTitle(true).build();
                customTabsIntent.launchUrl(requireContext(), Uri.parse("https://campus.example/college"));
            });
        }
    }

    /**
     * Hides the recommended header, then POSTs a radius of 10 with the stored token. The header
     * and row appear only when the reply has success true and a non-empty record array that parses
     * fully. Any other outcome, including a network error, leaves the section hidden and only
     * logs.
     */
    public void fetchCourseDistrict(View view) {
        TextView recommendedCourseTV = view.findViewById(R.id.recommendedCourse);
        RecyclerView recommendedRecycler = view.findViewById(R.id.recommendedRecycler);

        recommendedCourseTV.setVisibility(View.GONE);

        // Every call shares the app's one queue.
        RequestQueue queue = ApiClient.queue(requireContext());
        // Volley delivers both callbacks on the main thread, so the lambdas can touch the views
        // captured from the view passed in.
        StringRequest stringRequest = new StringRequest(
                Request.Method.POST,
                UrlEndPoints.COURSE_LIST_URL,
                response -> {
                    Log.d("TAG_PAGINATION_FETCH_BATCH", response);
                    try {
                        JSONObject res = new JSONObject(response);
                        // When success is false nothing is shown and nothing is logged; getBoolean
                        // throws into the catch below if the key is missing.
                        if (res.getBoolean("success")) {
                            JSONObject data = res.getJSONObject("data");
                            // optJSONArray returns null when "record" is absent or not an array;
                            // returning early keeps the header hidden.
                            JSONArray records = data.optJSONArray("record");
                            if (records == null || records.length() == 0) {
                                return;
                            }

                            List<CourseModel> list = new ArrayList<>();
                            for (int i = 0; i < records.length(); i++) {
                                JSONObject course = records.getJSONObject(i);
                                // getInt and getString throw on a missing key, so one incomplete
                                // record aborts the whole list through the catch; is_purchased and
                                // type default to 0 instead. Every model is tagged
                                // "ORGANIZATION_COURSE".
                                list.add(new CourseModel(
                                        course.getInt("id"),
                                        course.getInt("organization_id"),
                                        course.getString("name"),
                                        course.getString("description"),
                                        course.getString("price"),
                                        course.getString("discount_price"),
                                        course.getString("image"),
                                        course.optInt("is_purchased", 0),
                                        "ORGANIZATION_COURSE",
                                        course.optInt("type", 0)
                                ));
                            }

                            // The header is revealed only after every record has been converted,
                            // so a parse failure never leaves a visible header above an empty row.
                            recommendedCourseTV.setVisibility(View.VISIBLE);
                            recommendedRecycler.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.HORIZONTAL));
                            recommendedRecycler.setAdapter(new CourseAdapter(getContext(), list));
                        }
                    } catch (Exception e) {
                        Log.e("TAG_PAGINATION_FETCH_BATCH", "Error parsing response for page " + e);
                    }
                },
                error -> Log.e("TAG_PAGINATION_FETCH_BATCH", "Volley error for page " + error)
        ) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> data = new HashMap<>();
                data.put("radius", "10");
                Log.d("TAG_PAGINATION_FETCH_BATCH", "API Params: " + data);
                return data;
            }

            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
                // The raw stored token is sent as the Authorization value, with no scheme prefix
                // added.
                headers.put("Authorization", prefManager.getUserTokenId());
                headers.put("Content-Type", "application/x-www-form-urlencoded");
                return headers;
            }
        };

        // 10000 ms timeout with one retry; Volley grows the timeout by itself times the multiplier
        // (1 by default), so the retry waits 10000 + 10000 = 20000 ms.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Adding to the queue returns at once; the response lambdas run later, possibly after the
        // user has left this screen.
        queue.add(stringRequest);
    }
}
