/*
 * Shows one month of a student's attendance as a seven-column calendar grid, with present, absent
 * and percentage totals. The displayed month is held in currentMonth (1 to 12) and currentYear.
 * The back and forward buttons move it one month at a time, refresh the title and refetch, while
 * realMonth and realYear stop forward navigation at the present month. Each fetch posts the
 * organization id, student id, month and year with a bearer token. The reply fills the summary
 * views and replaces the adapter's day list.
 */
package com.quaralia.app.fragment.organization;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.quaralia.app.R;
import com.quaralia.app.adapter.attendance.AttendanceAdapter;
import com.quaralia.app.data.local.pref.PrefManager;
import com.quaralia.app.dialog.DialogLoading;
import com.quaralia.app.model.AttendanceDay;
import com.quaralia.app.services.UrlEndPoints;
import com.quaralia.app.services.volley.ApiClient;

import java.text.DateFormatSymbols;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class AttendanceReportFragment extends Fragment {

    RecyclerView recyclerView;
    TextView monthTV,txtPresent,txtAbsent,txtTotalPercent;
    /**
     * currentMonth is 1-based (1 = January), unlike Calendar.MONTH; getParams sends it as is and
     * updateMonthTitle subtracts one to index the month names.
     */
    int currentMonth;
    int currentYear;

    /**
     * The present month and year, 1-based like currentMonth, used only as the upper limit for the
     * forward button.
     */
    int realMonth;
    int realYear;
    PrefManager prefManager;

    public AttendanceReportFragment() {
        // Required empty public constructor
    }

    AttendanceAdapter adapter;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_attendance_report, container, false);
        view.findViewById(R.id.backBtn).setOnClickListener(view1 -> {
            requireActivity().finish();
        });

        prefManager = new PrefManager(requireContext());
        txtTotalPercent = view.findViewById(R.id.txtTotalPercent);
        txtPresent = view.findViewById(R.id.txtPresent);
        txtAbsent = view.findViewById(R.id.txtAbsent);
        monthTV = view.findViewById(R.id.monthTV);
        recyclerView = view.findViewById(R.id.calendarRecyclerView);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 7));
        Calendar currentDate = Calendar.getInstance();

        currentMonth = currentDate.get(Calendar.MONTH);
        currentMonth += 1;
        currentYear = currentDate.get(Calendar.YEAR);

        updateMonthTitle();
        // The first fetch starts before the adapter exists; Volley delivers the response on the
        // main thread later, after adapter has been assigned below.
        fetchAttendanceReport();

        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 7)); // 7 columns for week days
        adapter = new AttendanceAdapter(new ArrayList<>());
        recyclerView.setAdapter(adapter);

        view.findViewById(R.id.prevBtn).setOnClickListener(view1 -> {
            // Stepping back from month 1 wraps to 12 of the previous year, so January of year Y
            // becomes December of Y-1; there is no lower limit.
            currentMonth--;
            if (currentMonth == 0) {
                currentMonth = 12;
                currentYear--;
            }
            updateMonthTitle();
            fetchAttendanceReport();
        });

        view.findViewById(R.id.forwardBtn).setOnClickListener(view1 -> {
            // Forward is ignored once the shown month is the present one, so this button cannot
            // move into a future month.
            if (currentYear == realYear && currentMonth == realMonth) return;

            currentMonth++;
            if (currentMonth == 13) {
                currentMonth = 1;
                currentYear++;
            }
            updateMonthTitle();
            fetchAttendanceReport();
        });


        // realMonth and realYear are set after the listeners are registered but before
        // onCreateView returns, so they are in place before any click can read them.
        Calendar currentCalendar = Calendar.getInstance();
        realMonth = currentCalendar.get(Calendar.MONTH);
        realMonth += 1;
        realYear = currentCalendar.get(Calendar.YEAR);


        TextView thisMonthTv = view.findViewById(R.id.thisMonthTv);
        setThisMonthText(thisMonthTv);
        return view;
    }


    /**
     * Labels the present month in thisMonthTv; Calendar.MONTH and getMonths() are both 0-based, so
     * no adjustment is needed, e.g. 2 selects the third name in the default locale.
     */
    private void setThisMonthText(TextView thisMonthTv) {
        Calendar calendar = Calendar.getInstance();
        int month = calendar.get(Calendar.MONTH);
        int year = calendar.get(Calendar.YEAR);
        String monthName = new DateFormatSymbols().getMonths()[month];
        String value = monthName + " " + year;
        thisMonthTv.setText(value);
    }

    private void updateMonthTitle() {
        // With currentMonth 3 this reads index 2, the third month name in the default locale.
        String month = new DateFormatSymbols().getMonths()[currentMonth - 1]; // Calendar.MONTH is 0-based
        monthTV.setText(month + " " + currentYear);
    }

    private void fetchAttendanceReport() {
        // Each call opens its own loading dialog, dismissed by whichever listener runs.
        DialogLoading dialog = new DialogLoading(requireActivity());
        dialog.show();
        StringRequest request = new StringRequest(Request.Method.POST, UrlEndPoints.ATTENDANCE_REPORT,
                response -> {
                    Log.d("ATTENDANCE_RESPONSE",response);
                    try {
                        JSONObject root = new JSONObject(response);
                        JSONObject data = root.getJSONObject("data");
                        JSONObject summary = data.getJSONObject("summary");
                        JSONArray attendanceArray = data.getJSONArray("attendance");

                        int present = summary.getInt("total_present");
                        int absent = summary.getInt("total_absent");

                        int total = summary.getInt("total_days");
                        // Float math avoids integer division: 17 present of 22 days gives 1700/22
                        // = 77.27, and the cast truncates it to 77.
                        int value = (int) ((present*100f)/total);
                        txtTotalPercent.setText(value+"%");
                        txtPresent.setText(String.valueOf(present));
                        txtAbsent.setText(String.valueOf(absent));

                        List<AttendanceDay> attendanceDays = new ArrayList<>();

                        for (int i = 0; i < attendanceArray.length(); i++) {
                            JSONObject day = attendanceArray.getJSONObject(i);
                            String dateStr = day.getString("date");
                            // Characters 8 and 9 hold the day in a YYYY-MM-DD string, so a date
                            // ending in -07 gives day 7.
                            String dayNumberStr=dateStr.substring(8, 10);
                            int dayNumber = Integer.parseInt(dayNumberStr);  // Parse day number

                            Integer status;
                            // A JSON null status is passed on as a Java null instead of a number.
                            if (day.isNull("status")) {
                                status = null;
                            } else {
                                status = day.getInt("status");
                            }

                            attendanceDays.add(new AttendanceDay(dayNumber, status));
                        }
                        // The adapter gets the new list only after every entry has parsed; a
                        // failure inside the loop leaves the previous days shown while the summary
                        // texts above have already been updated.
                        adapter.update(attendanceDays);

                    } catch (Exception e) {
                        Log.d("ATTENDANCE_RESPONSE",e.toString());
                        e.printStackTrace();
                    }
                    // Placed after the try so the dialog closes whether parsing succeeded or not.
                    dialog.dismiss();
                },
                error -> {
                    Log.d("ATTENDANCE_RESPONSE",error.toString());
                    dialog.dismiss();
                }) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                // Volley calls getParams when it builds the body, so these values are those of the
                // fields at that time.
                params.put("organization_id",prefManager.getOrganizationId()+"");
                params.put("student_id",prefManager.getOrganizationUserId()+"");
                params.put("month", String.valueOf(currentMonth));
                params.put("year", String.valueOf(currentYear));
                Log.d("ATTENDANCE_PARAM",params.toString()+"");
                return params;
            }

            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
                headers.put("Authorization", "Bearer " + prefManager.getUserTokenId());
                return headers;
            }
        };

        ApiClient.queue(requireContext()).add(request);
    }
}
