package com.quaralia.app.services.volley;

import android.content.Context;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.quaralia.app.data.local.pref.PrefManager;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Form POST to the backend with the signed-in user's Bearer token. Volley delivers both the answer
 * and the error on the main thread, so callers may touch their views in the callback.
 */
public class ApiClient {

    private static RequestQueue queue;

    /**
     * The app's one request queue. Its dispatcher threads start once and serve every request, so
     * a request does not leave a queue and its threads running behind it.
     */
    public static synchronized RequestQueue queue(Context context) {
        if (queue == null) {
            queue = Volley.newRequestQueue(context.getApplicationContext());
        }
        return queue;
    }

    public static void postRequest(Context context, String url, Map<String, String> params, ApiCallback<String> callback) {
        PrefManager prefManager = new PrefManager(context);

        StringRequest request = new StringRequest(Request.Method.POST, url,
                callback::onSuccess,
                error -> callback.onError(error.getMessage() != null ? error.getMessage() : error.toString())) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
                headers.put("Authorization", "Bearer " + prefManager.getUserTokenId());
                headers.put("Content-Type", "application/x-www-form-urlencoded");
                return headers;
            }

            @Override
            protected Map<String, String> getParams() {
                return params;
            }
        };

        request.setRetryPolicy(new DefaultRetryPolicy(10000, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        queue(context).add(request);
    }

    /**
     * Posts a change (an edit or a delete) whose answer carries success and message: the message
     * is shown, and onSuccess runs when the server made the change.
     */
    public static void postAction(Context context, String url, Map<String, String> params, Runnable onSuccess) {
        postRequest(context, url, params, new ApiCallback<String>() {
            @Override
            public void onSuccess(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.getBoolean("success")) {
                        onSuccess.run();
                    }
                    Toast.makeText(context, jsonObject.optString("message"), Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String error) {
                Toast.makeText(context, "Something went wrong. Please try again.", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
