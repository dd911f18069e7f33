/*
 * Collects a mobile number behind a fixed "+91 " prefix and asks the server for an OTP, for either
 * sign-up or password reset depending on the FORGOT_PASSWORD intent extra. onCreate wires the
 * views, setupMobileEditText keeps the prefix and the 10-digit limit inside the field, and the
 * button handler strips the prefix, validates the digits and calls getOtp or forgetGetOtp. Each
 * request shows a non-cancelable loading dialog and disables the button until its response or
 * error callback runs. The number is sent AES-encrypted as the form field mobile_no, and a
 * successful reply opens OtpActivity with the phone number and the server's details.
 */
package com.quaralia.app.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.Log;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.google.android.material.card.MaterialCardView;
import com.quaralia.app.R;
import com.quaralia.app.dialog.DialogLoading;
import com.quaralia.app.services.AESHelper;
import com.quaralia.app.services.UrlEndPoints;
import com.quaralia.app.services.volley.ApiClient;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class RegisterActivity extends AppCompatActivity {
    MaterialCardView getOtpBtn;
    EditText getMobileET;
    DialogLoading dialogLoading;
    /**
     * Shared by the text watcher, the length filter and the click handler; its 4 characters plus
     * 10 digits give the field's 14-character maximum.
     */
    String prefix = "+91 ";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);

        dialogLoading = new DialogLoading(this);
        getOtpBtn = findViewById(R.id.getOtpBtn);
        getMobileET = findViewById(R.id.getMobileET);

        setupMobileEditText();

        TextView titleTV = findViewById(R.id.registerTV);
        // One screen serves both flows; a missing extra defaults to false, which selects the
        // sign-up branch.
        boolean forgetPassword = getIntent().getBooleanExtra("FORGOT_PASSWORD", false);

        if (forgetPassword){
            titleTV.setText("Forget Password");
        }else {
            titleTV.setText("Get Started");
        }

        getOtpBtn.setOnClickListener(v -> {
            String mobileStr = getMobileET.getText().toString().trim();
            // trim only strips outer whitespace, so the space inside "+91 " survives and a
            // well-formed entry still matches the prefix.
            if (!mobileStr.startsWith(prefix)) {
                Toast.makeText(this, "Number must start with " + prefix, Toast.LENGTH_SHORT).show();
                return;
            }

            // Example: "+91 9876543210" minus the 4-character prefix gives "9876543210".
            String fullNumber = mobileStr.substring(prefix.length()).trim();
            if (forgetPassword){
                // The regex demands exactly ten ASCII digits, so spaces, dashes or a short number
                // fall through to the toast.
                if (fullNumber.length() == 10 && fullNumber.matches("\\d{10}")) {
                    // Disabled to stop repeat taps from sending duplicate requests; the response
                    // and error callbacks re-enable it.
                    getOtpBtn.setEnabled(false);
                    forgetGetOtp(fullNumber);
                } else {
                    Toast.makeText(this, "Enter valid 10 digit number", Toast.LENGTH_SHORT).show();
                }
            }else {
                if (fullNumber.length() == 10 && fullNumber.matches("\\d{10}")) {
                    getOtpBtn.setEnabled(false);
                    getOtp(fullNumber);
                } else {
                    Toast.makeText(this, "Enter valid 10 digit number", Toast.LENGTH_SHORT).show();
                }
            }
        });

        findViewById(R.id.loginBtn).setOnClickListener(v -> {
            startActivity(new Intent(this, LoginActivity.class));
            // Finishing removes this screen from the back stack, so pressing back from login does
            // not return here.
            finish();
        });

        findViewById(R.id.privacyBtn).setOnClickListener(v -> {
        });
        findViewById(R.id.termsBtn).setOnClickListener(v -> {
        });
    }

    /**
     * Seeds the field with the prefix and keeps it there. A length filter caps input, and a
     * watcher restores the prefix and trims overflow whenever an edit breaks either rule.
     */
    private void setupMobileEditText() {
        getMobileET.setText(prefix);
        getMobileET.setSelection(prefix.length());

        getMobileET.addTextChangedListener(new TextWatcher() {
            // Calling setText from inside onTextChanged fires the watcher again; this flag makes
            // those nested callbacks return early, and afterTextChanged clears it.
            boolean isUpdating = false;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (isUpdating) return;
                String input = s.toString();
                // Ensure prefix always exists
                if (!input.startsWith(prefix)) {
                    isUpdating = true;
                    // The whole field is reset, dropping typed digits: deleting the "+" from "+91
                    // 98" leaves "91 98", which becomes "+91 ".
                    getMobileET.setText(prefix);
                    getMobileET.setSelection(prefix.length());
                    return;
                }

                // Second guard beside the filter: anything past prefix plus ten characters is cut
                // off and the caret is moved to the end.
                if (s.length() > prefix.length() + 10) {
                    isUpdating = true;
                    getMobileET.setText(s.subSequence(0, prefix.length() + 10));
                    getMobileET.setSelection(prefix.length() + 10);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                isUpdating = false;
            }
        });

        // Applied after the initial setText, so the filter limits user input to 14 characters
        // before the watcher sees it.
        getMobileET.setFilters(new InputFilter[]{new InputFilter.LengthFilter(prefix.length() + 10)});
    }

    /**
     * Sign-up OTP request. It proceeds to OtpActivity only when the top-level success flag is true
     * and data.Status equals "Success" ignoring case; every other outcome shows a toast and leaves
     * the user here to retry.
     */
    private void getOtp(String mobileNo) {
        dialogLoading.show();
        dialogLoading.setDialogCancelable(false);
        RequestQueue queue = ApiClient.queue(this);
        StringRequest request = new StringRequest(Request.Method.POST,
                UrlEndPoints.SEND_OTP_URL,
                response -> {
                    try {
                        JSONObject mainObj = new JSONObject(response);
                        // A missing or non-boolean success field counts as false.
                        if (mainObj.optBoolean("success", false)){
                            // getJSONObject throws when "data" is absent, which sends control to
                            // the catch block and its parsing-error toast.
                            JSONObject dataObj = mainObj.getJSONObject("data");
                            String status = dataObj.optString("Status");
                            String otp = dataObj.optString("OTP");
                            String details = dataObj.optString("Details");

                            if ("Success".equalsIgnoreCase(status)) {
                                Intent intent = new Intent(this, OtpActivity.class);
                                // The server's OTP and Details values travel as extras together
                                // with the plain, unencrypted number.
                                intent.putExtra("OTP",otp);
                                intent.putExtra("Details",details);
                                intent.putExtra("PhoneNumber",mobileNo);
                                startActivity(intent);
                            }else {
                                Toast.makeText(this, "OTP send not successfully, try agan!!!", Toast.LENGTH_SHORT).show();
                            }

                        } else {
                            // getString throws if the failure reply has no message, which also
                            // ends in the catch block.
                            String messageText = mainObj.getString("message");
                            Toast.makeText(this, messageText, Toast.LENGTH_SHORT).show();
                        }

                        if (dialogLoading.isShowing()){
                            dialogLoading.dismiss();
                        }
                    } catch (Exception e) {
                        Log.d("ParsingError: ", String.valueOf(e.getMessage()));
                        Toast.makeText(this, "Parsing error: " + e.getMessage(), Toast.LENGTH_SHORT).show();

                        if (dialogLoading.isShowing()){
                            dialogLoading.dismiss();
                        }
                    }
                    // Runs after both the parsed and the failed-parse paths. This activity is not
                    // finished when OtpActivity starts, so the button is usable again on return.
                    getOtpBtn.setEnabled(true);
                },
                error -> {
                    // Network, timeout and HTTP error statuses arrive here instead of the response
                    // listener.
                    Log.e("API_ERROR", error.toString());
                    Toast.makeText(this, "Error: " + error, Toast.LENGTH_SHORT).show();
                    getOtpBtn.setEnabled(true);
                    if (dialogLoading.isShowing()){
                        dialogLoading.dismiss();
                    }
                }
        ) {
            @NonNull
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
                headers.put("Authorization", UrlEndPoints.AUTHORIZATION_API);
                headers.put("Content-Type", "application/x-www-form-urlencoded");
                return headers;
            }

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                try {
                    params.put("mobile_no", AESHelper.encrypt(mobileNo));
                }catch (Exception e){
                    throw new RuntimeException(e);
                }
                Log.d("PARAM_DEBUG_REGISTER", ""+params);
                return params;
            }
        };

        queue.add(request);
    }

    /**
     * Password-reset variant of getOtp. It skips the Status check and passes data.session_id as
     * "Details" plus OTP_SEND_INTENT=true, with no OTP extra, so OtpActivity can tell the flows
     * apart.
     */
    private void forgetGetOtp(String mobileNo) {
        dialogLoading.show();
        dialogLoading.setDialogCancelable(false);
        RequestQueue queue = ApiClient.queue(this);
        StringRequest request = new StringRequest(Request.Method.POST,
                UrlEndPoints.FORGET_OTP_URL,
                response -> {
                    try {
                        JSONObject mainObj = new JSONObject(response);
                        Log.d("RESPONSE_DEBUG_REGISTER", response);
                        // A missing success flag is treated as failure, as in getOtp.
                        if (mainObj.optBoolean("success", false)){
                            JSONObject dataObj = mainObj.getJSONObject("data");
                            String session_id = dataObj.optString("session_id");

                            // Started on any success reply. If session_id is absent, optString
                            // yields an empty string rather than throwing.
                            Intent intent = new Intent(this, OtpActivity.class);
                            intent.putExtra("Details",session_id);
                            intent.putExtra("OTP_SEND_INTENT",true);
                            intent.putExtra("PhoneNumber",mobileNo);
                            startActivity(intent);
                        } else {
                            String messageText = mainObj.getString("message");
                            Toast.makeText(this, messageText, Toast.LENGTH_SHORT).show();
                        }

                        if (dialogLoading.isShowing()){
                            dialogLoading.dismiss();
                        }
                    } catch (Exception e) {
                        Log.d("ParsingError: ", String.valueOf(e.getMessage()));
                        Toast.makeText(this, "Parsing error: " + e.getMessage(), Toast.LENGTH_SHORT).show();

                        if (dialogLoading.isShowing()){
                            dialogLoading.dismiss();
                        }
                    }
                    // Re-enabled after both outcomes so the user can request again.
                    getOtpBtn.setEnabled(true);
                },
                error -> {
                    Log.e("API_ERROR", error.toString());
                    Toast.makeText(this, "Error: " + error, Toast.LENGTH_SHORT).show();
                    getOtpBtn.setEnabled(true);
                    if (dialogLoading.isShowing()){
                        dialogLoading.dismiss();
                    }
                }
        ) {
            @NonNull
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
                headers.put("Authorization", UrlEndPoints.AUTHORIZATION_API);
                headers.put("Content-Type","application/x-www-form-urlencoded");
                return headers;
            }

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                try {
                    // Same encrypted mobile_no field as sign-up; only the endpoint differs.
                    params.put("mobile_no", AESHelper.encrypt(mobileNo));
                }catch (Exception e){
                    throw new RuntimeException(e);
                }
                return params;
            }
        };

        queue.add(request);
    }


}
