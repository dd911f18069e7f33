/*
 * Lets the user pick one of three roles and POSTs a request to the secret code endpoint with a
 * numeric type ("1" student, "2" teacher, "3" parent) and the encrypted mobile number. On a
 * successful reply, the role's handler stores the "data" array and identifiers in PrefManager. It
 * then opens SplashActivity for a single organization, or FragmentsActivity with
 * CHOOSE_ORGANIZATION for several, and finishes the host activity. selectRole keeps the three
 * checkboxes mutually exclusive. A loading dialog is shown before the request and dismissed in
 * both the success and error callbacks.
 */
package com.quaralia.app.fragment.organization.premium_feature.code;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.checkbox.MaterialCheckBox;
import com.quaralia.app.R;
import com.quaralia.app.activity.FragmentsActivity;
import com.quaralia.app.activity.SplashActivity;
import com.quaralia.app.adapter.FragmentsAdapter;
import com.quaralia.app.data.local.pref.PrefManager;
import com.quaralia.app.dialog.DialogLoading;
import com.quaralia.app.services.AESHelper;
import com.quaralia.app.services.UrlEndPoints;
import com.quaralia.app.services.volley.ApiClient;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class CodeFragment extends Fragment  {
    /**
     * Assigned in onCreateView and read later by the request callbacks and handlers, so it must be
     * set before sendSecretCode runs.
     */
    PrefManager prefManager;

    // ---- CheckBoxes ----
    private MaterialCheckBox teacherCB;
    private MaterialCheckBox studentCB;
    private MaterialCheckBox parentCB;



    // ---- Submit Button ----
    private MaterialCardView submitBtn;



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.fragment_code,container,false);

//        back btn
        view.findViewById(R.id.backBtn).setOnClickListener(v->requireActivity().finish());

