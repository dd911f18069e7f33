/*
 * Shows a Monday-to-Saturday class timetable. onCreateView binds six day buttons and a
 * RecyclerView backed by a TimetableAdapter that starts empty, then queues a POST for the
 * timetable and attaches the button listeners. When the response arrives, its "data" array is
 * copied into weekData and showToday selects the current day. Each button click then calls
 * setActive to restyle the row and filterByDay to rebuild the adapter list from weekData. Only the
 * response callback writes weekData, so a day picked before it arrives shows an empty list.
 */
package com.quaralia.app.fragment.organization.premium_feature.timetable;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.google.android.material.button.MaterialButton;
import com.quaralia.app.R;
import com.quaralia.app.adapter.timetable.TimetableAdapter;
import com.quaralia.app.data.local.pref.PrefManager;
import com.quaralia.app.dialog.DialogLoading;
import com.quaralia.app.model.timetable.TimetableModel;
import com.quaralia.app.services.UrlEndPoints;
import com.quaralia.app.services.volley.ApiClient;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class TimetableFragment extends Fragment {

    /**
     * The buttons map to day values 1 to 6 in declaration order. These are the numbers filterByDay
     * matches against each entry's day_value.
     */
    MaterialButton monBtn, tueBtn, wedBtn, thrBtn, friBtn, satBtn;

    RecyclerView timetableRecycler;
    TimetableAdapter adapter;

    // ALL week data
    List<JSONObject> weekData = new ArrayList<>();

    /**
     * Supplies the organization, class and section ids and the bearer token that the request in
     * fetchTimetable reads when it is sent.
     */
    PrefManager prefManager;

    @Nullable
    @Override
    public View onCreateView(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_timetable, container, false);


        // Created before fetchTimetable runs, because getParams and getHeaders read it whenever
        // the queue sends the request.
        prefManager=new PrefManager(requireContext());
        monBtn = v.findViewById(R.id.monBtn);
        tueBtn = v.findViewById(R.id.tueBtn);
        wedBtn = v.findViewById(R.id.wedBtn);
        thrBtn = v.findViewById(R.id.thrBtn);
        friBtn = v.findViewById(R.id.friBtn);
        satBtn = v.findViewById(R.id.satBtn);

        timetableRecycler = v.findViewById(R.id.timetableRecycler);
        timetableRecycler.setLayoutManager(new LinearLayoutManager(getContext()));

        // Starts empty so the RecyclerView has an adapter before any data arrives; filterByDay
        // later swaps the rows in through update.
        adapter = new TimetableAdapter(getContext(), new ArrayList<>());
        timetableRecycler.setAdapter(adapter);

        // This only queues the request, so the click listeners below are attached before its
        // response is handled.
        fetchTimetable();

        monBtn.setOnClickListener(view -> {
            setActive(monBtn);
            filterByDay(1);
        });

        tueBtn.setOnClickListener(view -> {
            setActive(tueBtn);
            filterByDay(2);
        });

        wedBtn.setOnClickListener(view -> {
            setActive(wedBtn);
            filterByDay(3);
        });

        thrBtn.setOnClickListener(view -> {
            setActive(thrBtn);
            filterByDay(4);
        });

        friBtn.setOnClickListener(view -> {
            setActive(friBtn);
            filterByDay(5);
        });

        satBtn.setOnClickListener(view -> {
            setActive(satBtn);
            filterByDay(6);
        });

        return v;
    }

    /**
     * Styles the given button as selected, with green fill, white text and no border. Every other
     * day button gets the primary fill, txtColor text and a 2-pixel txtColor border. It calls
     * requireActivity, so it must run while the fragment is attached.
     */
    private void setActive(MaterialButton active) {
        MaterialButton[] btns = {monBtn, tueBtn, wedBtn, thrBtn, friBtn, satBtn};

        for (MaterialButton b : btns) {
            if (b == active) {
                b.setBackgroundTintList(
                        requireActivity().getColorStateList(R.color.green)
                );
                b.setTextColor(
                        requireActivity().getColor(R.color.white)
                );
                b.setStrokeWidth(0);
            } else {
                b.setBackgroundTintList(
                        requireActivity().getColorStateList(R.color.primary)
                );
                b.setTextColor(
                        requireActivity().getColor(R.color.txtColor)
                );
                b.setStrokeColor(
                        requireActivity().getColorStateList(R.color.txtColor)
                );
                b.setStrokeWidth(2);
            }
        }
    }

    private void fetchTimetable() {

        // Shown before the request is queued; both the success and the error callbacks dismiss it.
        DialogLoading loader=new DialogLoading(requireActivity());
        loader.show();



        RequestQueue queue = ApiClient.queue(requireContext());

        // A form POST: Volley encodes the map from getParams as the body and sends the map from
        // getHeaders as request headers.
        StringRequest request = new StringRequest(
                Request.Method.POST,
                UrlEndPoints.TIMETABLE,
                response -> {

                    Log.d("TIMETABLE_API", response);

                    try {

                        JSONObject obj = new JSONObject(response);

                        JSONArray data = obj.getJSONArray("data");

                        // Cleared before refilling, so a repeated fetch replaces the week instead
                        // of appending duplicate days.
                        weekData.clear();

                        for (int i = 0; i < data.length(); i++) {
                            weekData.add(data.getJSONObject(i));
                        }

                        // show today's data by default
                        showToday();


                    } catch (Exception e) {
                        // Malformed JSON or a missing "data" array lands here. showToday is
                        // skipped, so the list keeps what it showed before.
                        e.printStackTrace();
                    }
                    // Placed after the try/catch so the loader closes whether parsing succeeded or
                    // failed.
                    loader.dismiss();

                },
                error -> {
                // A network or HTTP error only closes the loader; weekData and the list stay as
                // they were.
                loader.dismiss();
                }
        ) {

            @Override
            protected Map<String, String> getParams() {

                Map<String, String> p = new HashMap<>();

                // Ids are sent as decimal text; an organization id of 12 goes out as "12".
                p.put("organization_id",
                        ""+prefManager.getOrganizationId());

                p.put("class_id", ""+prefManager.getClassId());

                // A section id of 0 is treated as no section, and section_id is left out of the
                // body.
                if (prefManager.getSectionId() != 0) {
                    p.put("section_id", ""+prefManager.getSectionId());
                }

                Log.d("TIMETABLE_P", p.toString());
                return p;
            }

            @Override
            public Map<String, String> getHeaders() {

                Map<String, String> headers = new HashMap<>();

                headers.put(
                        "Authorization",
                        "Bearer " + prefManager.getUserTokenId()
                );

                return headers;
            }
        };

        queue.add(request);
    }

    /**
     * Scans weekData in order for the first entry whose day_value equals dayValue and turns its
     * "slots" array into TimetableModel rows. For example, with entries for day values 1, 2 and 3,
     * filterByDay(3) uses only the third entry's slots. When no entry matches, the adapter
     * receives an empty list.
     */
    private void filterByDay(int dayValue) {

        List<TimetableModel> slots = new ArrayList<>();

        for (JSONObject item : weekData) {

            try {

                // An entry without a usable day_value throws here; the catch logs it and the scan
                // moves on to the next entry.
                if (item.getInt("day_value") != dayValue) continue;

                JSONArray slotArray = item.getJSONArray("slots");

                for (int i = 0; i < slotArray.length(); i++) {

                    JSONObject s = slotArray.getJSONObject(i);

                    // Missing times become null, while missing teacher or subject names become
                    // empty strings, so the adapter must accept null times.
                    slots.add(
                            new TimetableModel(
                                    s.optString("start_time", null),
                                    s.optString("end_time", null),
                                    s.optString("teacher_name", ""),
                                    s.optString("subject_name", "")
                            )
                    );
                }

                // Stops at the first matching day, so any later entry with the same day_value is
                // ignored.
                break; // day found

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Runs even with an empty list, so switching to a day without data clears the previous
        // day's rows.
        adapter.update(slots);
    }

    /**
     * Maps Calendar.DAY_OF_WEEK (Sunday 1 to Saturday 7) onto the button day values (Monday 1 to
     * Saturday 6). For example, a Wednesday reading of 4 selects wedBtn and day value 3. The day
     * comes from the device's default time zone.
     */
    private void showToday() {

        Calendar cal = Calendar.getInstance();

        int day = cal.get(Calendar.DAY_OF_WEEK);

        switch (day) {

            case Calendar.MONDAY:
                setActive(monBtn);
                filterByDay(1);
                break;

            case Calendar.TUESDAY:
                setActive(tueBtn);
                filterByDay(2);
                break;

            case Calendar.WEDNESDAY:
                setActive(wedBtn);
                filterByDay(3);
                break;

            case Calendar.THURSDAY:
                setActive(thrBtn);
                filterByDay(4);
                break;

            case Calendar.FRIDAY:
                setActive(friBtn);
                filterByDay(5);
                break;

            case Calendar.SATURDAY:
                setActive(satBtn);
                filterByDay(6);
                break;

            // Sunday is the only DAY_OF_WEEK value that reaches this branch, and it falls back to
            // Monday.
            default:
                setActive(monBtn);
                filterByDay(1);
                break;
        }
    }
}
