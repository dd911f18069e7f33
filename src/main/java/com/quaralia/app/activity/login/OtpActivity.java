/*
 * Collects a six-digit code from six single-character boxes and posts it with the encrypted mobile
 * number. On success it swaps the layout for a password form inside this same activity. The
 * boolean extra OTP_SEND_INTENT decides which pair of endpoints is used, and under which key
 * ("session_id" or "Details") the details value is sent; that value travels with both the verify
 * and the password requests. A resend replaces the details value with the one the server returns.
 * Every request goes through post, which adds the mobile number, shows a loading dialog and runs
 * the callback only for a JSON reply whose success is true.
 */
package com.quaralia.app.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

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

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Verifies the OTP that RegisterActivity asked for, then takes a password. For a sign-up
 * (auth/verify, auth/register) the new account's session is stored and the intro starts; for a
 * forgotten password (OTP_SEND_INTENT; auth/verify-otp, auth/reset-password) the login screen opens.
 */
public class OtpActivity extends AppCompatActivity {

    /**
     * The six boxes in on-screen order; verifyOtp joins their text in this same order.
     */
    EditText[] otpBoxes;
    /**
     * details is the server's handle for this OTP exchange, taken from the "Details" extra and
     * replaced by resendOtp. phoneNumber is kept in plain text and encrypted again for every
     * request.
     */
    String details, phoneNumber;
    /**
     * Chooses the endpoints and the key names for every request this screen makes.
     */
    boolean isForgotPassword;
    DialogLoading dialogLoading;
    PrefManager prefManager;

    /**
     * Called only for a reply with success true. It may throw, because post catches any exception
     * and shows it as a parsing error.
     */
    interface OnSuccess {
        void onSuccess(JSONObject response) throws Exception;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_otp);

        prefManager = new PrefManager(this);
        dialogLoading = new DialogLoading(this);
        isForgotPassword = getIntent().getBooleanExtra("OTP_SEND_INTENT", false);
        details = getIntent().getStringExtra("Details");
        phoneNumber = getIntent().getStringExtra("PhoneNumber");

