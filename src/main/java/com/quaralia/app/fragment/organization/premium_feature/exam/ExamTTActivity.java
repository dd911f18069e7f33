/*
 * Shows one exam's header and its subject timetable. onCreate reads the exam id, name, dates and
 * status from the launching Intent, fills the header from them, and then calls fetchExamTimetable.
 * The Volley POST in that method turns the response's subject entries into ExamSubjectModel rows
 * for the adapter. The header comes only from Intent extras, while the network call supplies only
 * the subject list.
 */
package com.quaralia.app.fragment.organization.premium_feature.exam;

import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.quaralia.app.R;
import com.quaralia.app.adapter.exam.ExamSubjectAdapter;
import com.quaralia.app.data.local.pref.PrefManager;
import com.quaralia.app.dialog.DialogLoading;
import com.quaralia.app.model.exam.ExamSubjectModel;
import com.quaralia.app.services.UrlEndPoints;
import com.quaralia.app.services.volley.ApiClient;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ExamTTActivity extends AppCompatActivity {

    RecyclerView subjectRecycler;
    ExamSubjectAdapter subjectAdapter;
    PrefManager prefManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_exam_ttactivity);

        prefManager = new PrefManager(this);

        subjectRecycler = findViewById(R.id.subjectRecycler);
        subjectRecycler.setLayoutManager(new LinearLayoutManager(this));

        // Starts empty; subjects arrive when the timetable request succeeds.
        subjectAdapter = new ExamSubjectAdapter(this, new ArrayList<>());
        subjectRecycler.setAdapter(subjectAdapter);

        TextView examStatusTV = findViewById(R.id.examStatusTV);
        TextView examNameTV = findViewById(R.id.examNameTV);
        TextView classTV = findViewById(R.id.classTV);
        TextView dateTV = findViewById(R.id.dateTV);

        // Receive all data
        int examId       = getIntent().getIntExtra("EXAM_ID", 0);
        String examName  = getIntent().getStringExtra("EXAM_NAME");
        String startTime = getIntent().getStringExtra("START_TIME");
        String endTime   = getIntent().getStringExtra("END_TIME");
        String status    = getIntent().getStringExtra("STATUS");


         //Set text
        examNameTV.setText(examName);
        // Start and end are reformatted separately; a value that fails to parse is shown as it was
        // received.
        dateTV.setText(format(startTime) + " - " + format(endTime));

        // Only "yes", in any case, counts as completed and every other value reads as upcoming,
        // the same yes/no values the exam list filters on.
        if (status.equalsIgnoreCase("yes")) {
            examStatusTV.setText("EXAM COMPLETED");
        } else {
            examStatusTV.setText("UPCOMING EXAM");
        }


        // 🔹 API call
        fetchExamTimetable(String.valueOf(examId));
    }

    /**
     * Turns a yyyy-MM-dd string into a dd MMM one, two-digit day plus short month name, in the
     * device locale; any parse failure returns the input unchanged so unexpected formats still
     * display.
     */
    private String format(String date) {
        try {
            SimpleDateFormat input = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
            Date d = input.parse(date);
            SimpleDateFormat output = new SimpleDateFormat("dd MMM", Locale.getDefault());
            return output.format(d);
        } catch (Exception e) {
            return date;
        }
    }


    private void fetchExamTimetable(String exam_id) {
        DialogLoading dialogLoading = new DialogLoading(ExamTTActivity.this);
        dialogLoading.show();

        RequestQueue queue = ApiClient.queue(this);

        StringRequest request = new StringRequest(
                Request.Method.POST,
                UrlEndPoints.EXAM_TIMETABLE,
                response -> {

                    Log.d("EXAM_TT", response);

                    try {
                        JSONObject res = new JSONObject(response);

                        // The subjects sit one level down under data.subjects; a missing key
                        // throws into the catch and the adapter keeps its previous rows.
                        JSONObject data = res.getJSONObject("data");

                        JSONArray subjects = data.getJSONArray("subjects");


                        // Built separately and handed over only after every entry parsed, so a bad
                        // entry never shows a partial list.
                        List<ExamSubjectModel> subjectList = new ArrayList<>();

                        for (int i = 0; i < subjects.length(); i++) {

                            JSONObject obj = subjects.getJSONObject(i);

                            // Keys mix snake_case and camelCase as the response sends them; each
                            // must be present and of the right type or getInt/getString throws.
                            ExamSubjectModel model = new ExamSubjectModel(
                                    obj.getInt("subject_id"),
                                    obj.getString("subject_name"),
                                    obj.getInt("totalMarks"),
                                    obj.getInt("passingPercentage"),
                                    obj.getInt("duration"),
                                    obj.getString("exam_date"),
                                    obj.getString("exam_time")
                            );

                            subjectList.add(model);
                        }

                        // 🔥 update adapter
                        subjectAdapter.update(subjectList);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Reached after both a successful parse and a caught exception.
                    dialogLoading.dismiss();
                },
                error -> {
                    // A network error only closes the dialog; the subject list is left as it was.
                    dialogLoading.dismiss();
                }
        ) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> param = new HashMap<>();
                // exam_id is the only form field; the token travels in the header below.
                param.put("exam_id", exam_id);
                return param;
            }

            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> header = new HashMap<>();
                header.put("Authorization", "Bearer " + prefManager.getUserTokenId());
                return header;
            }
        };

        queue.add(request);
    }

}
