/*
 * Shows a two-column grid of subjects loaded from the server and lets the user pick exactly three
 * before sending them to the profile endpoint. onCreateView hides Next and calls fetchSubjectList.
 * That method turns the response into InterestedModel items and an InterestedAdapter, whose
 * selection callback toggles Next and attaches the click handler that calls
 * sendSubjectIdJsonArray. The submit posts the user id and chosen ids as JSON, copies the returned
 * user fields into PrefManager, then opens FragmentsActivity on the organization-code page and
 * finishes the current activity. Both requests read the bearer token from the same PrefManager and
 * share one DialogLoading, which every completion path dismisses.
 */
package com.quaralia.app.fragment.intro;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.google.android.material.button.MaterialButton;
import com.quaralia.app.R;
import com.quaralia.app.activity.FragmentsActivity;
import com.quaralia.app.adapter.FragmentsAdapter;
import com.quaralia.app.adapter.InterestedAdapter;
import com.quaralia.app.data.local.pref.PrefManager;
import com.quaralia.app.dialog.DialogLoading;
import com.quaralia.app.model.InterestedModel;
import com.quaralia.app.services.AESHelper;
import com.quaralia.app.services.UrlEndPoints;
import com.quaralia.app.services.volley.ApiClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InterestedFragment extends Fragment {

    /**
     * Set up in onCreateView; it gets a layout manager and adapter only after the subject request
     * succeeds, so it stays empty on any failure.
     */
    RecyclerView interestedRecycler;
    /**
     * Hidden at start and made visible only when three subjects are selected; after that it stays
     * visible, and its enabled state follows the selection count.
     */
    MaterialButton nextBtn;
    /**
     * Supplies the bearer token and user id to both requests, and receives the profile fields
     * after a successful submit.
     */
    PrefManager prefManager;
    /**
     * One dialog shared by both requests; every path checks isShowing before dismissing, so
     * closing it is harmless if it is already gone.
     */
    DialogLoading dialogLoading;

    /**
     * Creates the helpers before fetchSubjectList uses the dialog, and hides Next until the
     * selection callback reveals it.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_interested, container, false);

        prefManager = new PrefManager(requireContext());
        dialogLoading = new DialogLoading(getActivity());

        interestedRecycler = view.findViewById(R.id.interestedRecycler);
        nextBtn = view.findViewById(R.id.nextBtn);

        nextBtn.setVisibility(View.GONE);

        // Runs on every view creation, so returning to this fragment requests the list again and
        // builds a new adapter.
        fetchSubjectList();

        return view;
    }

    /**
     * Posts with headers only and no form fields. The response must be a JSON object whose data
     * array has id, name and image on each entry. A missing key throws JSONException, which shows
     * a toast and leaves the grid without an adapter.
     */
    private void fetchSubjectList() {
        dialogLoading.show();
        dialogLoading.setDialogCancelable(true);

        RequestQueue queue = ApiClient.queue(requireContext());

        StringRequest request = new StringRequest(Request.Method.POST, UrlEndPoints.INTERESTED_LIST_URL,
                response -> {
                    try {
                        Log.d("RESPONSE_DEBUG_INTERESTED", response);
                        JSONObject json = new JSONObject(response);
                        JSONArray dataArray = json.getJSONArray("data");

                        List<InterestedModel> subjectList = new ArrayList<>();

                        // Keeps the server's order, so the grid shows subjects in the order they
                        // arrive.
                        for (int i = 0; i < dataArray.length(); i++) {
                            JSONObject obj = dataArray.getJSONObject(i);
                            subjectList.add(new InterestedModel(
                                    obj.getInt("id"),
                                    obj.getString("name"),
                                    obj.getString("image")
                            ));
                        }

                        // The adapter calls this with the current set of selected ids after each
                        // change, and the branch depends on its size. Example: picking a third
                        // subject gives size 3, so Next is enabled, shown and given a listener.
                        // Dropping one gives size 2, so Next is disabled but stays visible. A size
                        // of 0 or more than 3 shows the "3 subjects only" toast.
                        InterestedAdapter adapter = new InterestedAdapter(getContext(), subjectList, selectedIds -> {
                            Log.d("SelectedSubjects", "Selected IDs: " + selectedIds.toString());
                            if (selectedIds.size() == 3) {
                                nextBtn.setEnabled(true);
                                nextBtn.setVisibility(View.VISIBLE);
                                // Each time the count reaches three, a new listener replaces the
                                // old one. It checks the size again at click time, so the toast
                                // appears if the set it holds no longer has three ids.
                                nextBtn.setOnClickListener(v -> {
                                    if(selectedIds.size() == 3) {
                                        sendSubjectIdJsonArray(selectedIds);
                                    }else {
                                        Toast.makeText(getContext(), "Select exactly 3 subjects", Toast.LENGTH_SHORT).show();
                                    }
                                });
                                Toast.makeText(getContext(), "Congratulation, " +
                                        "click next button to continue.", Toast.LENGTH_SHORT).show();

                            } else if (selectedIds.size() == 2) {
                                nextBtn.setEnabled(false);
                                Toast.makeText(getContext(), "Select 1 more subjects", Toast.LENGTH_SHORT).show();
                            } else if (selectedIds.size() == 1) {
                                nextBtn.setEnabled(false);
                                Toast.makeText(getContext(), "Select 2 more subjects", Toast.LENGTH_SHORT).show();
                            } else {
                                nextBtn.setEnabled(false);
                                Toast.makeText(getContext(), "Select 3 subjects only.", Toast.LENGTH_SHORT).show();
                            }
                        });

                        // Two columns with vertical scrolling; tiles of different heights stack
                        // without row gaps.
                        interestedRecycler.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
                        interestedRecycler.setAdapter(adapter);

                    } catch (JSONException e) {
                        Toast.makeText(getContext(), "Parsing error: " + e.getMessage(), Toast.LENGTH_SHORT).show();
                    } finally {
                        // In finally, so the dialog also closes after a parse failure.
                        if (dialogLoading.isShowing()) {
                            dialogLoading.dismiss();
                        }
                    }
                },
                error -> {
                    // Network or HTTP failures reach here; the grid keeps whatever adapter it had,
                    // which is none on the first load.
                    Log.d("API_ERROR", error.toString());
                    Toast.makeText(getContext(), "Error fetching subjects: " + error.getMessage(), Toast.LENGTH_SHORT).show();
                    if (dialogLoading.isShowing()) {
                        dialogLoading.dismiss();
                    }
                }
        ) {
            // Reads the token when Volley sends the request, not when the request object is built.
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
                headers.put("Authorization", "Bearer " + prefManager.getUserTokenId());
                headers.put("Content-Type", "application/x-www-form-urlencoded");
                return headers;
            }
        };

        queue.add(request);
    }

    /**
     * Builds a body such as {"id":42,"subject_ids":[3,7,9]} from the user id and the selected set,
     * in the set's iteration order.
     */
    private void sendSubjectIdJsonArray(Set<Integer> selectedIds) {
        dialogLoading.show();
        dialogLoading.setDialogCancelable(true);

        RequestQueue queue = ApiClient.queue(requireContext());

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("id", prefManager.getUserId());

            JSONArray jsonArray = new JSONArray();
            for (Integer id : selectedIds) {
                jsonArray.put(id);
            }
            jsonObject.put("subject_ids", jsonArray);

        } catch (JSONException e) {
            // If building the body fails, the dialog closes and nothing is sent.
            Toast.makeText(getContext(), "JSON Error: " + e.getMessage(), Toast.LENGTH_SHORT).show();
            if (dialogLoading.isShowing()) {
                dialogLoading.dismiss();
            }
            return;
        }


        Log.d("DEBUG_REQUEST_BODY", jsonObject.toString());
        // JsonObjectRequest sends the JSONObject as the body and hands the parsed response object
        // to the listener.
        JsonObjectRequest request = new JsonObjectRequest(
                Request.Method.POST,
                UrlEndPoints.PROFILE_URL,
                jsonObject,
                response -> {
                    try {
                        Log.d("API_RESPONSE", response.toString());

                        // A missing success key throws and ends in the parse-error toast. A false
                        // value shows the server message, or a default, and stays on this screen.
                        boolean success = response.getBoolean("success");

                        if (success) {
                            // Every getInt and getString below throws on a missing key. The catch
                            // then skips both the preference writes and the navigation.
                            JSONObject dataObj = response.getJSONObject("data");
                            JSONObject userObj = dataObj.getJSONObject("user");
                            int id = userObj.getInt("id");
                            String name = userObj.getString("name");
                            String encryptedMobile = userObj.getString("mobile_no");
                            int selectedClass = userObj.getInt("class");
                            int selectedBoard = userObj.getInt("board_type");
                            int userType = userObj.getInt("type");

                            // A JSON null for these location fields is stored as an empty string
                            // instead of throwing.
                            String selectedState = userObj.isNull("state") ? "" : userObj.getString("state");
                            String selectedDistrict = userObj.isNull("district") ? "" : userObj.getString("district");
                            String selectedCity = userObj.isNull("city") ? "" : userObj.getString("city");
                            String selectedPinCode = userObj.isNull("pincode") ? "" : userObj.getString("pincode");
                            String selectedSubjects = userObj.isNull("interested_subjects") ? ""
                                    : userObj.getString("interested_subjects");
                            String lastLogin = userObj.getString("last_login");
                            String createdAt = userObj.getString("created_at");
                            String updatedAt = userObj.getString("updated_at");

                            JSONArray jsonArray = dataObj.getJSONArray("selected_subjects");
                            ArrayList<Integer> selectedSubjectList = new ArrayList<>();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                selectedSubjectList.add(jsonArray.getInt(i));
                            }
                            String successMsg = response.optString("message", "Profile updated successfully.");

                            // The mobile number arrives encrypted and is stored only after
                            // AESHelper.decrypt. This call runs before any preference write, so a
                            // failure here leaves the stored profile unchanged.
                            String decryptedMobile = AESHelper.decrypt(encryptedMobile);
                            prefManager.setUserId(id);
                            prefManager.setUsername(name);
                            prefManager.setUserMobileNo(decryptedMobile);
                            prefManager.setUserClass(selectedClass);
                            prefManager.setUserBoard(selectedBoard);
                            // The numeric type is stored in its string form.
                            prefManager.setUserType(String.valueOf(userType));
                            prefManager.setUserState(selectedState);
                            prefManager.setUserDistrict(selectedDistrict);
                            prefManager.setUserCity(selectedCity);
                            prefManager.setPinCode(selectedPinCode);
                            // Set after the profile fields, so the login flag is written only once
                            // the whole response has parsed.
                            prefManager.setIsLogin(true);

                            Toast.makeText(getContext(), successMsg, Toast.LENGTH_SHORT).show();
                            // The next step opens on the organization-code page of
                            // FragmentsActivity.
                            startActivity(new Intent(getContext(), FragmentsActivity.class)
                                    .putExtra("fragment", FragmentsAdapter.ORGANIZATION_CODE));
                            // Finishing the host activity keeps Back from returning to subject
                            // selection.
                            requireActivity().finish();

                        } else {
                            String errMsg = response.optString("message", "Profile update failed");
                            Toast.makeText(getContext(), errMsg, Toast.LENGTH_LONG).show();
                        }

                    } catch (Exception e) {
                        Log.d("ParsingError", String.valueOf(e.getMessage()));
                        Toast.makeText(getContext(), "Parsing error: " + e.getMessage(), Toast.LENGTH_SHORT).show();
                    } finally {
                        if (dialogLoading.isShowing()) {
                            dialogLoading.dismiss();
                        }
                    }
                },
                error -> {
                    Log.e("API_ERROR", error.toString());
                    Toast.makeText(getContext(), "API Error: " + error.getMessage(), Toast.LENGTH_SHORT).show();
                    if (dialogLoading.isShowing()) {
                        dialogLoading.dismiss();
                    }
                }
        ) {
            // JSON content type, matching the JSON body. The class-list request instead declares
            // form encoding.
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
                headers.put("Authorization", "Bearer " + prefManager.getUserTokenId());
                headers.put("Content-Type", "application/json");
                return headers;
            }
        };

        queue.add(request);
    }

}
