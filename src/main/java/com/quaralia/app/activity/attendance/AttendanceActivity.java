/*
 * Loads the students of one class, and of one section when a non-zero section id is passed. It
 * shows the day's present and absent totals and lets the teacher mark each student before posting
 * all marks in one request. onCreate reads the intent ids and starts fetchStudentList, which
 * parses the reply into AttendanceModel objects and installs an AttendanceListAdapter whose
 * callback keeps the totals current. The submit button runs sendBulkAttendance, which hands a
 * student array to sendBulkToServer. The date in dateTV comes from the fetch reply and is reused
 * as the submission date, so a fetch must succeed before anything can be sent.
 */
package com.quaralia.app.activity.attendance;

import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.quaralia.app.R;
import com.quaralia.app.adapter.attendance.AttendanceListAdapter;
import com.quaralia.app.data.local.pref.PrefManager;
import com.quaralia.app.dialog.DialogLoading;
import com.quaralia.app.model.AttendanceModel;
import com.quaralia.app.services.UrlEndPoints;
import com.quaralia.app.services.base.BaseActivity;
import com.quaralia.app.services.volley.ApiCallback;
import com.quaralia.app.services.volley.ApiClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AttendanceActivity extends BaseActivity {

    /**
     * Filled from the fetch reply; dateTV's text later becomes the date field of the submission.
     */
    private TextView presentTV, absentTV,dateTV;
    /**
     * Stays null until a fetch reply parses fully, since it is assigned after every field above it
     * is read; both button handlers treat null as nothing loaded.
     */
    AttendanceListAdapter adapter;
    PrefManager prefManager ;
    RecyclerView attendanceRecycler;
    /**
     * True only while a non-zero section id accompanies the request; fetchStudentList sets it back
     * to false when section_id is left out.
     */
    boolean isValidRequest = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attendance);
        findViewById(R.id.backBtn).setOnClickListener(view ->{
            finish();

        });
        prefManager = new PrefManager(this);
        presentTV = findViewById(R.id.presentTV);
        absentTV = findViewById(R.id.absentTV);
        attendanceRecycler = findViewById(R.id.attendanceRecycler);
        dateTV = findViewById(R.id.dateTV);
        // A missing extra reads as 0, which means no class: the fetch below is skipped, the list
        // stays empty and adapter stays null.
        int classId = getIntent().getIntExtra("CLASS_ID",0);
        int sectionId = getIntent().getIntExtra("CLASS_S_ID",0);
        if (sectionId != 0){
            isValidRequest = true;
        }
        if (classId != 0){
            // A missing section arrives here as the string "0", which fetchStudentList treats as
            // no section.
            fetchStudentList(String.valueOf(classId),sectionId+"");
        }
        findViewById(R.id.markAllBtn).setOnClickListener(view -> {
            if (adapter != null){
                // Does nothing until the student list has loaded and the adapter exists.
                adapter.markAllPresent();
            }
        });
        findViewById(R.id.takeAttendanceBtn).setOnClickListener(view -> {
            sendBulkAttendance();
        });
    }

    private void fetchStudentList(String classId,String sectionId) {
        showLoading();
        Map<String, String> params = new HashMap<>();

        params.put("class_id", classId);
        // Null, blank or "0" all mean no section, e.g. no CLASS_S_ID extra gives "0", so only
        // class_id and organization_id are sent.
        if (sectionId != null && !sectionId.trim().isEmpty() && !sectionId.equals("0")) {
            params.put("section_id", sectionId);
        }else {
            isValidRequest = false;
        }
        params.put("organization_id",prefManager.getOrganizationId()+"");

        Log.d("ATTENDANCE_PARAM", params.toString()); // ✅ debug log

        // Both callbacks hide the loading indicator started above, so it closes on success and on
        // error alike.
        ApiClient.postRequest(this, UrlEndPoints.ATTENDANCE_STUDENT_URL, params, new ApiCallback<String>() {
            @Override
            public void onSuccess(String response) {
                Log.d("RESPONSE_DEBUG_DEV", response); // ✅ debug log
                hideLoading();
                try {
                    JSONObject obj = new JSONObject(response);
                    // A missing field makes this or a later get* call throw JSONException, which
                    // lands in the catch and shows the generic toast; a reply with success false
                    // gets the same toast.
                    boolean isSuccess = obj.getBoolean("success");
                    if (isSuccess) {
                        JSONObject dataObj = obj.getJSONObject("data");
                        JSONObject attendanceCount = dataObj.getJSONObject("total_attendance");
                        // This date string is reused unchanged as the submission date in
                        // sendBulkToServer.
                        dateTV.setText(attendanceCount.getString("date"));
                        presentTV.setText(attendanceCount.getString("total_present"));
                        absentTV.setText(attendanceCount.getString("total_absent"));

                        JSONArray recordArray = dataObj.getJSONArray("record");

                        List<AttendanceModel> list = new ArrayList<>();

                        for (int i = 0; i < recordArray.length(); i++) {
                            JSONObject studentObj = recordArray.getJSONObject(i);

                            // ✅ Extract student details
                            JSONObject attendanceObj = studentObj.getJSONObject("attendance");

                            // Maps each key of the student's attendance object to its status, with
                            // JSON null stored as -1, e.g. {"a":1,"b":null} yields {a=1, b=-1}.
                            Map<String, Integer> attendanceRecords = new HashMap<>();
                            Iterator<String> keys = attendanceObj.keys();

                            while (keys.hasNext()) {
                                String key = keys.next();

                                if (!attendanceObj.isNull(key)) {
                                    attendanceRecords.put(key, attendanceObj.getInt(key));
                                } else {
                                    // ✅ null status stored as -1
                                    attendanceRecords.put(key, -1);
                                }
                            }


                            // ✅ CREATE MODEL OBJECT
                            Integer todayAttendanceStatus = studentObj.isNull("attendance_status") ? null : studentObj.getInt("attendance_status");
                            // id and name are required and throw if absent, while the other text
                            // fields fall back to empty strings; a null attendance_status is
                            // passed as a null Integer, not a number.
                            AttendanceModel model = new AttendanceModel(
                                    studentObj.getInt("id"),
                                    studentObj.getString("name"),
                                    studentObj.optString("father_name", ""),
                                    studentObj.optString("image", ""),
                                    studentObj.optString("roll_no", ""),
                                    studentObj.optString("mobile",""),
                                    todayAttendanceStatus,
                                    attendanceRecords
                            );

                            list.add(model);

                        }
                       adapter = new AttendanceListAdapter(
                                AttendanceActivity.this,
                                list,
                                (present, absent, total) -> {
                                    // The adapter may report new counts from its own code, so the
                                    // labels are changed through runOnUiThread; present is shown
                                    // as "present / total", absent as a bare number.
                                    runOnUiThread(() -> {
                                        presentTV.setText(present + " / " + total);
                                        absentTV.setText(String.valueOf(absent));
                                    });
                                }
                        );

                        attendanceRecycler.setLayoutManager(new LinearLayoutManager(AttendanceActivity.this));
                        attendanceRecycler.setAdapter(adapter);

                        // Recounts present students locally and overwrites the server's
                        // total_present text, e.g. 2 of 3 present shows "2 / 3"; the absent label
                        // keeps the server value until the adapter calls back.
                        int presentCount = 0;
                        int total = list.size();

                        for (AttendanceModel item : list) {
                            if (item.isPresent()) {
                                presentCount++;
                            }
                        }
                        presentTV.setText(presentCount + " / " + total);


                    } else {
                        Toast.makeText(AttendanceActivity.this, "Something went wrong!!!", Toast.LENGTH_SHORT).show();
                    }

                } catch (JSONException e) {
                    Log.d("PARSE_DEBUG_DEV", e.toString()); // ✅ parsing error
                    Toast.makeText(AttendanceActivity.this, "Something went wrong!!!", Toast.LENGTH_SHORT).show();
                }
            }

            // An error only closes the loader; no message is shown and any earlier adapter stays
            // in place.
            @Override
            public void onError(String error) {
                hideLoading();
            }
        });
    }
    /**
     * Collects one {student_id, status} object per marked student from the adapter's current list;
     * students with status -1 are left out, and if none remain a toast is shown and nothing is
     * sent.
     */
    private void sendBulkAttendance() {

        // nothing loaded yet
        if (adapter == null) {
            return;
        }

        JSONArray studentsArray = new JSONArray();

        for (AttendanceModel model : adapter.getAttendanceList()) {

            // ❌ skip unmarked status (-1)
            if (model.getTodayStatus() == -1) {
                continue;
            }

            try {
                JSONObject obj = new JSONObject();
                int studentId = model.getStudentId();
                obj.put("student_id", studentId);

                int apiStatus = model.getTodayStatus() ;

                obj.put("status", apiStatus);

                studentsArray.put(obj);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (studentsArray.length() == 0) {
            Toast.makeText(this, "No attendance marked", Toast.LENGTH_SHORT).show();
            return;
        }
        sendBulkToServer(studentsArray);
    }
    /**
     * Wraps the student array with organization id, teacher id and the date from dateTV into one
     * JSON body and posts it; the DialogLoading stays up until a reply, an error or a build
     * exception arrives.
     */
    private void sendBulkToServer(JSONArray studentsArray) {

        DialogLoading loading = new DialogLoading(this);
        loading.show();
        try {
            JSONObject finalJson = new JSONObject();

            finalJson.put("organization_id", prefManager.getOrganizationId());
            finalJson.put("teacher_id", prefManager.getTeacherId());
            finalJson.put("date", dateTV.getText().toString());
            finalJson.put("students", studentsArray);

            Log.d("BULK_REQUEST", finalJson.toString());

            JsonObjectRequest request = new JsonObjectRequest(
                    Request.Method.POST,
                    UrlEndPoints.ATTENDANCE_MARK_URL,
                    finalJson,
                    response -> {
                        Log.d("BULK_ATTENDANCE", response.toString());
                        loading.dismiss();
                        try {
                            // message is read before success, so a reply lacking message throws
                            // here even when it reports success, and the JSONException leaves the
                            // listener as an unchecked exception.
                            String message = response.getString("message");
                            boolean isSuccess = response.getBoolean("success");

                            if (isSuccess) {
                                // On success the screen closes and shows the server's message;
                                // otherwise it stays open so the same marks can be sent again.
                                finish();
                                Toast.makeText(this, message, Toast.LENGTH_SHORT).show();

                            } else {
                                Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
                            }

                        } catch (JSONException e) {
                            throw new RuntimeException(e);
                        }
                    },
                    error -> {
                        loading.dismiss();
                        Log.d("BULK_ERROR", error.toString());
                        Toast.makeText(this, "Failed to save", Toast.LENGTH_SHORT).show();
                    }
            ) {
                @Override
                public Map<String, String> getHeaders() {
                    // Built each time Volley asks for headers, so the token is whatever
                    // PrefManager holds at that moment.
                    Map<String, String> headers = new HashMap<>();
                    headers.put("Authorization", "Bearer " + prefManager.getUserTokenId());
                    headers.put("Content-Type", "application/json");
                    return headers;
                }
            };

            // Every submission goes through the app's shared request queue.
            ApiClient.queue(this).add(request);

        } catch (Exception e) {
            // A failure while building the body closes the dialog and nothing is queued.
            e.printStackTrace();
            loading.dismiss();
        }
    }
}
