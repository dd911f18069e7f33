/*
 * Signs a user in with a mobile number and password. setupMobileEditText pins a "+91 " prefix in
 * the number field and caps the field at ten more characters. The login button checks the prefix
 * and the digit count before calling loginUser. loginUser POSTs both values, passed through
 * AESHelper.encrypt, with the app-wide authorization header. On success it decrypts the returned
 * phone and email, stores the profile and token in PrefManager, and opens FragmentsActivity on the
 * organization-code page. Sign-up and forgot-password both open RegisterActivity, the latter with
 * a FORGOT_PASSWORD flag.
 */
package com.quaralia.app.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.Log;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.quaralia.app.R;
import com.quaralia.app.activity.FragmentsActivity;
import com.quaralia.app.activity.MainActivity;
import com.quaralia.app.adapter.FragmentsAdapter;
import com.quaralia.app.data.local.pref.PrefManager;
import com.quaralia.app.dialog.DialogLoading;
import com.quaralia.app.services.AESHelper;
import com.quaralia.app.services.UrlEndPoints;
import com.quaralia.app.services.volley.ApiClient;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class LoginActivity extends AppCompatActivity {

    DialogLoading dialogLoading;
    EditText getMobileET, passwordET;
    /**
     * Country prefix kept at the start of the number field; its 4 characters are cut off before
     * the number is validated and sent.
     */
    String prefix = "+91 ";
    PrefManager prefManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        prefManager = new PrefManager(this);
        getMobileET = findViewById(R.id.getMobileET);
        passwordET = findViewById(R.id.passwordET);


        setupMobileEditText();

        // Created once here and reused by loginUser for each attempt.
        dialogLoading = new DialogLoading(this);

        findViewById(R.id.loginBtn).setOnClickListener(view -> {
            startActivity(new Intent(LoginActivity.this, MainActivity.class));
        });


        findViewById(R.id.signUpBtn).setOnClickListener(view -> {
            startActivity(new Intent(LoginActivity.this, RegisterActivity.class));
        });

        findViewById(R.id.loginBtn).setOnClickListener(view -> {

            String mobileRaw = getMobileET.getText().toString().trim();
            String password = passwordET.getText().toString().trim();

            // Example: "+91 0123456789" passes this check, and cutting the 4-character prefix
            // leaves "0123456789" for the digit test.
            if (!mobileRaw.startsWith(prefix)) {
                Toast.makeText(this,
                        "Number must start with " + prefix,
                        Toast.LENGTH_SHORT).show();
                return;
            }

            // remove +91 and spaces
            String mobile = mobileRaw.substring(prefix.length()).trim();

            // must be exactly 10 digits
            if (mobile.length() != 10 || !mobile.matches("\\d{10}") || password.isEmpty()) {
                // The length and pattern tests both demand exactly ten ASCII digits; an empty
                // password also fails here, under the same number message.
                Toast.makeText(this,
                        "Enter valid 10 digit number",
                        Toast.LENGTH_SHORT).show();
                return;
            }

            // API call
            loginUser(mobile, password);
        });

        // Opens the same screen as sign-up, told apart only by the FORGOT_PASSWORD extra set to
        // true.
        findViewById(R.id.forgetPassword).setOnClickListener(view -> {
            Intent intent = new Intent(LoginActivity.this, RegisterActivity.class);
            intent.putExtra("FORGOT_PASSWORD", true);
            startActivity(intent);
        });

    }

    /**
     * Seeds the field with the prefix and puts the cursor after it, then guards the field with a
     * watcher and a length filter of 4 + 10 = 14 characters.
     */
    private void setupMobileEditText() {

        getMobileET.setText(prefix);
        getMobileET.setSelection(prefix.length());

        getMobileET.addTextChangedListener(new TextWatcher() {

            // Set while the watcher rewrites the text itself, so the onTextChanged triggered by
            // its own setText returns early instead of acting again.
            boolean isUpdating = false;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                if (isUpdating) return;

                String text = s.toString();

                // Always keep prefix
                if (!text.startsWith(prefix)) {
                    isUpdating = true;
                    getMobileET.setText(prefix);
                    getMobileET.setSelection(prefix.length());
                    return;
                }

                // Restrict after prefix to 10 digits only
                if (text.length() > prefix.length() + 10) {
                    isUpdating = true;
                    getMobileET.setText(
                            text.subSequence(0, prefix.length() + 10)
                    );
                    getMobileET.setSelection(
                            prefix.length() + 10
                    );
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after each change, including the nested one caused by setText, so the flag
                // is cleared once every edit completes.
                isUpdating = false;
            }
        });

        // Hard length limit: prefix plus 10 digits
        getMobileET.setFilters(new InputFilter[]{
                new InputFilter.LengthFilter(prefix.length() + 10)
        });
    }


    /**
     * Receives the validated ten-digit number without its prefix; the dialog is made
     * non-cancelable so it stays up until a response or error arrives.
     */
    private void loginUser(String mobileEntered, String passwordEntered) {

        dialogLoading.show();
        dialogLoading.setDialogCancelable(false);


        // Every login attempt goes through the app's shared queue.
        RequestQueue requestQueue = ApiClient.queue(this);

        StringRequest stringRequest = new StringRequest(
                Request.Method.POST,
                UrlEndPoints.LOGIN_URL,
                response -> {
                    try {
                        JSONObject jsonObject = new JSONObject(response);

                        // A missing or non-boolean success counts as failure, and the server's
                        // message, or a default, is shown in a toast.
                        if (jsonObject.optBoolean("success", false)) {

                            // Extract the data object
                            JSONObject dataObj = jsonObject.getJSONObject("data");

                            // Basic user information
                            int userId = dataObj.getInt("id");
                            String userName = dataObj.getString("name");
                            // A JSON null email becomes an empty string, which later skips
                            // decryption.
                            String encryptedEmail = dataObj.isNull("email") ?
                                    "" : dataObj.getString("email");
                            String encryptedPhone = dataObj.getString("mobile_no");

                            // Handling potential null values for class, board_type, and type
                            Integer studentClass = dataObj.isNull("class") ?
                                    null : dataObj.getInt("class");
                            // Like class above, board_type and type are read as boxed Integers so
                            // that JSON null becomes null instead of failing getInt.
                            Integer studentBoard = dataObj.isNull("board_type") ?
                                    null : dataObj.getInt("board_type");
                            Integer studentType = dataObj.isNull("type") ?
                                    null : dataObj.getInt("type");


                            // Nullable address fields fall back to empty strings and, unlike
                            // class, board and type, are always written.
                            String state = dataObj.isNull("state") ? "" : dataObj.getString("state");
                            String district = dataObj.isNull("district") ? "" : dataObj.getString("district");
                            String city = dataObj.isNull("city") ? "" : dataObj.getString("city");


                            // Handle string fields
                            String pincode = dataObj.isNull("pincode") ? "" : dataObj.getString("pincode");
                            String interestedSubjects = dataObj.isNull("interested_subjects") ?
                                    "" : dataObj.getString("interested_subjects");

                            // Additional fields
                            String lastLogin = dataObj.optString("last_login", "");
                            String createdAt = dataObj.optString("created_at", "");
                            String updatedAt = dataObj.optString("updated_at", "");

                            // Success message
                            String loginMessage = jsonObject.optString("message", "Login successful");


                            // The phone is always decrypted; the email only when it is neither
                            // empty nor the literal text "null".
                            String decryptedPhone = AESHelper.decrypt(encryptedPhone);
                            String decryptedEmail = (encryptedEmail.isEmpty() || encryptedEmail.equalsIgnoreCase("null"))
                                    ? ""
                                    : AESHelper.decrypt(encryptedEmail);

                            // Store basic user info - required fields
                            prefManager.setIsLogin(true);
                            prefManager.setUserId(userId);
                            prefManager.setUsername(userName);
                            prefManager.setUserEmail(decryptedEmail);
                            prefManager.setUserMobileNo(decryptedPhone);

                            // Store optional fields only when they exist
                            if (studentClass != null) {
                                // A null class skips this setter, so PrefManager is not written
                                // for it; board and type below follow the same rule.
                                prefManager.setUserClass(studentClass);
                            }

                            if (studentBoard != null) {
                                prefManager.setUserBoard(studentBoard);
                            }

                            if (studentType != null) {
                                // type arrives as a number but is stored as text.
                                prefManager.setUserType(String.valueOf(studentType));
                            }

                            prefManager.setUserState(state);

                            prefManager.setUserDistrict(district);
                            prefManager.setUserCity(city);

                            prefManager.setPinCode(pincode);

                            // VideoActivity sends this token as its Bearer header; a JSON null
                            // token is stored as an empty string.
                            String token = dataObj.isNull("token") ? "" : dataObj.getString("token");
                            prefManager.setUserTokenId(token);

                            Toast.makeText(LoginActivity.this, loginMessage, Toast.LENGTH_SHORT).show();

                            // The login screen finishes after opening FragmentsActivity, so back
                            // does not return to it.
                            startActivity(
                                    new Intent(LoginActivity.this, FragmentsActivity.class)
                                            .putExtra("fragment", FragmentsAdapter.ORGANIZATION_CODE)
                            );
                            finish();
                        } else {
                            Toast.makeText(
                                    LoginActivity.this,
                                    jsonObject.optString("message", "Login failed"),
                                    Toast.LENGTH_SHORT
                            ).show();
                        }

                    } catch (Exception e) {
                        // Any failure while reading fields or decrypting ends here and shows its
                        // message; the finally block closes the dialog on both outcomes.
                        Log.d("ParsingError: ", String.valueOf(e.getMessage()));
                        Toast.makeText(LoginActivity.this, "Parsing error: " + e.getMessage(), Toast.LENGTH_SHORT).show();
                    } finally {
                        if (dialogLoading.isShowing()) {
                            dialogLoading.dismiss();
                        }
                    }
                },
                error -> {
                    Log.e("API_ERROR", error.toString());
                    Toast.makeText(LoginActivity.this, "Error: " + error, Toast.LENGTH_SHORT).show();
                    if (dialogLoading.isShowing()) {
                        dialogLoading.dismiss();
                    }



                }
        ) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
                // No user token exists before login, so the fixed app authorization value from
                // UrlEndPoints is sent instead of a Bearer token.
                headers.put("Authorization", UrlEndPoints.AUTHORIZATION_API);
                headers.put("Content-Type", "application/x-www-form-urlencoded");
                return headers;
            }

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                try {
                    // Both values go through AESHelper.encrypt before sending; a failure is
                    // rethrown unchecked because getParams cannot throw a checked Exception.
                    params.put("mobile_no", AESHelper.encrypt(mobileEntered));
                    params.put("password", AESHelper.encrypt(passwordEntered));
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }

                // Only the parameter names are logged, not their values.
                Log.d("PARAM_DEBUG", params.keySet().toString());
                return params;
            }
        };


        requestQueue.add(stringRequest);
    }


}
