/*
 * Shows a month grid of the organization's holidays, plus lists of holidays on a chosen day, the
 * day before it and that day's week. currentMonth (1–12) and currentYear start at the device's
 * current month, and the arrow buttons move them. Each change calls fetchHoliday, which posts them
 * and, on success, refills holidayList and calls buildCalendar. buildCalendar lays out the grid,
 * records selectedDate when the month contains today, then calls filterEvents, which splits
 * holidayList into the three lists around selectedDate. Requests are tagged with the fragment so
 * onDestroyView can cancel them.
 */
package com.quaralia.app.fragment.organization.premium_feature.calendar;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.quaralia.app.R;
import com.quaralia.app.adapter.calendar.CalendarGridAdapter;
import com.quaralia.app.adapter.calendar.EventListAdapter;
import com.quaralia.app.data.local.pref.PrefManager;
import com.quaralia.app.dialog.DialogLoading;
import com.quaralia.app.model.calendar.CalendarDayModel;
import com.quaralia.app.model.calendar.HolidayModel;
import com.quaralia.app.services.UrlEndPoints;
import com.quaralia.app.services.volley.ApiClient;

import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class CalendarFragment extends Fragment {

    TextView monthTitle;
    RecyclerView calendarRecycler;
    CalendarGridAdapter calendarAdapter;
    RecyclerView todayRecyclerView, yesterdayRecyclerView, weekRecyclerView;
    EventListAdapter todayAdapter, yesterdayAdapter, weekAdapter;
    /**
     * Set by buildCalendar only when the shown month contains today. In other months it keeps its
     * previous value, and filterEvents always reads it.
     */
    private String selectedDate = null;
    TextView todayTV, yesterdayTV, thisMonthTv;
    PrefManager prefManager;

    /**
     * currentMonth is 1-based, unlike Calendar.MONTH. getParams reads both fields when the request
     * body is built, so it sends the month that is current at that moment.
     */
    int currentMonth, currentYear;

    /**
     * Holidays of the last successfully parsed month; the grid and all three lists are built from
     * it.
     */
    List<HolidayModel> holidayList = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inf, ViewGroup c, Bundle b) {
        View v = inf.inflate(R.layout.fragment_calendar, c, false);
        v.findViewById(R.id.backBtn).setOnClickListener(view -> requireActivity().finish());
        prefManager = new PrefManager(requireContext());
        todayRecyclerView = v.findViewById(R.id.todayRecyclerView);
        yesterdayRecyclerView = v.findViewById(R.id.yesterdayRecyclerView);
        weekRecyclerView = v.findViewById(R.id.weekRecyclerView);
        todayTV = v.findViewById(R.id.todayTV);
        yesterdayTV = v.findViewById(R.id.yesterdayTV);
        thisMonthTv = v.findViewById(R.id.thisMonthTv);
        todayRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        yesterdayRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        weekRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        todayAdapter = new EventListAdapter(getContext(), new ArrayList<>());
        yesterdayAdapter = new EventListAdapter(getContext(), new ArrayList<>());
        weekAdapter = new EventListAdapter(getContext(), new ArrayList<>());
        todayRecyclerView.setAdapter(todayAdapter);
        yesterdayRecyclerView.setAdapter(yesterdayAdapter);
        weekRecyclerView.setAdapter(weekAdapter);

        calendarRecycler = v.findViewById(R.id.calendarRecyclerView);
        monthTitle = v.findViewById(R.id.monthTitle);

        // Seven columns, one per weekday, which matches buildCalendar padding the day list to a
        // multiple of seven.
        calendarRecycler.setLayoutManager(new StaggeredGridLayoutManager(7, RecyclerView.VERTICAL));
        calendarAdapter = new CalendarGridAdapter(requireContext(), new ArrayList<>());
        calendarRecycler.setAdapter(calendarAdapter);

        Calendar cal = Calendar.getInstance();
        currentMonth = cal.get(Calendar.MONTH) + 1;
        currentYear = cal.get(Calendar.YEAR);

        v.findViewById(R.id.leftArrow).setOnClickListener(view -> {
            // The pre-decrement takes January (1) to 0, which wraps to December of the previous
            // year.
            if (--currentMonth == 0) {
                currentMonth = 12;
                currentYear--;
            }
            fetchHoliday();
        });

        v.findViewById(R.id.rightArrow).setOnClickListener(view -> {
            // The pre-increment takes December (12) to 13, which wraps to January of the next
            // year.
            if (++currentMonth == 13) {
                currentMonth = 1;
                currentYear++;
            }
            fetchHoliday();
        });

        fetchHoliday();

        return v;
    }

    public void fetchHoliday() {
        // A new dialog is created for each call. Both the success and the error path dismiss it
        // first.
        DialogLoading dialogLoading = new DialogLoading(requireActivity());
        dialogLoading.show();
        RequestQueue queue = ApiClient.queue(requireContext());
        StringRequest req = new StringRequest(Request.Method.POST, UrlEndPoints.HOLIDAY, response -> {
            Log.d("HOLIDAY_RESPONSE", response);
            dialogLoading.dismiss();

            try {
                JSONObject jsonObject = new JSONObject(response);
                JSONArray jsonArray = jsonObject.getJSONArray("data");
                // A missing data array throws before the clear. A bad entry throws after it,
                // leaving a partial list and skipping buildCalendar, so the grid stays as it was.
                holidayList.clear();

                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject obj = jsonArray.getJSONObject(i);

                    HolidayModel model = new HolidayModel(
                            obj.getInt("id"),
                            obj.getString("name"),
                            obj.getString("start_date"),
                            obj.optString("end_date", null)
                    );
                    holidayList.add(model);
                }
                buildCalendar();

            } catch (Exception e) {
                Log.e("HOLIDAY_RESPONSE", e.toString());
                Toast.makeText(getContext(), "Parsing error", Toast.LENGTH_SHORT).show();
            }

        }, error -> {
            dialogLoading.dismiss();
            Log.d("HOLIDAY_ERROR", error.toString());
            Toast.makeText(getContext(), "Something went wrong!", Toast.LENGTH_SHORT).show();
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
                params.put("organization_id", prefManager.getOrganizationId() + "");
                params.put("month", String.valueOf(currentMonth));
                params.put("year", String.valueOf(currentYear));
                Log.d("HOLIDAY_PARAM_DEBUG", params.toString());
                return params;
            }
        };
        req.setTag(this);
        queue.add(req);
    }

    private void buildCalendar() {
        List<CalendarDayModel> list = new ArrayList<>();
        Calendar c = Calendar.getInstance();
        // The month argument is 0-based. Day 1 is fixed, while the time of day stays at now, which
        // changes neither the weekday nor the month length.
        c.set(currentYear, currentMonth - 1, 1);

        int firstDay = c.get(Calendar.DAY_OF_WEEK);
        // DAY_OF_WEEK is 1 for Sunday, so Sunday is the first column. A month starting on
        // Wednesday (4) gets 3 blank cells before day 1.
        int offset = firstDay - 1;
        int daysInMonth = c.getActualMaximum(Calendar.DAY_OF_MONTH);

        for (int i = 0; i < offset; i++) {
            list.add(new CalendarDayModel(0, false));
        }

        for (int d = 1; d <= daysInMonth; d++) {
            CalendarDayModel itemModel = new CalendarDayModel(d, true);

            // Zero-padded so the string matches the "yyyy-MM-dd" form of today() and of the
            // holiday start dates.
            String date = currentYear + "-" + pad(currentMonth) + "-" + pad(d);

            if (date.equals(today())) {
                itemModel.isToday = true;
                selectedDate = date;
            }
            for (HolidayModel h : holidayList) {
                // A holiday appears only on its start day, even when it has an end date.
                if (h.getStartDate().equals(date)) {
                    itemModel.events.add(h);
                }
            }

            list.add(itemModel);
        }

        int total = list.size();
        // Trailing blanks complete the last row. For example, 3 leading blanks plus 31 days give
        // 34 cells; 34 % 7 is 6, so 1 blank is added to reach 35, five full rows.
        int remainder = total % 7;

        if (remainder != 0) {
            int emptyBoxes = 7 - remainder;
            for (int i = 0; i < emptyBoxes; i++) {
                list.add(new CalendarDayModel(0, false));
            }
        }
        calendarAdapter.update(list);
        monthTitle.setText(getMonthName(currentMonth) + " " + currentYear);
        // Called last so the lists use any selectedDate this pass has just set.
        filterEvents();
    }

    private String today() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }

    private String yesterday() {
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.DAY_OF_MONTH, -1);
        return new SimpleDateFormat("yyyy-MM-dd").format(cal.getTime());
    }

    private boolean isInThisWeek(String date) {
        try {
            Calendar now = Calendar.getInstance();
            int weekNow = now.get(Calendar.WEEK_OF_YEAR);

            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            Calendar eventTime = Calendar.getInstance();
            eventTime.setTime(sdf.parse(date));

            return eventTime.get(Calendar.WEEK_OF_YEAR) == weekNow;

        } catch (Exception e) {
            return false;
        }
    }

    private String pad(int i) {
        // Pads single digits: 7 becomes "07", and 12 stays "12".
        return i < 10 ? "0" + i : String.valueOf(i);
    }

    private String getMonthName(int m) {
        // getMonths() puts January at index 0, so m must be 1 to 12.
        return new DateFormatSymbols().getMonths()[m - 1];
    }
    private void filterEvents() {
        todayTV.setVisibility(View.GONE);
        yesterdayTV.setVisibility(View.GONE);
        thisMonthTv.setVisibility(View.GONE);

        List<HolidayModel> todayList = new ArrayList<>();
        List<HolidayModel> yesterdayList = new ArrayList<>();
        List<HolidayModel> weekList = new ArrayList<>();

        // If selectedDate is still null, no start date equals it for today. parse then falls back
        // to the current moment, so yesterday and the week are taken from now.
        String todayDate = selectedDate;
        String yesterdayDate = minusOneDay(todayDate);

        for (HolidayModel h : holidayList) {

            if (h.getStartDate().equals(todayDate)) {
                todayList.add(h);
            }

            if (h.getStartDate().equals(yesterdayDate)) {
                yesterdayList.add(h);
            }

            if (isInSameWeek(h.getStartDate(), todayDate)) {
                weekList.add(h);
            }
        }

        todayAdapter.update(todayList);
        yesterdayAdapter.update(yesterdayList);
        weekAdapter.update(weekList);

        // Each heading shows only when its list has entries; all three were hidden at the start of
        // this method.
        if (!todayList.isEmpty()) {
            todayTV.setVisibility(View.VISIBLE);
        }

        if (!yesterdayList.isEmpty()) {
            yesterdayTV.setVisibility(View.VISIBLE);
        }

        if (!weekList.isEmpty()) {
            thisMonthTv.setVisibility(View.VISIBLE);
        }
    }


    private boolean isInSameWeek(String date, String todaySelected) {
        Calendar d = parse(date);
        Calendar today = parse(todaySelected);
        // Weeks are compared by WEEK_OF_YEAR and YEAR, so where a week starts follows the default
        // locale of Calendar.getInstance.
        return d.get(Calendar.WEEK_OF_YEAR) == today.get(Calendar.WEEK_OF_YEAR) &&
                d.get(Calendar.YEAR) == today.get(Calendar.YEAR);
    }

    private Calendar parse(String date) {
        Calendar cal = Calendar.getInstance();
        try {
            String[] parts = date.split("-");
            // The month is 1-based in the string and 0-based in Calendar. Null input, or anything
            // that does not split into three numbers, throws before set; the exception is
            // swallowed, so cal stays at the current moment.
            cal.set(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]) - 1, Integer.parseInt(parts[2]));
        } catch (Exception ignored) {
        }
        return cal;
    }

    private String minusOneDay(String date) {
        Calendar cal = parse(date);
        // Calendar.add rolls month and year back as needed. The first of March becomes the last
        // day of February, and the first of January becomes the thirty-first of December of the
        // year before. The result is zero-padded like the holiday dates.
        cal.add(Calendar.DAY_OF_MONTH, -1);
        return cal.get(Calendar.YEAR) + "-" + pad(cal.get(Calendar.MONTH) + 1) + "-" + pad(cal.get(Calendar.DAY_OF_MONTH));
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // An answer still on its way is dropped with the view it would fill; a new view fetches
        // again.
        ApiClient.queue(requireContext()).cancelAll(this);
    }
}
