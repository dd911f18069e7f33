/*
 * Shows the organization's birthdays for the current month in a list and highlights one person
 * whose birthday is today. Creating the view wires the widgets and starts fetchBirthdayList. That
 * method posts the organization id, month and year with the stored bearer token. The parsed answer
 * refills birthdayList, goes to the adapter and then to showTodayHighlight, which decides which of
 * the two panels is visible. Requests carry the fragment as their tag so onDestroyView can cancel
 * any that are still pending.
 */
package com.quaralia.app.fragment.organization.premium_feature.birthday;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;
import com.quaralia.app.R;
import com.quaralia.app.adapter.BirthdayAdapter;
import com.quaralia.app.data.local.pref.PrefManager;
import com.quaralia.app.model.BirthdayModel;
import com.quaralia.app.services.UrlEndPoints;
import com.quaralia.app.services.volley.ApiClient;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class BirthdayFragment extends Fragment {

    RecyclerView birthdayRecycler;
    BirthdayAdapter adapter;
    /**
     * Reused across fetches: each successful answer clears it before adding the new entries, so
     * repeated fetches do not stack duplicates.
     */
    List<BirthdayModel> birthdayList = new ArrayList<>();
    PrefManager prefManager;
    ImageView highlightImage;
    TextView highlightName, highlightClass;
    LinearLayoutCompat birthdayContainer;
    /**
     * Shown when no fetched entry has today's month and day; birthdayContainer is shown in the
     * opposite case.
     */
    LinearLayoutCompat birthdayNo;


    public BirthdayFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inf, ViewGroup cont, Bundle b) {
        View v = inf.inflate(R.layout.fragment_birthday, cont, false);
        v.findViewById(R.id.backBtn).setOnClickListener(view -> {
            requireActivity().finish();
        });

        prefManager=new PrefManager(requireContext());

        birthdayRecycler = v.findViewById(R.id.birthdayRecycler);
        highlightImage = v.findViewById(R.id.driverImage);
        highlightName = v.findViewById(R.id.nameTV);
        highlightClass = v.findViewById(R.id.classNameTV);
        birthdayContainer=v.findViewById(R.id.birthdayContainer);
        birthdayNo=v.findViewById(R.id.birthdayNo);

        fetchBirthdayList();

        birthdayRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new BirthdayAdapter(getContext());
        birthdayRecycler.setAdapter(adapter);

        return v;
    }


    public void fetchBirthdayList() {
        // Both panels stay hidden until a parsed answer reaches showTodayHighlight, so after a
        // network or parsing error neither is visible.
        birthdayNo.setVisibility(View.GONE);
        birthdayContainer.setVisibility(View.GONE);
        String url = UrlEndPoints.BIRTHDAY;
        RequestQueue queue = ApiClient.queue(requireContext());

        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                response -> {
                    Log.d("BIRTHDAY_RESPONSE", response);
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        // A missing data array throws before the list is cleared. A bad entry
                        // throws after the clear, so the list keeps only the entries before it and
                        // the adapter is not updated.
                        JSONArray jsonArray = jsonObject.getJSONArray("data");

                        birthdayList.clear();

                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject obj = jsonArray.getJSONObject(i);

                            BirthdayModel model = new BirthdayModel(
                                    obj.getInt("id"),
                                    obj.getString("name"),
                                    obj.getString("dob"),
                                    obj.getString("roll_no"),
                                    obj.getString("admission_no"),
                                    obj.getString("image")
                            );

                            birthdayList.add(model);
                        }
                        // The adapter gets the new list before the highlight is chosen from that
                        // same list.
                        adapter.update(birthdayList);

                        showTodayHighlight(birthdayList);

                    } catch (Exception e) {
                        Log.e("BIRTHDAY_RESPONSE", e.toString());
                        Toast.makeText(getContext(), "Parsing error", Toast.LENGTH_SHORT).show();
                    }
                }, error -> {
            Log.d("BIRTHDAY_RESPONSE", error.toString());
            Toast.makeText(getContext(), "Something went wrong!", Toast.LENGTH_SHORT).show();
        }) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
                // The token comes from the stored preferences, and the body is sent form-encoded
                // to match the parameters built below.
                headers.put("Authorization", "Bearer " + prefManager.getUserTokenId());
                headers.put("Content-Type", "application/x-www-form-urlencoded");
                return headers;
            }

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("organization_id", prefManager.getOrganizationId()+"");
                Calendar cal = Calendar.getInstance();
                // Calendar.MONTH counts from 0, so March is read as 2 and sent as "3". Month and
                // year come from the device clock when the parameters are built.
                int month = cal.get(Calendar.MONTH) + 1;
                int year = cal.get(Calendar.YEAR);

                params.put("month", String.valueOf(month));
                params.put("year", String.valueOf(year));

                Log.d("BIRTHDAY_PARAM_DEBUG", params.toString());
                return params;
            }

        };

        // The tag lets onDestroyView cancel exactly the requests this fragment queued.
        stringRequest.setTag(this);
        queue.add(stringRequest);
    }

    private void showTodayHighlight(List<BirthdayModel> list) {
        // Only month and day are compared, so a birthday matches whatever its year. Today is taken
        // in the device's default time zone.
        String today = new SimpleDateFormat("MM-dd")
                .format(new Date());

        for (BirthdayModel b : list) {
            // b.getDob() is "yyyy-MM-dd"
            String birthdayKey = b.getDob().substring(5);
            if (birthdayKey.equals(today)) {
                highlightName.setText(b.getName());
                highlightClass.setText(b.getClassSection());
                Glide.with(requireContext())
                        .load(b.getImage())
                        .placeholder(R.drawable.logo)
                        .into(highlightImage);
                birthdayNo.setVisibility(View.GONE);
                birthdayContainer.setVisibility(View.VISIBLE);
                // Only the first matching entry is highlighted; later matches on the same day do
                // not appear in this panel.
                return;
            }
        }
        // Reached when the list is empty or nothing matches. The fallback panel replaces the
        // highlight and the image resets to the logo.
        birthdayNo.setVisibility(View.VISIBLE);
        birthdayContainer.setVisibility(View.GONE);
        highlightName.setText("No Birthday Today");
        highlightClass.setText("");
        highlightImage.setImageResource(R.drawable.logo);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // An answer still on its way is dropped with the view it would fill; a new view fetches
        // again.
        ApiClient.queue(requireContext()).cancelAll(this);
    }
}
