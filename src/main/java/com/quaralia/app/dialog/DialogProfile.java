/*
 * Shows a full-width dialog pinned to the bottom of the screen. It fills in name, email and board
 * from PrefManager and offers a state picker. On submit it checks the email, then posts the name
 * and email, each run through AESHelper.encrypt, to the profile endpoint with a bearer token. A
 * successful reply writes the returned non-empty name and email back to PrefManager and closes the
 * dialog. A reply with success false shows the server message and keeps the dialog open; a
 * malformed reply or a network error closes it. The loading dialog appears when the request
 * starts, and every outcome dismisses it.
 */
package com.quaralia.app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.util.Log;
import android.util.Patterns;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.quaralia.app.R;
import com.quaralia.app.data.local.pref.PrefManager;
import com.quaralia.app.services.AESHelper;
import com.quaralia.app.services.UrlEndPoints;
import com.quaralia.app.services.volley.ApiClient;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.json.JSONObject;

public class DialogProfile extends Dialog {
    public Activity activity;
    EditText usernameET, emailET, boardET, rollET;
    PrefManager prefManager;
    DialogLoading dialogLoading;
    Spinner stateSpinner;

    /**
     * Index 0 is a placeholder that the item listener skips. The adapter is built from this same
     * array, so a spinner position indexes it directly.
     */
    String[] states = {
            "Choose Your State",
            "Andhra Pradesh",
            "Arunachal Pradesh",
            "Assam",
            "Bihar",
            "Chhattisgarh",
            "Goa",
            "Gujarat",
            "Haryana",
            "Himachal Pradesh",
            "Jharkhand",
            "Karnataka",
            "Kerala",
            "Madhya Pradesh",
            "Maharashtra",
            "Manipur",
            "Meghalaya",
            "Mizoram",
            "Nagaland",
            "Odisha",
            "Punjab",
            "Rajasthan",
            "Sikkim",
            "Tamil Nadu",
            "Telangana",
            "Tripura",
            "Uttar Pradesh",
            "Uttarakhand",
            "West Bengal"
    };

    public DialogProfile(Activity activity) {
        super(activity);
        this.activity = activity;
        // Both helpers are built in the constructor, before onCreate runs, so updateProfile can
        // use them.
        prefManager = new PrefManager(activity);
        dialogLoading = new DialogLoading(activity);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_profile);

        // Get the window of the dialog
        Window window = getWindow();
        if (window != null) {
            // Clearing FLAG_LAYOUT_NO_LIMITS keeps the window inside the screen bounds, so BOTTOM
            // gravity pins it to the visible bottom edge.
            window.clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

            window.setBackgroundDrawableResource(android.R.color.transparent);

            // Set custom width and height
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            // Full width with BOTTOM gravity makes the dialog sit along the lower edge like a
            // sheet.
            layoutParams.gravity = Gravity.BOTTOM;
            window.setAttributes(layoutParams);
        }

        usernameET = findViewById(R.id.usernameET);
        emailET = findViewById(R.id.emailET);
        boardET = findViewById(R.id.boardET);
        rollET = findViewById(R.id.rollET);
        stateSpinner = findViewById(R.id.stateSpinner);

        usernameET.setText(prefManager.getUsername());
        emailET.setText(prefManager.getUserEmail());
        // Flags the field as soon as no email is stored, since submit rejects an empty email.
        if (prefManager.getUserEmail().isEmpty()){
            emailET.setError("Email is required");
        }
        // If getUserBoard returns a number, appending "" makes setText show it as text instead of
        // treating it as a resource id.
        boardET.setText(prefManager.getUserBoard()+"");

        ArrayAdapter<String> stateAdapter = new ArrayAdapter<>(activity, R.layout.spinner_item, states);
        stateAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
        stateSpinner.setAdapter(stateAdapter);

        // Set dropdown vertical offset (positive value shifts down, negative shifts up)
        stateSpinner.setDropDownVerticalOffset(60);

        // Set dropdown width
        stateSpinner.setDropDownWidth(ViewGroup.LayoutParams.MATCH_PARENT);

        // Restores the saved state by matching its text against the array. getPosition returns -1
        // for an unknown name, which leaves the placeholder selected.
        String savedState = prefManager.getUserState();
        if (savedState != null && !savedState.isEmpty()) {
            int position = stateAdapter.getPosition(savedState);
            if (position >= 0) {
                stateSpinner.setSelection(position);
            }
        }

