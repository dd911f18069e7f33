/*
 * Shows the exams of the stored organization and class in a list that chip taps narrow by
 * completion status. onCreateView binds the views, styles the chips and the test/exam toggle, and
 * then starts fetchExamList. That method sends a Volley POST whose response handler refills
 * masterList and pushes it to the adapter. masterList is the shared source for both the All chip
 * and filter, so filtering never drops rows for later taps; it only holds data after the request
 * has returned. The test and exam buttons change only their own colours here.
 */
package com.quaralia.app.fragment.organization.premium_feature.exam;

import android.content.res.ColorStateList;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.chip.Chip;
import com.quaralia.app.R;
import com.quaralia.app.adapter.exam.ExamListAdapter;
import com.quaralia.app.data.local.pref.PrefManager;
import com.quaralia.app.dialog.DialogLoading;
import com.quaralia.app.model.exam.ExamModel;
import com.quaralia.app.services.UrlEndPoints;
import com.quaralia.app.services.volley.ApiClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ExamListFragment extends Fragment {

    RecyclerView rv;
    ExamListAdapter adapter;
    Chip chipAll, chipUpcoming,chipCompleted;
    MaterialButton testBtn , examBtn;
    /**
     * Full set of exams from the last parsed response; the All chip and filter read it, and only
     * fetchExamList writes it.
     */
    List<ExamModel> masterList = new ArrayList<>();
    PrefManager prefManager;
    LinearLayout noDataContainer;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_exam_list, container, false);

        // Back finishes the host Activity rather than popping this fragment.
        v.findViewById(R.id.backBtn).setOnClickListener(vq -> {
            // Finish the Activity to go back
            requireActivity().finish();
        });

        prefManager = new PrefManager(requireContext());

        rv = v.findViewById(R.id.examRecycler);
        testBtn = v.findViewById(R.id.testBtn);
        examBtn = v.findViewById(R.id.examBtn);

        chipAll = v.findViewById(R.id.chipAll);
        chipUpcoming = v.findViewById(R.id.chipUpcoming);
        chipCompleted = v.findViewById(R.id.chipCompleted);
        noDataContainer = v.findViewById(R.id.noDataContainer);

        rv.setLayoutManager(new LinearLayoutManager(requireContext()));
        // Starts empty; rows arrive only when the server answers.
        adapter = new ExamListAdapter(requireContext(), new ArrayList<>());
        rv.setAdapter(adapter);

        // Order matters here: a view keeps a single click listener, so for each chip the last
        // listener set, here or in setupExamChips, decides what a tap does.
        setupExamChips(v);
        // Test is the preselected toggle when the screen opens.
        selectTestUI();
        // All shows masterList as it is; the other two keep rows whose status equals "no"
        // (upcoming) or "yes" (completed), ignoring case.
        chipAll.setOnClickListener(x -> adapter.update(masterList));
        chipUpcoming.setOnClickListener(x -> filter("no"));
        chipCompleted.setOnClickListener(x -> filter("yes"));


        testBtn.setOnClickListener(vv->{
            selectTestUI();
        });

        examBtn.setOnClickListener(vv->{
            selectExamUI();
        });

        fetchExamList();


        return v;
    }


    /**
     * Paints testBtn in the selected blue and examBtn in the card colour; both get the same text
     * colour, so only the background tells them apart.
     */
    private void selectTestUI() {

        // Selected button style
        testBtn.setBackgroundTintList(
                ColorStateList.valueOf(getResources().getColor(R.color.blue))
        );
        testBtn.setTextColor(getResources().getColor(R.color.txtColor));

        // Unselected button style
        examBtn.setBackgroundTintList(
                ColorStateList.valueOf(getResources().getColor(R.color.cardColor))
        );
        examBtn.setTextColor(getResources().getColor(R.color.txtColor));

    }
    /**
     * Same as selectTestUI with the two buttons' roles swapped.
     */
    private void selectExamUI() {

        // Selected button style
        examBtn.setBackgroundTintList(
                ColorStateList.valueOf(getResources().getColor(R.color.blue))
        );
        examBtn.setTextColor(getResources().getColor(R.color.txtColor));

        // Unselected button style
        testBtn.setBackgroundTintList(
                ColorStateList.valueOf(getResources().getColor(R.color.cardColor))
        );
        testBtn.setTextColor(getResources().getColor(R.color.txtColor));

    }



    /**
     * Builds a new list of the masterList rows whose status matches is_complete ignoring case, so
     * "Yes" passes filter("yes"); masterList itself is not changed, so each filter starts from the
     * full set.
     */
    private void filter(String is_complete) {
        List<ExamModel> filtered = new ArrayList<>();
        for (ExamModel e : masterList) {

            if (e.getStatus().equalsIgnoreCase(is_complete)) {
                filtered.add(e);
            }
        }
        adapter.update(filtered);
    }


    private void fetchExamList() {
        // The dialog is dismissed on every path: success, parse failure, network error and the
        // detached case.
        DialogLoading dialogLoading = new DialogLoading(requireActivity());
        dialogLoading.show();

        RequestQueue queue = ApiClient.queue(requireContext());

        StringRequest request = new StringRequest(
                Request.Method.POST,
                UrlEndPoints.EXAM_LIST,
                response -> {

                    Log.d("EXAM_RESPONSE", response);

                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        // If data is absent this throws before masterList is cleared, so the
                        // earlier rows survive; a bad item further on leaves masterList partly
                        // rebuilt and the adapter not updated.
                        JSONArray dataArray = jsonObject.getJSONArray("data");

                        // 🔹 Clear old data
                        masterList.clear();

                        // 🔹 Loop response
                        for (int i = 0; i < dataArray.length(); i++) {

                            JSONObject obj = dataArray.getJSONObject(i);

                            // Values directly response theke asbe
                            int exam_id = obj.getInt("exam_id");
                            String exam_name = obj.getString("exam_name");

                            // Status logic
                            String is_complete = obj.getString("is_complete");
                            String startTime = "Feb 2"; // placeholder
                            String endTime = "Feb 4";   // placeholder
                            int totalStudents = 5;
                            int totalSubjects = 1;
                            String category = "A"; // placeholder

                            // 🔹 ExamModel object
                            ExamModel model = new ExamModel(
                                    exam_id,
                                    "category",            // category
                                    exam_name,
                                    is_complete,
                                    startTime,
                                    endTime,
                                    totalStudents,
                                    totalSubjects,
                                    category
                            );

                            masterList.add(model);
                        }

                        // masterList is rebuilt before this check, so it holds the new rows even
                        // if the view is gone, but views are touched only while the fragment is
                        // attached.
                        if (!isAdded()) {
                            // Fragment already detached, skip UI updates
                            dialogLoading.dismiss();
                            return;
                        }


                        // An empty data array swaps the list for the no-data container.
                        if (masterList.isEmpty()) {
                            noDataContainer.setVisibility(View.VISIBLE);
                            rv.setVisibility(View.GONE);
                        } else {
                            noDataContainer.setVisibility(View.GONE);
                            rv.setVisibility(View.VISIBLE);
                        }

                        // 🔹 Update adapter
                        adapter.update(masterList);

                    } catch (Exception e) {
                        Log.e("EXAM_RESPONSE", "Catch " + e.toString());
                    }

                    dialogLoading.dismiss();
                },
                error -> {
                    Log.e("EXAM_RESPONSE", "Error " + error);
                    dialogLoading.dismiss();
                }) {

            // Sends the organization and class ids from PrefManager as form fields; the "" + turns
            // each into a String whatever its type.
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> param = new HashMap<>();
                param.put("organization_id", "" + prefManager.getOrganizationId());
                param.put("class_id", "" + prefManager.getClassId());
                Log.d("Param_RES", param.toString());
                return param;
            }

            // The stored user token is sent as a Bearer Authorization header.
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
                headers.put("Authorization", "Bearer " + prefManager.getUserTokenId());
                return headers;
            }
        };

        queue.add(request);
    }


    /**
     * Gives each chip a listener that first resets all three to the unselected colours and then
     * restyles the tapped one, so exactly one chip looks selected after that listener runs.
     */
    private void setupExamChips(View view) {

        Chip chipAll        = view.findViewById(R.id.chipAll);
        Chip chipUpcoming   = view.findViewById(R.id.chipUpcoming);
        Chip chipCompleted  = view.findViewById(R.id.chipCompleted);

        Chip[] chips = {chipAll, chipUpcoming, chipCompleted};

        for (Chip chip : chips) {
            chip.setOnClickListener(v -> {

                // Reset ALL chips
                for (Chip c : chips) {
                    c.setChipBackgroundColorResource(R.color.chip_unselected_bg);
                    c.setTextColor(requireActivity().getColor(R.color.chip_unselected_text));
                    c.setChipStrokeColorResource(R.color.chip_unselected_stroke);
                    // Both branches use the same 2 px stroke width, so selecting a chip changes
                    // only its colours, not its outline size.
                    c.setChipStrokeWidth(2f);
                }

                // ✅ Selected chip style
                Chip selected = (Chip) v;
                selected.setChipBackgroundColorResource(R.color.chip_selected_bg);
                selected.setTextColor(requireActivity().getColor(R.color.chip_selected_text));
                selected.setChipStrokeColorResource(R.color.chip_selected_stroke);
                selected.setChipStrokeWidth(2f);
            });
        }
    }


}