//        components
        prefManager=new PrefManager(requireContext());

        // ---- Cards ----
        MaterialCardView studentCard = view.findViewById(R.id.studentCard);
        MaterialCardView parentCard = view.findViewById(R.id.parentCard);
        MaterialCardView teacherCard = view.findViewById(R.id.teacherCard);


        teacherCB = view.findViewById(R.id.teacherCB);
        studentCB = view.findViewById(R.id.studentCB);
        parentCB = view.findViewById(R.id.parentCB);



        // ---- Submit ----
        submitBtn = view.findViewById(R.id.submitBtn);




        // ---------- Mutual Exclusive Logic ----------
        teacherCB.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // Only a change to checked calls selectRole; the unchecks that selectRole itself makes
            // reach these listeners with isChecked false and do nothing.
            if (isChecked) selectRole("teacher");
        });

        studentCB.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) selectRole("student");
        });

        parentCB.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) selectRole("parent");
        });


        // click entire cards
        studentCard.setOnClickListener(v -> selectRole("student"));
        parentCard.setOnClickListener(v -> selectRole("parent"));
        teacherCard.setOnClickListener(v -> selectRole("teacher"));

        // ---------- Submit Click Logic ----------
        submitBtn.setOnClickListener(v -> {
            // Submission is blocked until one role is checked; selectRole makes sure at most one
            // is.
            if (!teacherCB.isChecked() && !studentCB.isChecked() && !parentCB.isChecked()) {
                Toast.makeText(getContext(), "Please select Student, Parent or Teacher", Toast.LENGTH_SHORT).show();
                return;
            }

            // The numeric code sent here is also the value the response callback compares to
            // choose the handler.
            if (teacherCB.isChecked()) sendSecretCode("2");
            else if (studentCB.isChecked()) sendSecretCode("1");
            else if (parentCB.isChecked()) sendSecretCode("3");

        });

        return view;
    }

    // ---------- Mutual Exclusive Method ----------
    private void selectRole(String role) {
        teacherCB.setChecked(false);
        studentCB.setChecked(false);
        parentCB.setChecked(false);

        if (role.equals("teacher")) teacherCB.setChecked(true);
        if (role.equals("student")) studentCB.setChecked(true);
        if (role.equals("parent")) parentCB.setChecked(true);

    }



    // ---------- url api end-point url code ------------------ //
    public void sendSecretCode(String userType) {

        DialogLoading loading = new DialogLoading(requireActivity());
        loading.show();
        // The dialog is dismissed in both the response and the error callback, so every finished
        // request closes it.
        loading.setDialogCancelable(false);

        StringRequest stringRequest = new StringRequest(
                Request.Method.POST,
                UrlEndPoints.SECRET_CODE_URL,
                response -> {
                    Log.d("SECRET_CODE_URL_DEBUG", response);
                    loading.dismiss();

                    try {
                        // This copy of the username runs before the reply is parsed, so it happens
                        // even when success is false or parsing fails.
                        prefManager.setUsernameOrganization(prefManager.getUsername());
                        JSONObject root = new JSONObject(response);
                        // A missing "success" or "message" key throws here and ends up in the
                        // catch as the "Parsing error" toast.
                        boolean success = root.getBoolean("success");
                        String message = root.getString("message");

                        if (success) {
                            if (userType.equals("2")) {
                                handleTeacher(root);
                            } else if (userType.equals("1")) {
                                handleStudent(root);
                            } else if (userType.equals("3")) {
                                handleParent(root);
                            }
                        } else {
                            // On failure the server's own message is shown and no preferences are
                            // changed.
                            Toast.makeText(requireContext(), message, Toast.LENGTH_LONG).show();
                        }
                    } catch (Exception e) {
                        Log.e("SECRET_CODE_ERROR", e.toString());
                        Toast.makeText(getContext(), "Parsing error", Toast.LENGTH_SHORT).show();

                    }
                },
                error -> {
                    loading.dismiss();
                    Log.d("ERROR_DEBUG", error.toString());
                    Toast.makeText(getContext(), "Something went wrong!", Toast.LENGTH_SHORT).show();
                }
        ) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> map = new HashMap<>();
                // The token is read each time Volley builds the headers, so the latest stored
                // value is sent.
                map.put("Authorization", "Bearer " + prefManager.getUserTokenId());
                map.put("Content-Type", "application/x-www-form-urlencoded");
                return map;
            }

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = new HashMap<>();
                try {
                    map.put("type", userType);
                    // If encryption throws, the checked exception is wrapped in a
                    // RuntimeException, because getParams cannot declare it.
                    map.put("mobile_no", AESHelper.encrypt(prefManager.getUserMobileNo()));
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
                Log.d("Param_DEBUG", map.toString());
                return map;
            }
        };

        // Every submission goes through the app's shared request queue.
        ApiClient.queue(requireContext()).add(stringRequest);
    }





    /**
     * An empty "data" array only shows a toast and leaves the current screen in place. Otherwise
     * the first entry's id and name become the teacher id and name, whatever the array length.
     */
    private void handleTeacher(JSONObject root) throws Exception {
        JSONArray dataArr = root.getJSONArray("data");
        if (dataArr.length() == 0) {
            Toast.makeText(getContext(), "Not linked with any organization", Toast.LENGTH_LONG).show();
            return;
        }
        JSONObject obj = dataArr.getJSONObject(0);


        // Set Teacher Id
        int teacherId = obj.getInt("id");
        prefManager.setTeacherId(teacherId);
        prefManager.setTeacherName(obj.getString("name"));


        prefManager.setChooseMode("teacher");
        // The whole array is stored so ChooseOrganizationFragment can rebuild it in teacher mode
        // if there are several organizations.
        prefManager.setOrganizationListJson(dataArr.toString());


        // With exactly one organization its id, school name and user id are saved now and the
        // splash screen is opened. With more, those values are left for the user to pick.
        if (dataArr.length() == 1) {
            // Single organization
            prefManager.setOrganizationId(obj.getInt("organization_id"));
            prefManager.setOrganizationName(obj.getString("school_name"));
            prefManager.setOrganizationUserId(obj.getInt("id"));

            Intent intent = new Intent(getContext(), SplashActivity.class);
            startActivity(intent);

        } else {
            // Multiple organizations
            Intent intent = new Intent(getContext(), FragmentsActivity.class)
                    .putExtra("fragment", FragmentsAdapter.CHOOSE_ORGANIZATION);
            startActivity(intent);
        }
        // The code-entry activity is closed after either launch, so back does not return to it.
        requireActivity().finish();
    }

    /**
     * Unlike the teacher and parent handlers, this one writes the first entry's organization, user
     * id, name and class id for any array length.
     */
    private void handleStudent(JSONObject root) throws Exception {
        JSONArray dataArr = root.getJSONArray("data");
        if (dataArr.length() == 0) {
            Toast.makeText(getContext(), "Not linked with any organization", Toast.LENGTH_LONG).show();
            return;
        }
        JSONObject obj = dataArr.getJSONObject(0);

        prefManager.setChooseMode("student");
        prefManager.setOrganizationListJson(dataArr.toString());
        prefManager.setOrganizationUserId(obj.getInt("id"));
        prefManager.setUsername(obj.getString("name"));
        prefManager.setOrganizationId(obj.getInt("organization_id"));
        prefManager.setOrganizationName(obj.getString("school_name"));
        // A missing or null class_id throws here, after the earlier preferences have already been
        // written, and the caller shows "Parsing error".
        prefManager.setClassId(obj.getInt("class_id"));


        // A null section_id removes the stored key. A nonzero value replaces it. A value of 0
        // leaves whatever SectionId was stored before unchanged.
        if (!obj.isNull("section_id")) {
            int sectionId = obj.getInt("section_id");
            if (sectionId != 0) {
                prefManager.setSectionId(sectionId);
            }
        } else {
            prefManager.removeKey("SectionId");
        }


        if (dataArr.length() == 1) {
            Intent intent = new Intent(getContext(), SplashActivity.class);
            startActivity(intent);

        } else {
            Intent intent = new Intent(getContext(), FragmentsActivity.class)
                    .putExtra("fragment", FragmentsAdapter.CHOOSE_ORGANIZATION);
            startActivity(intent);
        }
        requireActivity().finish();
    }

    /**
     * The parent id is copied from the logged-in user id, not taken from the response.
     */
    private void handleParent(JSONObject root) throws Exception {
        JSONArray dataArr = root.getJSONArray("data");
        if (dataArr.length() == 0) {
            Toast.makeText(getContext(), "Not linked with any organization", Toast.LENGTH_LONG).show();
            return;
        }

        prefManager.setChooseMode("parent");
        prefManager.setParentId(prefManager.getUserId());
        prefManager.setOrganizationListJson(dataArr.toString());
        // Organization fields are saved only for a single entry; with several, the full array
        // stored above is what the chooser screen reads.
        if (dataArr.length() == 1) {
            JSONObject obj = dataArr.getJSONObject(0);

            prefManager.setOrganizationId(obj.getInt("organization_id"));
            prefManager.setOrganizationName(obj.getString("school_name"));
            prefManager.setOrganizationUserId(obj.getInt("id"));


            Intent intent = new Intent(getContext(), SplashActivity.class);
            startActivity(intent);

        } else {
            Intent intent = new Intent(getContext(), FragmentsActivity.class)
                    .putExtra("fragment", FragmentsAdapter.CHOOSE_ORGANIZATION);
            startActivity(intent);
        }
        requireActivity().finish();
    }

}
