/*
 * Lists the courses the user has bought in a two-column staggered grid and reloads them from the
 * server each time the screen resumes. The request is a Volley POST that carries the stored token
 * as a bearer header. Its response is parsed on a new background thread, and the results reach the
 * views through runOnUiThread. An empty list or a network error shows the no-data container in
 * place of the grid, and a button opens a reminder dialog.
 */
package com.quaralia.app.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.quaralia.app.R;
import com.quaralia.app.adapter.CourseAdapter;
import com.quaralia.app.data.local.pref.PrefManager;
import com.quaralia.app.dialog.DialogLoading;
import com.quaralia.app.dialog.DialogReminder;
import com.quaralia.app.model.CourseModel;
import com.quaralia.app.services.UrlEndPoints;
import com.quaralia.app.services.volley.ApiClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PurchaseCourseActivity extends AppCompatActivity {
    RecyclerView myCourseRecycler;
    PrefManager prefManager;
    LinearLayout noDataContainer;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_purchase_course);
        findViewById(R.id.backBtn).setOnClickListener(v->finish());
        prefManager = new PrefManager(this);
        myCourseRecycler = findViewById(R.id.myCourseRecycler);
        noDataContainer = findViewById(R.id.noDataContainer);
        // Two spans, scrolling vertically.
        myCourseRecycler.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        findViewById(R.id.reminderBtn).setOnClickListener(v->{
            DialogReminder dialogReminder = new DialogReminder(this);
            dialogReminder.setDialogCancelable(false);
            dialogReminder.show();
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume, including the first after onCreate and every return from another screen,
        // sends a new request and shows a new loading dialog.
        purchasedCourseAPI();
    }
    private void purchasedCourseAPI() {
        DialogLoading dialogLoading = new DialogLoading(this);
        dialogLoading.show();
        dialogLoading.setDialogCancelable(false);

        // The queue comes from ApiClient. The request carries no body parameters, only the headers
        // set below.
        RequestQueue queue = ApiClient.queue(PurchaseCourseActivity.this);
        StringRequest stringRequest = new StringRequest(
                Request.Method.POST,
                UrlEndPoints.MY_COURSE_URL,
                response -> {
                    Log.d("PURCHASE_RESPONSE", response);

                    // Close loader safely
                    try {
                        // The loader is closed before parsing starts, so it is already gone if
                        // parsing fails later.
                        if (dialogLoading.isShowing()) {
                            dialogLoading.dismiss();
                        }
                    } catch (Exception ignored) {}

                    // Parse JSON in background
                    new Thread(() -> {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // getBoolean throws a JSONException when "success" is missing or is
                            // not a boolean, and that ends in the parse-error toast.
                            boolean success = jsonObject.getBoolean("success");

                            if (success) {
                                JSONArray dataArray = jsonObject.getJSONArray("data");
                                List<CourseModel> courseList = new ArrayList<>();

                                for (int i = 0; i < dataArray.length(); i++) {
                                    JSONObject course = dataArray.getJSONObject(i);
                                    // course_id, course_name, description, image and expiry_date
                                    // are required: one missing field in any item throws, and no
                                    // course is shown. Price falls back to "0.00" and type falls
                                    // back to 0. Every model built here gets the same
                                    // "PURCHASE_COURSE" string.
                                    CourseModel courseModel = new CourseModel(
                                            course.getInt("course_id"),
                                            course.getString("course_name"),
                                            course.getString("description"),
                                            course.optString("price", "0.00"),   // safer for price (String)
                                            course.getString("image"),
                                            course.getString("expiry_date"),
                                            "PURCHASE_COURSE",
                                            course.optInt("type",0)
                                    );
                                    courseList.add(courseModel);
                                }

                                // Views may be touched only on the UI thread, so the finished list
                                // is handed back there; the list is not changed after this point.
                                runOnUiThread(() -> {
                                    if (courseList.isEmpty()) {
                                        noDataContainer.setVisibility(View.VISIBLE);
                                        myCourseRecycler.setVisibility(View.GONE);
                                        Toast.makeText(PurchaseCourseActivity.this,
                                                "No purchase course.",
                                                Toast.LENGTH_SHORT).show();
                                    } else {
                                        // Each successful load sets a new adapter, which replaces
                                        // the one from the previous resume.
                                        CourseAdapter adapter = new CourseAdapter(this, courseList);
                                        myCourseRecycler.setAdapter(adapter);
                                        noDataContainer.setVisibility(View.GONE);
                                        myCourseRecycler.setVisibility(View.VISIBLE);
                                    }
                                });

                            } else {
                                // API says failure
                                String message = jsonObject.getString("message");
                                // getString above throws when "message" is missing, so that case
                                // ends in the parse-error toast instead of this one.
                                runOnUiThread(() ->
                                        Toast.makeText(PurchaseCourseActivity.this, message,
                                                Toast.LENGTH_SHORT).show()
                                );
                            }

                        } catch (JSONException e) {
                            runOnUiThread(() -> {
                                Toast.makeText(PurchaseCourseActivity.this,
                                        "Error parsing data",
                                        Toast.LENGTH_SHORT).show();
                                Log.e("JSON_ERROR", e.getMessage());
                            });
                        }
                    }).start();
                },
                error -> {
                    // Close loader safely
                    try {
                        if (dialogLoading.isShowing()) {
                            dialogLoading.dismiss();
                        }
                    } catch (Exception ignored) {}

                    // On any Volley error the grid is hidden and the no-data container is shown,
                    // even when courses from an earlier load were on screen.
                    Toast.makeText(PurchaseCourseActivity.this,
                            "Network error occurred",
                            Toast.LENGTH_SHORT).show();
                    Log.e("VOLLEY_ERROR", error.toString());
                    noDataContainer.setVisibility(View.VISIBLE);
                    myCourseRecycler.setVisibility(View.GONE);
                }) {

            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
                // The token is read from PrefManager each time Volley asks for the headers, so the
                // value stored at that moment is the one sent.
                headers.put("Authorization", "Bearer " + prefManager.getUserTokenId());
                headers.put("Content-Type", "application/x-www-form-urlencoded");
                return headers;
            }
        };

        queue.add(stringRequest);
    }

}
