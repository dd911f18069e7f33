/*
 * Lists the subjects of one course in a two-column grid and links to that course's detail screen.
 * onCreate reads COURSE_ID; when it is present, showCourseDetailsAPI posts it to the course
 * details endpoint. The response fills the toolbar with the course name and gives one SubjectModel
 * per subject to SubjectAdapter. The info button opens CourseDetailsActivity for the same id and
 * passes the marker that hides the buy button.
 */
package com.quaralia.app.activity.course;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.quaralia.app.R;
import com.quaralia.app.adapter.SubjectAdapter;
import com.quaralia.app.data.local.pref.PrefManager;
import com.quaralia.app.dialog.DialogLoading;
import com.quaralia.app.model.SubjectModel;
import com.quaralia.app.services.UrlEndPoints;
import com.quaralia.app.services.volley.ApiClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SubjectsActivity extends AppCompatActivity {

    RecyclerView subjectRecycler;
    TextView toolbarTextTV;
    PrefManager prefManager;
    /**
     * Filled from the COURSE_ID extra and may be null. In that case no request is made, and the
     * info button passes null on.
     */
    String courseId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subjects);

        findViewById(R.id.backBtn).setOnClickListener(v -> {
            finish();
        });

        prefManager = new PrefManager(this);
        subjectRecycler = findViewById(R.id.subjectRecycler);
        toolbarTextTV = findViewById(R.id.toolbarTextTV);

        courseId = getIntent().getStringExtra("COURSE_ID");
        String purchaseActivity = getIntent().getStringExtra("PURCHASE_ACTIVITY");

        if (courseId != null) {
            showCourseDetailsAPI(courseId);
        }

        findViewById(R.id.infoBtn).setOnClickListener(v -> {
            Intent courseIntent = new Intent(SubjectsActivity.this, CourseDetailsActivity.class);
            courseIntent.putExtra("COURSE_ID", courseId);
            // Sends HIDE_BUY_BTN as PURCHASE_ACTIVITY, the same marker SubjectDetailsActivity
            // checks to hide its buy button.
            courseIntent.putExtra("PURCHASE_ACTIVITY", "HIDE_BUY_BTN");
            startActivity(courseIntent);
        });
    }

    /**
     * Fetches the course by id while a non-cancelable loading dialog is shown, then fills the
     * toolbar and the grid from the response.
     */
    private void showCourseDetailsAPI(String courseId) {
        DialogLoading loading = new DialogLoading(SubjectsActivity.this);
        loading.show();
        loading.setDialogCancelable(false);

        // API call
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                UrlEndPoints.COURSE_DETAILS_URL, response -> {
            try {
                Log.d("COURSE_SUB_RESPONSE_API", response);
                JSONObject jsonObject = new JSONObject(response);
                String message = jsonObject.getString("message");

                boolean success = jsonObject.getBoolean("success");

                if (success) {
                    JSONObject data = jsonObject.getJSONObject("data");
                    String courseName = data.getString("name");

                    toolbarTextTV.setText(courseName);

                    List<SubjectModel> subjectModelList = new ArrayList<>();

                    JSONArray subjectArray = data.getJSONArray("subjects");
                    for (int i = 0; i < subjectArray.length(); i++) {
                        JSONObject subject = subjectArray.getJSONObject(i);
                        int subjectId = subject.getInt("subject_id");
                        String subjectName = subject.getString("subject_name");

                        // A subject without an instructor object throws JSONException, which drops
                        // the whole list, not only that entry, because the adapter is set after
                        // the loop.
                        JSONObject instructor = subject.getJSONObject("instructor");
                        int teacherId = instructor.getInt("id");
                        String teacherName = instructor.getString("name");
                        String teacherEmail = instructor.getString("email");
                        String teacherImg = instructor.getString("image");

                        // Subject id, name, image and instructor name come from the response.
                        // Description and content are passed as the literal words "description"
                        // and "content", and every item is tagged PURCHASED_SUBJECT.
                        subjectModelList.add(new SubjectModel(subjectId, courseId, subjectName,
                                subject.getString("subject_image"),
                                "description", "content",
                                instructor.getString("name"),
                                "PURCHASED_SUBJECT"));
                    }

                    // Two spans in a vertical staggered grid, so items of different heights pack
                    // without forcing aligned rows.
                    subjectRecycler.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
                    subjectRecycler.setAdapter(new SubjectAdapter(SubjectsActivity.this, subjectModelList));

                } else {
                    // API error
                    Log.e("API_ERROR", "Error: " + message);
                    Toast.makeText(SubjectsActivity.this, "Error: " + message, Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                Log.e("JSON_ERROR", "Error parsing JSON: " + e.getMessage());
                Toast.makeText(this, "Error parsing data", Toast.LENGTH_SHORT).show();
            } finally {
                // Dismissed here after success, an API error or a parse failure alike.
                if (loading.isShowing()) {
                    loading.dismiss();
                }
            }
        }, error -> {
            if (loading.isShowing()) {
                loading.dismiss();
            }
            Log.e("VOLLEY_ERROR", "Error: " + error.getMessage());
            Toast.makeText(SubjectsActivity.this, "Network error occurred", Toast.LENGTH_SHORT).show();
        }) {
            @Override
            public Map<String, String> getHeaders() {
                // Uses the same bearer token and form content type as the requests in
                // SubjectDetailsActivity.
                Map<String, String> headers = new HashMap<>();
                String token = prefManager.getUserTokenId();
                headers.put("Authorization", "Bearer " + token);
                headers.put("Content-Type", "application/x-www-form-urlencoded");
                return headers;
            }

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                // This endpoint takes the course under the key id, unlike SUBJECT_DETAILS_URL,
                // which expects course_id.
                params.put("id", courseId);
                return params;
            }
        };

        // Use the RequestQueue
        ApiClient.queue(this).add(stringRequest);
    }

}