        // Show the selected state
        stateSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (position > 0) { // Skip the placeholder at position 0
                    String selectedState = states[position];
                    Toast.makeText(activity, "Selected: " + selectedState, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                // Do nothing
            }
        });

        findViewById(R.id.cancelBtn).setOnClickListener(v -> dismiss());

        // Only the email is checked. The name is sent trimmed but otherwise as typed, and the
        // state, board and roll fields are not part of the request.
        findViewById(R.id.submitBtn).setOnClickListener(v -> {
            String name = usernameET.getText().toString().trim();
            String email = emailET.getText().toString().trim();

            // Validation
            if (isValidEmail(email)) {
                // If valid, send the update
                updateProfile(name, email);
            } else {
                emailET.setError("Please enter a valid email address");
                emailET.requestFocus();
            }
        });
    }

    // Helper method to validate email format
    private boolean isValidEmail(String email) {
        if (email == null || email.isEmpty()) {
            return false;
        }
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Each time the dialog starts, the window is set again to full width and content height,
        // matching onCreate.
        if (getWindow() != null) {
            getWindow().setLayout(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            );
        }
    }

    private void updateProfile(String username, String email) {
        // Every response path checks isShowing before dismissing the loading dialog, because after
        // it is made cancelable here it may already be gone.
        dialogLoading.show();
        dialogLoading.setDialogCancelable(true);

        RequestQueue queue = ApiClient.queue(activity);

        StringRequest request = new StringRequest(Request.Method.POST, UrlEndPoints.PROFILE_URL,
                response -> {
                    try {
                        Log.d("API_RESPONSE_ROLL", response);
                        JSONObject root = new JSONObject(response);

                        // getBoolean throws when "success" is missing, which sends the reply to
                        // the catch block and closes the profile dialog.
                        if (root.getBoolean("success")) {
                            // Extract user data
                            JSONObject user = root.getJSONObject("data").getJSONObject("user");

                            // name is required, since getString throws when it is missing, while
                            // email is optional and defaults to "". Each is stored only when
                            // non-empty, so an empty value keeps the stored one.
                            String userName = user.getString("name");
                            String userEmail = user.optString("email", "");

                            if (!userEmail.isEmpty()) {
                                prefManager.setUserEmail(userEmail);
                            }

                            if (!userName.isEmpty()){
                                prefManager.setUsername(userName);
                            }
                            // Closes only on success; a success-false reply leaves the dialog open
                            // so the user can correct the input.
                            dismiss();

                        } else {
                            // Show error message from server
                            String errorMsg = root.optString("message", "Profile update failed");
                            Toast.makeText(getContext(), errorMsg, Toast.LENGTH_SHORT).show();
                        }

                        if (dialogLoading.isShowing()) {
                            dialogLoading.dismiss();
                        }

                    } catch (Exception e) {
                        // A body that fails to parse also closes the profile dialog, unlike a
                        // success-false reply.
                        dismiss();
                        Log.d("ParsingError: ", Objects.requireNonNull(e.getMessage()));
                        Toast.makeText(getContext(), "Parsing error: " + e.getMessage(), Toast.LENGTH_SHORT).show();
                        if (dialogLoading.isShowing()) {
                            dialogLoading.dismiss();
                        }
                    }
                },
                error -> {
                    // Network and HTTP failures also close the profile dialog and show the Volley
                    // error text.
                    dismiss();
                    Log.e("API_ERROR", error.toString());
                    Toast.makeText(getContext(), "Error: " + error, Toast.LENGTH_SHORT).show();
                    if (dialogLoading.isShowing()) {
                        dialogLoading.dismiss();
                    }
                }) {

            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
                // Add Authorization header
                headers.put("Authorization", "Bearer " + prefManager.getUserTokenId());
                headers.put("Content-Type", "application/x-www-form-urlencoded");
                return headers;
            }

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();

                params.put("id", prefManager.getUserId()+"");

                try {
                    params.put("email", AESHelper.encrypt(email));
                    params.put("name", AESHelper.encrypt(username));
                } catch (Exception e) {
                    // getParams can throw only AuthFailureError, so any encryption failure is
                    // rethrown as an unchecked exception.
                    throw new RuntimeException(e);
                }

                return params;
            }
        };

        // Enqueues the request and returns at once; the result arrives later through the response
        // or error callback above.
        queue.add(request);
    }
}
