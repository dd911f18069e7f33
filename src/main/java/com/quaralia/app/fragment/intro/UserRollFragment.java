/*
 * Lets a new user pick a role on one intro screen and sends that choice to the profile endpoint.
 * Each of the two buttons calls sendUserRoll with its role code. The request carries the stored
 * user id and bearer token from PrefManager. A successful reply is parsed into the user's profile,
 * cached back into PrefManager, and followed by a move to the next intro page in
 * FragmentsActivity. Every outcome ends by closing the loading dialog.
 */
package com.quaralia.app.fragment.intro;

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
import com.quaralia.app.R;
import com.quaralia.app.activity.FragmentsActivity;
import com.quaralia.app.adapter.FragmentsAdapter;
import com.quaralia.app.data.local.pref.PrefManager;
import com.quaralia.app.dialog.DialogLoading;
import com.quaralia.app.services.AESHelper;
import com.quaralia.app.services.UrlEndPoints;
import com.quaralia.app.services.volley.ApiClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserRollFragment extends Fragment {

    PrefManager prefManager;
    public UserRollFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_user_roll, container, false);
        // Built here, where requireContext() is available; sendUserRoll, getHeaders and getParams
        // all read this instance, so it has to be set before either button can be tapped.
        prefManager =new PrefManager(requireContext());
        view.findViewById(R.id.studentBtn).setOnClickListener(view1 -> {
            sendUserRoll("1");
        });

        view.findViewById(R.id.parentBtn).setOnClickListener(view1 -> {
            sendUserRoll("2");
        });

        return view;
    }

    /**
     * Shows a cancelable loading dialog and posts the stored user id with the chosen type as form
     * fields. The dialog is dismissed after success, server failure, JSON or decrypt errors and
     * network errors.
     */
    private void sendUserRoll(String type) {
        DialogLoading dialog = new DialogLoading(getActivity());
        dialog.show();
        dialog.setDialogCancelable(true);

        StringRequest request = new StringRequest(Request.Method.POST, UrlEndPoints.PROFILE_URL, response -> {
            try {
                Log.d("API_RESPONSE_ROLL", response);
                JSONObject root = new JSONObject(response);
                // getBoolean throws JSONException when success is missing or not a boolean, which
                // sends the reply to the parsing-error toast instead of either normal branch.
                boolean success = root.getBoolean("success");

                if (success) {
                    JSONObject data = root.getJSONObject("data");
                    JSONObject user = data.getJSONObject("user");
                    int id = user.getInt("id");
                    String name = user.getString("name");
                    String number = user.getString("mobile_no");
                    // class and board_type may be JSON null; they become Java null here so the
                    // matching PrefManager values are left as they were instead of being
                    // overwritten below.
                    Integer cls = user.isNull("class") ? null : user.getInt("class");
                    Integer boardType = user.isNull("board_type") ? null : user.getInt("board_type");
                    String userType = user.getString("type");
                    String state = user.optString("state", "");
                    String district = user.optString("district", "");
                    String city = user.optString("city", "");
                    String pincode = user.optString("pincode", "");
                    String interestedSubjects = user.isNull("interested_subjects") ? "" : user.getString("interested_subjects");
                    String lastLogin = user.getString("last_login");
                    String createdAt = user.getString("created_at");
                    String updatedAt = user.getString("updated_at");
                    // selected_subjects is required: if the array is absent, getJSONArray throws
                    // and the reply is dropped before anything is cached.
                    JSONArray subjectsArray = data.getJSONArray("selected_subjects");
                    List<Integer> selectedSubjects = new ArrayList<>();
                    for (int i = 0; i < subjectsArray.length(); i++) {
                        selectedSubjects.add(subjectsArray.getInt(i));
                    }

                    String message = root.getString("message");
                    // The mobile number arrives encrypted and is decrypted here, so PrefManager
                    // stores the plain number.
                    String mobile = AESHelper.decrypt(number);

                    // Every field is parsed and decrypted before this first write, so a malformed
                    // response leaves the cached profile as it was.
                    prefManager.setUserId(id);
                    prefManager.setUsername(name);
                    prefManager.setUserMobileNo(mobile);

                    if (cls != null) {
                        prefManager.setUserClass(cls);
                    }

                    if (boardType != null) {
                        prefManager.setUserBoard(boardType);
                    }

                    // The login flag and user type are written in the same success pass as the id,
                    // name and number above.
                    prefManager.setIsLogin(true);
                    prefManager.setUserType(userType);

                    prefManager.setUserState(state);
                    prefManager.setUserDistrict(district);
                    prefManager.setUserCity(city);
                    prefManager.setPinCode(pincode);

                    // Marks the role step as done, written after the type, location and pin code.
                    prefManager.setIsRollEnter(true);

                    Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
                    // Opens FragmentsActivity with the "fragment" extra set to
                    // FragmentsAdapter.INTRO_USER_GOAL, passing control to the next intro page;
                    // this fragment is not finished here.
                    startActivity(new Intent(getContext(), FragmentsActivity.class).putExtra("fragment", FragmentsAdapter.INTRO_USER_GOAL));
                } else {
                    // A reply with success false changes nothing in the cache and shows the
                    // server's message, or the fallback text when message is absent.
                    String errorMessage = root.optString("message", "Profile update failed");
                    Toast.makeText(getContext(), errorMessage, Toast.LENGTH_SHORT).show();
                }
                // isShowing is checked because the dialog is cancelable and may already have been
                // closed by the user.
                if (dialog.isShowing()) dialog.dismiss();
            } catch (JSONException e) {
                Log.d("ParsingError: ", Objects.requireNonNull(e.getMessage()));
                Toast.makeText(getContext(), "Parsing error: " + e.getMessage(), Toast.LENGTH_SHORT).show();
                if (dialog.isShowing()) dialog.dismiss();
            } catch (Exception e) {
                // A mobile number that does not decrypt ends here, with nothing written.
                Toast.makeText(getContext(), "Parsing error: " + e.getMessage(), Toast.LENGTH_SHORT).show();
                if (dialog.isShowing()) dialog.dismiss();
            }
        }, error -> {
            Log.e("API_ERROR", error.toString());
            // Network and HTTP errors come here; nothing is written to PrefManager, and the user
            // can tap a role button again.
            Toast.makeText(getContext(), "Error: " + error, Toast.LENGTH_SHORT).show();
            if (dialog.isShowing()) dialog.dismiss();
        }) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
                // The token is read when Volley asks for headers, so the value stored at that
                // moment is the one sent.
                headers.put("Authorization", "Bearer " + prefManager.getUserTokenId());
                // Declares the form-encoded body that Volley builds from the map returned by
                // getParams.
                headers.put("Content-Type", "application/x-www-form-urlencoded");
                return headers;
            }

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                // Appending "" turns the stored id into its decimal text, so an id of 42 is sent
                // as "42".
                params.put("id", prefManager.getUserId() + "");
                params.put("type", type); // "1" for Student, "2" for Parent
                return params;
            }
        };

        ApiClient.queue(requireContext()).add(request);
    }



}