        int[] ids = {R.id.otp1, R.id.otp2, R.id.otp3, R.id.otp4, R.id.otp5, R.id.otp6};
        otpBoxes = new EditText[ids.length];
        for (int i = 0; i < ids.length; i++) {
            otpBoxes[i] = findViewById(ids[i]);
        }
        // Stops one box short, because the last box has no next box to move focus to.
        for (int i = 0; i < ids.length - 1; i++) {
            EditText next = otpBoxes[i + 1];
            // A typed digit moves the cursor to the next box.
            otpBoxes[i].addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {}

                @Override
                public void afterTextChanged(Editable s) {
                    // Only a length of exactly one moves focus, so clearing a box (length 0)
                    // leaves the cursor where it is.
                    if (s.length() == 1) next.requestFocus();
                }
            });
        }

        findViewById(R.id.backBtn).setOnClickListener(v -> finish());
        findViewById(R.id.resendOTP).setOnClickListener(v -> resendOtp());
        findViewById(R.id.registerBtn).setOnClickListener(v -> verifyOtp());
    }

    private void verifyOtp() {
        StringBuilder otp = new StringBuilder();
        for (EditText box : otpBoxes) {
            otp.append(box.getText().toString().trim());
        }
        // The joined text must be exactly six digits. For example, five filled boxes give "12345",
        // which stops here with a toast.
        if (!otp.toString().matches("\\d{6}")) {
            Toast.makeText(this, "Enter the 6 digit OTP", Toast.LENGTH_SHORT).show();
            return;
        }

        Map<String, String> params = new HashMap<>();
        params.put("otp", otp.toString());
        // The same handle is sent under a different key in each flow.
        params.put(isForgotPassword ? "session_id" : "Details", details);
        // Success only swaps in the password form; nothing is read from the reply.
        post(isForgotPassword ? UrlEndPoints.FORGET_VERIFY_OTP_URL : UrlEndPoints.LOGIN_VERIFY_URL, params,
                response -> showPasswordScreen());
    }

    private void resendOtp() {
        // Sends an empty map, so the body carries only the mobile_no that post adds. The returned
        // handle replaces details, so the next verify uses the fresh one; optString yields an
        // empty string if the key is missing.
        post(isForgotPassword ? UrlEndPoints.FORGET_OTP_URL : UrlEndPoints.SEND_OTP_URL, new HashMap<>(), response -> {
            JSONObject data = response.getJSONObject("data");
            details = isForgotPassword ? data.optString("session_id") : data.optString("Details");
            Toast.makeText(this, "OTP sent again", Toast.LENGTH_SHORT).show();
        });
    }

    private void showPasswordScreen() {
        // Replacing the content view discards the OTP views. backBtn and registerBtn exist again
        // in the new layout, so their listeners must be set again below.
        setContentView(R.layout.activity_password);
        EditText passwordET = findViewById(R.id.currentPasswordET);
        EditText confirmPasswordET = findViewById(R.id.confirmPasswordET);

        findViewById(R.id.backBtn).setOnClickListener(v -> finish());
        findViewById(R.id.registerBtn).setOnClickListener(v -> {
            String password = passwordET.getText().toString().trim();
            // The length is checked after trimming; for example, " abc12 " trims to five
            // characters and is rejected.
            if (password.length() < 6) {
                Toast.makeText(this, "Password must have at least 6 characters", Toast.LENGTH_SHORT).show();
            } else if (!password.equals(confirmPasswordET.getText().toString().trim())) {
                Toast.makeText(this, "Passwords do not match", Toast.LENGTH_SHORT).show();
            } else {
                savePassword(password);
            }
        });
    }

    private void savePassword(String password) {
        Map<String, String> params = new HashMap<>();
        try {
            // The password is sent only in encrypted form. An encryption failure is rethrown
            // unchecked, and no request is made.
            params.put("password", AESHelper.encrypt(password));
        } catch (Exception e) {
            throw new RuntimeException(e);
        }

        if (isForgotPassword) {
            params.put("session_id", details);
            post(UrlEndPoints.FORGET_RESET_PASSWORD_URL, params, response -> {
                Toast.makeText(this, response.optString("message", "Password changed"), Toast.LENGTH_SHORT).show();
                // CLEAR_TOP reuses an existing LoginActivity in the task and removes the
                // activities above it.
                startActivity(new Intent(this, LoginActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                finish();
            });
        } else {
            params.put("Details", details);
            post(UrlEndPoints.REGISTER_URL, params, response -> {
                // The new account's session; the intro's role step marks the user as logged in.
                JSONObject data = response.getJSONObject("data");
                // getJSONObject, getInt and getString throw on missing keys. post catches the
                // exception, so the prefs after the failing line stay unset. A null name or token
                // is stored as an empty string.
                prefManager.setUserId(data.getInt("id"));
                prefManager.setUsername(data.isNull("name") ? "" : data.getString("name"));
                prefManager.setUserMobileNo(AESHelper.decrypt(data.getString("mobile_no")));
                prefManager.setUserTokenId(data.isNull("token") ? "" : data.getString("token"));

                startActivity(new Intent(this, FragmentsActivity.class)
                        .putExtra("fragment", FragmentsAdapter.INTRO_USER_ROLL));
                // Closes this activity and every activity below it in the task, so pressing back
                // from the intro cannot return to the sign-up screens.
                finishAffinity();
            });
        }
    }

    /**
     * Form POST with the app key (there is no user token before sign-in) and the encrypted mobile
     * number. A response with success false shows the server's message.
     */
    private void post(String url, Map<String, String> params, OnSuccess onSuccess) {
        try {
            // Written into the caller's map, so every request this screen sends carries the
            // encrypted number.
            params.put("mobile_no", AESHelper.encrypt(phoneNumber));
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        dialogLoading.show();
        // The dialog stays until the response or error callback dismisses it, so the user cannot
        // start a second request meanwhile.
        dialogLoading.setDialogCancelable(false);

        StringRequest request = new StringRequest(Request.Method.POST, url,
                response -> {
                    dialogLoading.dismiss();
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        // A reply without a "success" key counts as a failure and shows the server
                        // message or a default.
                        if (jsonObject.optBoolean("success", false)) {
                            onSuccess.onSuccess(jsonObject);
                        } else {
                            Toast.makeText(this, jsonObject.optString("message", "Something went wrong"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        // String.valueOf turns a null exception message into "null" before
                        // logging.
                        Log.d("ParsingError: ", String.valueOf(e.getMessage()));
                        Toast.makeText(this, "Parsing error: " + e.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                },
                error -> {
                    dialogLoading.dismiss();
                    Toast.makeText(this, "Error: " + error, Toast.LENGTH_SHORT).show();
                }) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
                // Uses the app-wide key constant, since no user token exists yet.
                headers.put("Authorization", UrlEndPoints.AUTHORIZATION_API);
                headers.put("Content-Type", "application/x-www-form-urlencoded");
                return headers;
            }

            @Override
            protected Map<String, String> getParams() {
                // Returns the map filled above, which Volley form-encodes as the POST body.
                return params;
            }
        };
        // Volley delivers both callbacks on the main thread, so they can show toasts and touch
        // views directly.
        ApiClient.queue(this).add(request);
    }
}
