/*
 * Drives an attendance dashboard: for the day in selectedDate it requests class stats and the
 * student records, showing only students whose status is null or 0 in an AbsentAdapter. onResume
 * fetches both each time the screen returns, and the date picker feeds updateDateSelection, which
 * moves selectedDate to an IST midnight and refetches. The two fetches share selectedDate,
 * classId, sectionId and the organization id, run independently and each updates its own views
 * when its reply arrives.
 */
package com.quaralia.app.activity.attendance;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.datepicker.CalendarConstraints;
import com.google.android.material.datepicker.MaterialDatePicker;
import com.quaralia.app.R;
import com.quaralia.app.adapter.attendance.AbsentAdapter;
import com.quaralia.app.data.local.pref.PrefManager;
import com.quaralia.app.model.AttendanceModel;
import com.quaralia.app.services.DisableSundaysValidator;
import com.quaralia.app.services.UrlEndPoints;
import com.quaralia.app.services.volley.ApiCallback;
import com.quaralia.app.services.volley.ApiClient;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Attendance dashboard for one class and optional section. It shows the stats and the unmarked or
 * absent students of the day chosen in its date picker (today at first), and opens
 * AttendanceActivity.
 */
public class AttendanceHomeActivity extends AppCompatActivity {
    PrefManager prefManager ;
    /**
     * Stays 0 when the intent carries no CLASS_ID; both fetches then still send class_id "0".
     */
    int classId = 0;
    RecyclerView absentRecycler;
    /**
     * 0 means no section, and both fetches then leave section_id out.
     */
    int sectionId = 0;
    private AbsentAdapter absentAdapter;
    /**
     * The list first handed to AbsentAdapter; later replies reach the adapter through updateList
     * instead.
     */
    private List<AttendanceModel> attendanceModelList = new ArrayList<>();
    TextView dateSelection ;
    // The day whose stats and absent list are shown.
    Date selectedDate = new Date();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_attendance_home);
        findViewById(R.id.backBtn).setOnClickListener(view -> {
            finish();
        });
          prefManager = new PrefManager(this);
          classId = getIntent().getIntExtra("CLASS_ID",0);
          sectionId = getIntent().getIntExtra("CLASS_S_ID",0);
          absentRecycler = findViewById(R.id.absentRecycler);
          dateSelection = findViewById(R.id.dateSelection);
          absentRecycler.setLayoutManager(new LinearLayoutManager(this));
          absentAdapter = new AbsentAdapter(this, attendanceModelList);
          absentRecycler.setAdapter(absentAdapter);
        TextView todayDate = findViewById(R.id.todayDate);
        // This label always shows the real current day with a two-digit day and English names,
        // whatever date is picked later.
        SimpleDateFormat gcalFormat =
                new SimpleDateFormat("EEE dd MMM yy", Locale.ENGLISH);

        String todayString = gcalFormat.format(new Date());
        todayDate.setText(todayString);

        // Each tap builds a fresh picker whose last allowed day is today's IST midnight, with
        // Sundays blocked by DisableSundaysValidator.
        dateSelection.setOnClickListener(view -> {
            /* ---------- IST TODAY (Calendar based) ---------- */
            TimeZone ist = TimeZone.getTimeZone("Asia/Kolkata");

            // Clearing the time fields in an IST calendar gives the instant at which today began
            // in IST.
            Calendar istCalendar = Calendar.getInstance(ist);
            istCalendar.set(Calendar.HOUR_OF_DAY, 0);
            istCalendar.set(Calendar.MINUTE, 0);
            istCalendar.set(Calendar.SECOND, 0);
            istCalendar.set(Calendar.MILLISECOND, 0);

            long todayMillis = istCalendar.getTimeInMillis();

            // ---------- Disable Sundays + Future ----------
            CalendarConstraints.Builder constraints =
                    new CalendarConstraints.Builder()
                            .setValidator(new DisableSundaysValidator())
                            .setEnd(todayMillis); // future disable

            // ---------- Date Picker with TODAY preselected ----------
            MaterialDatePicker<Long> datePicker =
                    MaterialDatePicker.Builder.datePicker()
                            .setTitleText("Select Attendance Date")
                            .setCalendarConstraints(constraints.build())
                            .setSelection(todayMillis) // preselect today
                            .build();

            // updateDateSelection repeats the future-date check on its own, changes the label text
            // and fetches the chosen day.
            datePicker.addOnPositiveButtonClickListener(selection -> {
                Log.d("ATTENDANCE_DATE", "Selected Date: " + selection);
                updateDateSelection(selection);
            });

            datePicker.show(getSupportFragmentManager(), "ATTENDANCE_DATE_PICKER");

        });
        // The button gets a handler only when either id is non-zero, and AttendanceActivity itself
        // loads students only for a non-zero class id.
        if (classId != 0 || sectionId != 0){
            findViewById(R.id.takeAttendanceBtn).setOnClickListener(view-> {
                Intent intent = new Intent(this,AttendanceActivity.class);
                intent.putExtra("CLASS_ID",classId);
                intent.putExtra("CLASS_S_ID",sectionId);
                startActivity(intent);
            });
        }
    }
    /**
     * Normalises today and the selection to IST midnight, labels the selection "Today",
     * "Yesterday" or a formatted date and fetches that day's stats and absent list. Future days are
     * rejected with a toast.
     */
    public void updateDateSelection(long selectedMillis) {

        TimeZone ist = TimeZone.getTimeZone("Asia/Kolkata");

        // ---------- TODAY ----------
        Calendar todayCalendar = Calendar.getInstance(ist);
        todayCalendar.set(Calendar.HOUR_OF_DAY, 0);
        todayCalendar.set(Calendar.MINUTE, 0);
        todayCalendar.set(Calendar.SECOND, 0);
        todayCalendar.set(Calendar.MILLISECOND, 0);

        long todayMillis = todayCalendar.getTimeInMillis();
        // IST has no daylight saving, so one fixed day before today's midnight is always
        // yesterday's midnight.
        long yesterdayMillis = todayMillis - TimeUnit.DAYS.toMillis(1);

        // ---------- SELECTED ----------
        Calendar selectedCalendar = Calendar.getInstance(ist);
        // The picker's selection is a UTC midnight, which in IST is 05:30 the same day; clearing
        // the time fields moves it to that day's IST midnight so it compares exactly with
        // todayMillis.
        selectedCalendar.setTimeInMillis(selectedMillis);
        selectedCalendar.set(Calendar.HOUR_OF_DAY, 0);
        selectedCalendar.set(Calendar.MINUTE, 0);
        selectedCalendar.set(Calendar.SECOND, 0);
        selectedCalendar.set(Calendar.MILLISECOND, 0);

        /*  🚫 BLOCK NEXT / FUTURE DATE */
        if (selectedCalendar.getTimeInMillis() > todayMillis) {
            Toast.makeText(
                    this,
                    "Next date selection not allowed",
                    Toast.LENGTH_SHORT
            ).show();
            return;
        }

        // Single-digit days are not padded here, unlike the todayDate label's two-digit day.
        SimpleDateFormat gcalFormat =
                new SimpleDateFormat("EEE d MMM yy", Locale.ENGLISH);

        // ---------- TODAY / YESTERDAY / DATE ----------

        if (selectedCalendar.getTimeInMillis() == todayMillis) {
            dateSelection.setText("Today");

        } else if (selectedCalendar.getTimeInMillis() == yesterdayMillis) {
            dateSelection.setText("Yesterday");

        } else {
            String selectedDateString =
                    gcalFormat.format(selectedCalendar.getTime());

            dateSelection.setText(selectedDateString);
        }

        // Stored before the two fetches because each reads selectedDate when building its date
        // parameter.
        selectedDate = selectedCalendar.getTime();
        fetchAbsentStudentList(String.valueOf(classId));
        fetchStudentData(classId+"");
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Runs after onCreate and on each return from AttendanceActivity, so marks saved there
        // show up; it reuses selectedDate, so a picked day stays selected.
        fetchAbsentStudentList(String.valueOf(classId));
        fetchStudentData(classId+"");
    }

    /**
     * Posts date, class, optional section and organization to the stats endpoint and fills four
     * counters; a reply with success false changes nothing and shows no message.
     */
    private void fetchStudentData(String classId) {
        // The chosen day is sent as yyyy-MM-dd, in Latin digits whatever the device locale.
        String date = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH)
                .format(selectedDate);

        // ---------- API CALL ----------
        Map<String, String> params = new HashMap<>();
        params.put("date", date);
        params.put("class_id", classId);
        if (sectionId != 0){
            params.put("section_id", ""+sectionId);
        }

        params.put("organization_id",prefManager.getOrganizationId()+"");
        Log.d("ParamResponse",params.toString());
        ApiClient.postRequest(this, UrlEndPoints.ATTENDANCE_STATS_URL, params, new ApiCallback<String>() {
            @Override
            public void onSuccess(String response) {
                Log.d("RESPONSE_STATS_RESPONSE",response);
                try {
                    JSONObject object = new JSONObject(response);
                    boolean isSuccess = object.getBoolean("success");
                    if (isSuccess){
                        JSONObject data = object.getJSONObject("data");
                        // Views are looked up on each reply rather than kept in fields; a missing
                        // count field throws and leaves the remaining counters unchanged.
                        TextView totalStudentTV = findViewById(R.id.totalStudentTV);
                        TextView yesterdayPresentTV = findViewById(R.id.yesterdayPresentTV);
                        TextView absentStudentTV = findViewById(R.id.absentStudentTV);
                        TextView presentStudentTV = findViewById(R.id.presentStudentTV);

                        totalStudentTV.setText(data.getString("total_students"));
                        yesterdayPresentTV.setText(data.getString("yesterday_present"));
                        absentStudentTV.setText(data.getString("total_absent"));
                        presentStudentTV.setText(data.getString("total_present"));


                    }

                } catch (JSONException e) {
                    Log.d("PARSE_DEBUG_DEV", e.toString());
                    Toast.makeText(AttendanceHomeActivity.this, "Something went wrong!!!", Toast.LENGTH_SHORT).show();

            }
            }

            @Override
            public void onError(String error) {
                // Errors are only logged, and the counters keep their previous values.
                Log.d("API_ERROR", error);

            }
        });
    }

    /**
     * Requests the same student endpoint AttendanceActivity uses, here with the chosen date, and
     * keeps only students not marked present.
     */
    private void fetchAbsentStudentList(String classId) {
        String date = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH)
                .format(selectedDate);

        // ---------- API CALL ----------
        Map<String, String> params = new HashMap<>();
        params.put("date", date);
        params.put("class_id", classId);
        if (sectionId != 0){
            params.put("section_id", ""+sectionId);
        }
        params.put("organization_id",prefManager.getOrganizationId()+"");
        Log.d("ParamResponse",params.toString());
        ApiClient.postRequest(this, UrlEndPoints.ATTENDANCE_STUDENT_URL, params, new ApiCallback<String>() {
            @Override
            public void onSuccess(String response) {
                Log.d("RESPONSE_ABSENT_RESPONSE",response);
                try {
                    JSONObject obj = new JSONObject(response);
                    boolean isSuccess = obj.getBoolean("success");
                    if (isSuccess) {
                        JSONObject dataObj = obj.getJSONObject("data");

                        JSONArray recordArray = dataObj.getJSONArray("record");

                        List<AttendanceModel> list = new ArrayList<>();

                        for (int i = 0; i < recordArray.length(); i++) {
                            JSONObject studentObj = recordArray.getJSONObject(i);
                            // getString turns JSON null into the text "null", so this keeps
                            // unmarked students and those with status 0; optInt then stores 0 for
                            // both, e.g. statuses null, 0 and 1 keep the first two, each with
                            // status 0.
                            if (studentObj.getString("attendance_status").equals("null") || studentObj.getString("attendance_status").equals("0")){
                                // Every text field here is read with getString, so one kept record
                                // lacking father_name, image, mobile or roll_no aborts the whole
                                // reply and leaves the previous list on screen.
                                list.add(new AttendanceModel(
                                        studentObj.getInt("id"),
                                        studentObj.getString("name"),
                                        studentObj.getString("father_name"),
                                        studentObj.getString("image"),
                                        studentObj.getString("mobile"),
                                        studentObj.optInt("attendance_status",0),
                                        studentObj.getString("roll_no"),
                                        studentObj.getString("mobile")
                                ));
                            }

                        }

                        // Replaces the shown list even when it is empty, e.g. when every student
                        // is present.
                        absentAdapter.updateList(list); // update adapter

                    } else {
                        Toast.makeText(AttendanceHomeActivity.this, "Something went wrong!!!", Toast.LENGTH_SHORT).show();
                    }

                } catch (JSONException e) {
                    Log.d("PARSE_DEBUG_DEV", e.toString()); // ✅ parsing error
                    Toast.makeText(AttendanceHomeActivity.this, "Something went wrong!!!", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(String error) {
                // Errors are only logged, leaving the last list shown.
                Log.d("API_ERROR", error);

            }
        });
    }
}
