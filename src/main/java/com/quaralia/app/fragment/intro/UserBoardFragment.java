/*
 * Lets the user choose a board with one of three buttons, loads a class list into a
 * sideways-scrolling grid, and submits one chosen class with the board code to the profile
 * endpoint. Each board button calls fetchUserClasses with the code "1", "2" or "0" and reveals the
 * recycler. The class request carries no board field; the code is only captured for the later
 * submit. The response builds DepartmentModel items and a DepartmentAdapter whose callback wires
 * Next. Pressing Next calls sendUserClasses, which posts board, class and user id as form fields,
 * stores the returned profile, sets the goal flag and opens FragmentsActivity on the
 * favourite-subjects page.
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
import com.android.volley.toolbox.StringRequest;
import com.google.android.material.button.MaterialButton;
import com.quaralia.app.R;
import com.quaralia.app.activity.FragmentsActivity;
import com.quaralia.app.adapter.DepartmentAdapter;
import com.quaralia.app.adapter.FragmentsAdapter;
import com.quaralia.app.data.local.pref.PrefManager;
import com.quaralia.app.dialog.DialogLoading;
import com.quaralia.app.model.DepartmentModel;
import com.quaralia.app.services.AESHelper;
import com.quaralia.app.services.UrlEndPoints;
import com.quaralia.app.services.volley.ApiClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;

public class UserBoardFragment extends Fragment {

    /**
     * Hidden in the layout state until a board button is pressed; each press replaces its adapter
     * once the request succeeds.
     */
    RecyclerView classesRecycler;
    /**
     * Starts hidden and is hidden again on every board press, so it only appears after a class of
     * the latest list is picked.
     */
    MaterialButton nextBtn;
    /**
     * Supplies the token and user id to both requests and receives the submitted profile.
     */
    PrefManager prefManager;
    /**
     * Used by the class-list request only; sendUserClasses creates its own dialog.
     */
    DialogLoading dialogLoading;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_user_board, container, false);

        prefManager = new PrefManager(requireContext());
        dialogLoading = new DialogLoading(getActivity());

        classesRecycler = view.findViewById(R.id.classesRecycler);
        nextBtn = view.findViewById(R.id.nextBtn);

        nextBtn.setVisibility(View.GONE);

        // Each press starts a new request and builds a new adapter, so switching boards drops the
        // previous selection along with the old adapter.
        View btnUpBoard = view.findViewById(R.id.upBoardBtn);
        btnUpBoard.setOnClickListener(v -> {
            fetchUserClasses("1");
            classesRecycler.setVisibility(View.VISIBLE);
        });

        View btnCbsc = view.findViewById(R.id.cbscBtn);
        btnCbsc.setOnClickListener(v -> {
            fetchUserClasses("2");
            classesRecycler.setVisibility(View.VISIBLE);
        });

        View btnOther = view.findViewById(R.id.otherBtn);
        btnOther.setOnClickListener(v -> {
            fetchUserClasses("0");
            classesRecycler.setVisibility(View.VISIBLE);
        });

        return view;
    }

    /**
     * If success is false, the old adapter stays, the dialog closes and no toast appears. Next was
     * already hidden above, so nothing can be sent until the user picks again.
     */
    private void fetchUserClasses(String boardType) {
        // Next waits for a class of this board, so a class of the board shown before can't be sent.
        nextBtn.setVisibility(View.GONE);
        dialogLoading.show();
        dialogLoading.setDialogCancelable(true);

        RequestQueue queue = ApiClient.queue(requireContext());
        StringRequest request = new StringRequest(Request.Method.POST, UrlEndPoints.CLASSES_LIST_URL, response -> {
            try {
                Log.d("API_RESPONSE", response);
                JSONObject obj = new JSONObject(response);
                if (obj.getBoolean("success")) {
                    JSONArray dataArray = obj.getJSONArray("data");
                    List<DepartmentModel> classList = new ArrayList<>();
                    for (int i = 0; i < dataArray.length(); i++) {
                        JSONObject obj1 = dataArray.getJSONObject(i);
                        // Every item gets the same fixed third argument, "USER_GOAL", passed to
                        // DepartmentModel as is.
                        classList.add(new DepartmentModel(
                                obj1.getInt("id"),
                                obj1.getString("name"),
                                "USER_GOAL"
                        ));
                    }

                    // The adapter calls this with the current set of selected class ids. Exactly
                    // one id wires Next to send that id with the board code; an empty set hides
                    // Next again, and any other size shows the toast.
                    DepartmentAdapter adapter = new DepartmentAdapter(getContext(), classList, selectedClass -> {
                        Log.d("SelectedClasses", "Selected IDs: " + selectedClass.toString());
                        // check selected size exactly 1
                        if (selectedClass.size() == 1) {
                            // A new listener replaces the old one each time the count returns to
                            // one. It sends the first id in the set; for example, class 5 after
                            // the UP board button becomes sendUserClasses("1", "5").
                            nextBtn.setVisibility(View.VISIBLE);
                            nextBtn.setOnClickListener(v -> {
                                if (!selectedClass.isEmpty()) {
                                    Integer selectedId = selectedClass.iterator().next();
                                    sendUserClasses(boardType, String.valueOf(selectedId));
                                }
                            });
                        } else if (selectedClass.isEmpty()) {
                            nextBtn.setVisibility(View.GONE);
                        } else {
                            // With two or more selected, Next keeps whatever visibility and
                            // listener it had before.
                            Toast.makeText(getContext(), "Class already selected, please unselect class first.", Toast.LENGTH_SHORT).show();
                        }
                    });
                    // Two rows that scroll sideways instead of two columns.
                    classesRecycler.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.HORIZONTAL));
                    classesRecycler.setAdapter(adapter);
                }
                // Reached both when success is true and when it is false, so the dialog closes
                // either way.
                if (dialogLoading.isShowing()) {
                    dialogLoading.dismiss();
                }
            } catch (Exception e) {
                Log.d("ParsingError: ", Objects.requireNonNull(e.getMessage()));
                Toast.makeText(getContext(), "Parsing error: " + e.getMessage(), Toast.LENGTH_SHORT).show();
                if (dialogLoading.isShowing()) {
                    dialogLoading.dismiss();
                }
            }
        }, error -> {
            // On a network or HTTP error, the grid and Next stay as they were.
            Log.e("API_ERROR", error.toString());
            Toast.makeText(getContext(), "Error: " + error, Toast.LENGTH_SHORT).show();
            if (dialogLoading.isShowing()) {
                dialogLoading.dismiss();
            }
        }) {
            // Token read at send time; the content type matches Volley's form-encoded body.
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
     * The local dialog shadows the field, so the callbacks below close this instance and leave the
     * class-list dialog alone.
     */
    private void sendUserClasses(String boardType, String classId) {
        DialogLoading dialogLoading = new DialogLoading(getActivity());
        dialogLoading.show();
        dialogLoading.setDialogCancelable(true);
        RequestQueue queue = ApiClient.queue(requireContext());
        StringRequest request = new StringRequest(Request.Method.POST, UrlEndPoints.PROFILE_URL,
                response -> {
                    try {
                        Log.d("API_RESPONSE_GOAL", response);
                        JSONObject resp = new JSONObject(response);
                        if (resp.getBoolean("success")) {
                            JSONObject dataObj = resp.getJSONObject("data");
                            JSONObject userObj = dataObj.getJSONObject("user");
                            int id = userObj.getInt("id");
                            String name = userObj.getString("name");
                            String encryptedMobile = userObj.getString("mobile_no");
                            // Read with optString, so a missing key becomes empty. A JSON null
                            // becomes the text "null", which the checks below also treat as unset.
                            String selectedClass = userObj.optString("class", "");
                            String selectedBoard = userObj.optString("board_type", "");
                            int userType = userObj.getInt("type");
                            String selectedState = userObj.isNull("state") ? "" : userObj.getString("state");
                            String selectedDistrict = userObj.isNull("district") ? "" : userObj.getString("district");
                            String selectedCity = userObj.isNull("city") ? "" : userObj.getString("city");
                            String selectedPinCode = userObj.isNull("pincode") ? "" : userObj.getString("pincode");
                            String selectedSubjects = userObj.isNull("interested_subjects") ? ""
                                    : userObj.getString("interested_subjects");
                            String lastLogin = userObj.getString("last_login");
                            String createdAt = userObj.getString("created_at");
                            String updatedAt = userObj.getString("updated_at");

                            // A missing selected_subjects array throws, which skips all the
                            // preference writes below.
                            JSONArray jsonArray = dataObj.getJSONArray("selected_subjects");
                            ArrayList<Integer> selectedSubjectList = new ArrayList<>();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                selectedSubjectList.add(jsonArray.getInt(i));
                            }
                            String successMsg = resp.optString("message", "Profile updated successfully.");

                            // Decrypted before any preference write, so a failure here leaves
                            // stored data unchanged.
                            String decryptedMobile = AESHelper.decrypt(encryptedMobile);

                            Integer userClass = null;
                            // An empty or "null" value leaves userClass null, so the stored class
                            // is not overwritten; "7" becomes 7. Non-numeric text throws
                            // NumberFormatException before any write and ends in the parse-error
                            // toast.
                            if (!(selectedClass.isEmpty() || selectedClass.equalsIgnoreCase("null"))) {
                                userClass = Integer.parseInt(selectedClass);
                            }

                            Integer userBoard = null;
                            // Same rule as the class: an empty or "null" value keeps the stored
                            // board.
                            if (!(selectedBoard.isEmpty() || selectedBoard.equalsIgnoreCase("null"))) {
                                userBoard = Integer.parseInt(selectedBoard);
                            }

                            prefManager.setUserId(id);
                            prefManager.setUsername(name);
                            prefManager.setUserMobileNo(decryptedMobile);

                            if (userClass != null){
                                prefManager.setUserClass(userClass);
                            }
                            if (userBoard != null){
                                prefManager.setUserBoard(userBoard);
                            }
                            prefManager.setIsLogin(true);
                            prefManager.setUserType(String.valueOf(userType));
                            prefManager.setUserState(selectedState);
                            prefManager.setUserDistrict(selectedDistrict);
                            prefManager.setUserCity(selectedCity);
                            prefManager.setPinCode(selectedPinCode);
                            // Marks the board-and-class step as done; it is written only when the
                            // whole response parsed.
                            prefManager.setIsGoalEnter(true);

                            Toast.makeText(getContext(), successMsg, Toast.LENGTH_SHORT).show();
                            // Opens the favourite-subjects page without finishing this activity,
                            // so Back can return here.
                            startActivity(new Intent(getContext(), FragmentsActivity.class)
                                    .putExtra("fragment", FragmentsAdapter.INTRO_USER_FAVOURITE));

                        } else {
                            String errMsg = resp.optString("message", "Profile update failed");
                            Toast.makeText(getContext(), errMsg, Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        Log.d("ParsingError: ", String.valueOf(e.getMessage()));
                        Toast.makeText(getContext(), "Parsing error: " + e.getMessage(), Toast.LENGTH_SHORT).show();
                    } finally {
                        if (dialogLoading.isShowing()) {
                            dialogLoading.dismiss();
                        }
                    }
                }, error -> {
            Log.e("API_ERROR", error.toString());
            Toast.makeText(getContext(), "Error: " + error, Toast.LENGTH_SHORT).show();
            if (dialogLoading.isShowing()) {
                dialogLoading.dismiss();
            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
                headers.put("Authorization", "Bearer " + prefManager.getUserTokenId());
                headers.put("Content-Type", "application/x-www-form-urlencoded");
                return headers;
            }

            // Volley form-encodes these fields as the body, for example board_type=2, class=5 and
            // the stored user id. The id is read when the request is sent.
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("board_type", boardType);
                params.put("class", classId);
                params.put("id", String.valueOf(prefManager.getUserId()));
                return params;
            }
        };

        queue.add(request);
    }


}
