/*
 * Checks whether the account is now logged in elsewhere. It POSTs the saved user id to TOKEN_URL
 * through the ApiClient queue and compares the returned data.token with the token saved on this
 * device. On a mismatch it shows a non-cancelable dialog whose OK finishes the activity. Network
 * errors, unsuccessful responses and parse failures are only logged.
 */
package com.quaralia.app.services;

import android.app.Activity;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.quaralia.app.data.local.pref.PrefManager;
import com.quaralia.app.dialog.DialogLoginAnotherDevice;
import com.quaralia.app.services.volley.ApiClient;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class NewDeviceLogin {

    public static void fetchNewUserToken(Activity activity) {

        PrefManager prefManager = new PrefManager(activity);
        // Read once when the request is built, so the comparison uses this value even if the
        // stored token changes before the response arrives.
        String localToken = prefManager.getUserTokenId();

        RequestQueue queue = ApiClient.queue(activity);

        StringRequest request = new StringRequest(Request.Method.POST, UrlEndPoints.TOKEN_URL, response -> {

            Log.d("TOKEN_RESPONSE", "Response received");

            try {
                JSONObject obj = new JSONObject(response);

                // A missing or non-boolean success field, a missing data object or a missing token
                // throws JSONException and ends up in the catch below.
                if (obj.getBoolean("success")) {

                    JSONObject data = obj.getJSONObject("data");
                    String serverToken = data.getString("token");

                    // TOKEN MISMATCH CHECK
                    if (localToken != null && !localToken.isEmpty() && !localToken.equals(serverToken)) {
                        Log.d("TOKEN_MISMATCH", "Another device login detected");

                        // finish closes only this activity, not others on the back stack.
                        DialogLoginAnotherDevice dialog = new DialogLoginAnotherDevice(activity, () -> {
                            // user clicked OK
                            activity.finish();
                        });

                        // With cancel disabled, the OK button is the only way out of the dialog.
                        dialog.setDialogCancelable(false);
                        dialog.show();
                    }
                } else {

                    Log.d("TOKEN_CHECK", "Token API failed");

                }

            } catch (Exception e) {
                Log.e("TOKEN_PARSE_ERROR", e.toString());
            }

        }, error -> {
            Log.e("TOKEN_ERROR", error.toString());
        }) {

            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
                // Sends the fixed API value from UrlEndPoints, not the user's token.
                headers.put("Authorization", UrlEndPoints.AUTHORIZATION_API);
                headers.put("Content-Type", "application/x-www-form-urlencoded");
                return headers;
            }

            @Override
            protected Map<String, String> getParams() {
                // Volley form-encodes these params into the POST body, which matches the
                // Content-Type header above.
                Map<String, String> params = new HashMap<>();
                params.put("user_id", String.valueOf(prefManager.getUserId()));
                return params;
            }
        };

        // Runs asynchronously; fetchNewUserToken returns before any response is handled.
        queue.add(request);
    }
}
