/*
 * Shows a course, or one subject of it, loaded from the server, and lets the user buy or claim the
 * course. onCreate reads the extras and calls fetchSubjectDetails when a subject id was passed, or
 * fetchCourseDetails otherwise. It then wires the buy button. fetchCourseDetails is the only place
 * that sets buyPrice and expiryDate, which the buy button later reads. A non-zero price opens the
 * month picker, whose choice goes through startPayment and the payment gateway into
 * purchaseCourse; a zero price goes straight to purchaseCourse as a free claim. Each of the three
 * requests sends the stored user token as a bearer header along with form parameters.
 */
package com.quaralia.app.activity.course;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.quaralia.app.R;
import com.quaralia.app.activity.PurchaseCourseActivity;
import com.quaralia.app.adapter.CoursePointAdapter;
import com.quaralia.app.adapter.VideoAdapter;
import com.quaralia.app.data.local.pref.PrefManager;
import com.quaralia.app.dialog.DialogCourseBuy;
import com.quaralia.app.dialog.DialogLoading;
import com.quaralia.app.model.CoursePointModel;
import com.quaralia.app.model.VideoModel;
import com.quaralia.app.services.UrlEndPoints;
import com.quaralia.app.services.volley.ApiClient;

import payment.PaymentGateway;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fields below are written by the response callbacks and read by the click handlers, so what
 * the buy button does depends on whether a load has already finished.
 */
public class SubjectDetailsActivity extends AppCompatActivity {

    RecyclerView videoRecycler, pointRecyclerView;
    TextView subjectNameTV, courseDesc, courseContentTV, priceTV, discountPriceTV
            , percentageTV, expiryDateTV, totalVideoTV, totalVideoDurationTV
            , totalDocumentTV, totalDurationTV, buyBtnTV;
    ImageView subjectImage;
    PrefManager prefManager;
    MaterialCardView expiryDateCard, buyBtn;
    /**
     * Whole-rupee price per month after the discount, set only by fetchCourseDetails. While it
     * stays 0 the buy button takes the free-claim path. That happens before the load finishes, for
     * a free course, when the prices fail to parse, and in subject mode.
     */
    int buyPrice = 0;
    String courseId = "";
    /**
     * Month count picked in DialogCourseBuy and sent as expiry_month. It stays empty until the
     * paid flow reports a choice, so a free claim normally sends it empty.
     */
    String expiryMonthCount = "";
    /**
     * Expiry text from the course response. It is shown on the expiry card and handed to
     * DialogCourseBuy, and an empty value hides the card.
     */
    String expiryDate = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subject_details);

        findViewById(R.id.backBtn).setOnClickListener(v -> {
            finish();
        });

        prefManager = new PrefManager(this);
        videoRecycler = findViewById(R.id.videoRecycler);
        pointRecyclerView = findViewById(R.id.pointRecyclerView);
        subjectNameTV = findViewById(R.id.subjectNameTV);
        courseDesc = findViewById(R.id.courseDesc);
        courseContentTV = findViewById(R.id.courseContentTV);
        subjectImage = findViewById(R.id.subjectImage);

        priceTV = findViewById(R.id.priceTV);
        discountPriceTV = findViewById(R.id.discountPriceTV);
        percentageTV = findViewById(R.id.percentageTV);
        buyBtn = findViewById(R.id.buyBtn);
        expiryDateTV = findViewById(R.id.expiryDateTV);

        totalVideoTV = findViewById(R.id.totalVideoTV);
        totalVideoDurationTV = findViewById(R.id.totalVideoDurationTV);
        totalDocumentTV = findViewById(R.id.totalDocumentTV);
        totalDurationTV = findViewById(R.id.totalDurationTV);
        expiryDateCard = findViewById(R.id.expiryDateCard);
        buyBtnTV = findViewById(R.id.buyBtnTV);


        // COURSE_ID is used by every request, a non-empty SUBJECT_ID switches to subject mode, and
        // PURCHASE_ACTIVITY equal to HIDE_BUY_BTN hides the buy button.
        courseId = getIntent().getStringExtra("COURSE_ID");
        String subjectId = getIntent().getStringExtra("SUBJECT_ID");
        String purchaseActivity = getIntent().getStringExtra("PURCHASE_ACTIVITY");

        Log.d("SubjectDetails", "Course ID: " + courseId + ", Subject ID: " + subjectId);

        // subject details when a subject is given, course details otherwise
        if (subjectId != null && !subjectId.isEmpty()) {
            // Subject mode hides the expiry card, batch name and bottom bar and never calls
            // fetchCourseDetails, so buyPrice and expiryDate keep their initial values.
            expiryDateCard.setVisibility(View.GONE);
            findViewById(R.id.batchNameTV).setVisibility(View.GONE);
            fetchSubjectDetails(courseId, subjectId);
            findViewById(R.id.bottomBar).setVisibility(View.GONE);
        } else {
            fetchCourseDetails(courseId);
        }


        // Objects.equals makes a missing extra (null) simply leave the button visible instead of
        // throwing.
        if (Objects.equals(purchaseActivity, "HIDE_BUY_BTN")) {
            buyBtn.setVisibility(View.GONE);
        }

        buyBtn.setOnClickListener(v -> {
            // Zero means free or not yet priced, so the claim confirmation is shown instead of the
            // month picker.
            if (buyPrice != 0) {
                DialogCourseBuy purchaseCourseDialog = new DialogCourseBuy(this, String.valueOf(buyPrice), expiryDate, new DialogCourseBuy.DialogCourseBuyListener() {
                    @Override
                    public void onMonthCount(String monthCount) {
                        expiryMonthCount = monthCount;
                        Log.d("SELECTED_MONTH_VALUE", "User selected: " + monthCount + " months");
                        Toast.makeText(SubjectDetailsActivity.this, "Selected: " + monthCount + " months", Toast.LENGTH_SHORT).show();

                        // A month count of "0" starts no payment. Otherwise the total is the
                        // monthly price times the months: buyPrice 400 with "3" gives 1200, passed
                        // on as the string "1200".
                        if (!monthCount.equals("0")) {
                            int totalPrice = buyPrice * Integer.parseInt(monthCount);
                            startPayment(String.valueOf(totalPrice));
                        }
                    }
                });
                purchaseCourseDialog.show();
                purchaseCourseDialog.setDialogCancelable(false);
            } else {
                new MaterialAlertDialogBuilder(this).setTitle("Claim Free Course")
                        .setMessage("You really want to claim this course?")
                        .setPositiveButton("Claim", (dialog, which) -> {
                            // Free claim: payment id and amount are both "0", and the month count
                            // is whatever the field currently holds.
                            purchaseCourse(courseId, "0", expiryMonthCount, "0");
                            dialog.dismiss();
                        })
                        .setNegativeButton("Cancel", (dialog, which) -> {
                            dialog.dismiss();
                        })
                        .show();
            }
        });

    }

    /**
     * Converts the rupee amount to paise and hands it to PaymentGateway along with the title shown
     * in subjectNameTV. Only the success callback reaches purchaseCourse, and it passes the
     * original rupee string as the amount.
     */
    private void startPayment(String sAmount) {
        int finalAmount;

        float rupeesDue = Float.parseFloat(sAmount);
        // rupees to paise
        finalAmount = Math.round(rupeesDue * 100);
        // The course is recorded as bought only with the payment id the gateway returns.
        PaymentGateway.pay(this, finalAmount, subjectNameTV.getText().toString(), new PaymentGateway.Listener() {
            @Override
            public void onPaymentSuccess(String paymentId) {
                purchaseCourse(courseId, paymentId, expiryMonthCount, sAmount);
            }

            @Override
            public void onPaymentError(String reason) {
                // A failed payment only shows the reason. Nothing is sent to the server, and the
                // buy button can be pressed again.
                Toast.makeText(SubjectDetailsActivity.this, "Payment did not go through: " + reason, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Posts course_id, payment_id and expiry_month to the purchase endpoint while a non-cancelable
     * loading dialog is shown. On success it opens PurchaseCourseActivity and closes this screen.
     */
    private void purchaseCourse(String courseId, String razorpayPaymentId, String expiryMonth, String amount) {
        DialogLoading loading = new DialogLoading(this);
        loading.show();
        loading.setDialogCancelable(false);

        StringRequest stringRequest = new StringRequest(Request.Method.POST, UrlEndPoints.PURCHASE_COURSE_URL, response -> {
            try {
                Log.d("PURCHASE_RESPONSE_API", response);
                JSONObject jsonObject = new JSONObject(response);
                String message = jsonObject.getString("message");

                boolean success = jsonObject.getBoolean("success");
                // The returned purchase record is read key by key, so a success response missing
                // any of these keys raises JSONException before the navigation below happens.
                if (success) {
                    JSONObject data = jsonObject.getJSONObject("data");
                    int id = data.getInt("id");
                    int register_user_id = data.getInt("register_user_id");
                    int course_id = data.getInt("course_id");
                    String amount1 = data.getString("amount");
                    int status = data.getInt("status");
                    String payment_id = data.getString("payment_id");
                    String purchase_date = data.getString("purchase_date");
                    String expiry_date = data.getString("expiry_date");
                    String created_at = data.getString("created_at");
                    String updated_at = data.getString("updated_at");

                    Intent purchaseIntent = new Intent(SubjectDetailsActivity.this, PurchaseCourseActivity.class);
                    startActivity(purchaseIntent);
                    // finish() removes this screen from the back stack, so pressing back on
                    // PurchaseCourseActivity does not return to the buy page.
                    finish();
                }

                // The server message is shown after both success and failure responses.
                Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
                if (loading.isShowing()) {
                    loading.dismiss();
                }

            } catch (JSONException e) {
                Log.e("JSON_ERROR", "Error parsing JSON: " + e.getMessage());
                Toast.makeText(this, "Error parsing data", Toast.LENGTH_SHORT).show();
                throw new RuntimeException(e);
            }

        }, error -> {
            // Network and HTTP errors land here. The dialog is dismissed first so the screen can
            // be used again.
            if (loading.isShowing()) {
                loading.dismiss();
            }
            Log.e("VOLLEY_ERROR", "Error: " + error.getMessage());
            Toast.makeText(SubjectDetailsActivity.this, "Network error occurred", Toast.LENGTH_SHORT).show();
        }) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
                String token = prefManager.getUserTokenId();
                headers.put("Authorization", "Bearer " + token);
                headers.put("Content-Type", "application/x-www-form-urlencoded");
                return headers;
            }

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("course_id", courseId);
                params.put("payment_id", razorpayPaymentId);
                params.put("expiry_month", expiryMonth);
                Log.d("Param_Debug", params.toString());
                return params;
            }
        };
        // Use the RequestQueue
        ApiClient.queue(this).add(stringRequest);

    }

    /**
     * Loads course-level details in one response from SUBJECT_DETAILS_URL, keyed only by
     * course_id: the totals, the course header, the price block, the chapter list and the course
     * points.
     */
    private void fetchCourseDetails(String courseId) {
        DialogLoading loading = new DialogLoading(this);
        loading.show();
        loading.setDialogCancelable(false);

        // API call
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                UrlEndPoints.SUBJECT_DETAILS_URL, response -> {
            try {
                Log.d("SUBJECT_DETAILS_RESPONSE", response);
                JSONObject jsonObject = new JSONObject(response);
                String message = jsonObject.getString("message");

                boolean success = jsonObject.getBoolean("success");
                if (success) {
                    JSONObject data = jsonObject.getJSONObject("data");
                    String totalChapters = data.getString("total_chapters");
                    String totalDuration = data.getString("total_duration");
                    String totalDocuments = data.getString("total_documents");

                    // total_duration is parsed as a whole number of minutes, so "125" shows as "2h
                    // 5m" in both duration views.
                    String hoursMinutes = convertMinutesToHoursMinutes(Integer.parseInt(totalDuration));

                    totalVideoTV.setText(totalChapters + " Recorded Video");
                    totalVideoDurationTV.setText("Total duration " + hoursMinutes);
                    totalDocumentTV.setText(totalDocuments + " Documents");
                    totalDurationTV.setText(hoursMinutes);


                    JSONObject course = data.getJSONObject("course");
                    int id = course.getInt("id");
                    String name = course.getString("name");
                    String description = course.getString("description");
                    String content = course.getString("content");
                    String image = course.getString("image");
                    String price = course.getString("price");
                    String discount_price = course.getString("discount_price");
                    String is_paid = course.getString("is_paid");
                    // Kept in the field because the buy button later passes it to DialogCourseBuy.
                    expiryDate = course.getString("expiry_date");
                    String is_public = course.getString("is_public");
                    String created_at = course.getString("created_at");

                    subjectNameTV.setText(name);
                    courseDesc.setText(description);
                    courseContentTV.setText(content);
                    // An empty expiry hides the card entirely instead of showing a bare label.
                    if (expiryDate.isEmpty()) {
                        expiryDateCard.setVisibility(View.GONE);
                    } else {
                        expiryDateTV.setText("Expiry " + expiryDate);
                    }
                    Glide.with(SubjectDetailsActivity.this).load(image).into(subjectImage);


                    // The course counts as free here only when both strings are exactly "0.00". A
                    // value like "0" goes to the parsing branch, where 0 minus 0 still leaves
                    // buyPrice at 0, so the button claims even though the price block is shown.
                    if (price.equals("0.00") && discount_price.equals("0.00")) {
                        priceTV.setVisibility(View.GONE);
                        discountPriceTV.setText("Free Course");
                        discountPriceTV.setTextColor(ContextCompat.getColor(SubjectDetailsActivity.this, R.color.green));
                        buyBtnTV.setText("Claim Course");
                    } else {
                        try {
                            double priceDouble = Double.parseDouble(price);  // Convert String to Double
                            double discountPriceDouble = Double.parseDouble(discount_price);
                            // Casting truncates, so "499.99" becomes 499. discountPriceInt holds
                            // the truncated full price and discountPriceInt2 the truncated
                            // discount.
                            int discountPriceInt = (int) priceDouble;  // Convert Double to Int
                            int discountPriceInt2 = (int) discountPriceDouble;

                            // Amount charged per month: full price minus discount. For example,
                            // price "500.00" and discount_price "100.00" give 500 - 100 = 400.
                            buyPrice = discountPriceInt - discountPriceInt2;

                            // With the same numbers, 100 / 500 * 100 = 20, shown as "20% OFF" once
                            // the fraction is cast away.
                            double percentage = (discountPriceDouble / priceDouble) * 100;

                            // Display the percentage discount
                            percentageTV.setText((int) percentage + "% OFF");
                            priceTV.setText("₹ " + discountPriceInt + " ");
                            // The OR keeps the existing paint flags and adds strike-through to the
                            // full price.
                            priceTV.setPaintFlags(priceTV.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                            discountPriceTV.setText("₹" + buyPrice);
                        } catch (NumberFormatException nfe) {
                            priceTV.setVisibility(View.GONE);
                            discountPriceTV.setText("Free Course");
                            discountPriceTV.setTextColor(ContextCompat.getColor(SubjectDetailsActivity.this, R.color.green));
                            buyBtnTV.setText("Claim Course");
                        }
                    }


                    // Each chapter becomes a locked VideoModel numbered from 1 by its position in
                    // the array, with empty strings for the remaining fields and an empty link
                    // list.
                    JSONArray chapters = data.getJSONArray("chapters");
                    List<VideoModel> videoModelList = new ArrayList<>();
                    for (int j = 0; j < chapters.length(); j++) {
                        JSONObject chapter = chapters.getJSONObject(j);

                        ArrayList linkModels = new ArrayList<>();

                        String chapterId = chapter.getString("id");
                        String chapterTitle = chapter.getString("title");
                        String chapterDescription = chapter.getString("description");
                        String chapterDuration = chapter.getString("duration");

                        videoModelList.add(new VideoModel(chapterId, chapterTitle, chapterDescription, chapterDuration,
                                "", "", "", String.valueOf(j + 1), "IS_VIDEO_LOCK", linkModels));
                    }

                    // The layout manager and adapter are replaced on each successful load, so a
                    // repeated call rebuilds the list rather than appending to it.
                    videoRecycler.setLayoutManager(new LinearLayoutManager(this));
                    videoRecycler.setAdapter(new VideoAdapter(SubjectDetailsActivity.this, videoModelList));


                    List<CoursePointModel> pointModelList = new ArrayList<>();

                    // Each course_point entry becomes a CoursePointModel; only its id and title
                    // are read.
                    JSONArray coursePointArray = data.getJSONArray("course_point");
                    for (int k = 0; k < coursePointArray.length(); k++) {
                        JSONObject subject = coursePointArray.getJSONObject(k);

                        String courseTitleId = subject.getString("id");
                        String pointTitle = subject.getString("title");

                        pointModelList.add(new CoursePointModel(courseTitleId, pointTitle));
                    }

                    pointRecyclerView.setLayoutManager(new LinearLayoutManager(this));
                    pointRecyclerView.setAdapter(new CoursePointAdapter(SubjectDetailsActivity.this, pointModelList));


                } else {
                    // API error
                    Log.e("API_ERROR", "Error: " + message);
                    Toast.makeText(SubjectDetailsActivity.this, "Error: " + message, Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                Log.e("JSON_ERROR", "Error parsing JSON: " + e.getMessage());
                Toast.makeText(this, "Error parsing data", Toast.LENGTH_SHORT).show();
            } finally {
                // This finally block runs after success, an API error or a parse error alike, so
                // the loading dialog is dismissed whichever branch ran.
                if (loading.isShowing()) {
                    loading.dismiss();
                }
            }
        }, error -> {
            if (loading.isShowing()) {
                loading.dismiss();
            }
            Log.e("VOLLEY_ERROR", "Error: " + error.getMessage());
            Toast.makeText(SubjectDetailsActivity.this, "Network error occurred", Toast.LENGTH_SHORT).show();
        }) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
                String token = prefManager.getUserTokenId();
                headers.put("Authorization", "Bearer " + token);
                headers.put("Content-Type", "application/x-www-form-urlencoded");
                return headers;
            }

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                // course_id alone selects the course view on the shared endpoint;
                // fetchSubjectDetails sends subject_id as well.
                params.put("course_id", courseId);
                Log.d("ParamLog", params.toString());
                return params;
            }
        };

        // Use the RequestQueue
        ApiClient.queue(this).add(stringRequest);

    }

    /**
     * Subject mode uses the same endpoint and totals as fetchCourseDetails, but the header and
     * chapter list come from the subjects array, and no price or expiry is read.
     */
    private void fetchSubjectDetails(String courseId, String subId) {
        DialogLoading loading = new DialogLoading(this);
        loading.show();
        loading.setDialogCancelable(false);

        // API call
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                UrlEndPoints.SUBJECT_DETAILS_URL, response -> {
            try {
                Log.d("SUBJECT_DETAILS_RESPONSE", response);
                JSONObject jsonObject = new JSONObject(response);
                String message = jsonObject.getString("message");

                boolean success = jsonObject.getBoolean("success");
                if (success) {
                    JSONObject data = jsonObject.getJSONObject("data");
                    String totalChapters = data.getString("total_chapters");
                    String totalDuration = data.getString("total_duration");
                    String totalDocuments = data.getString("total_documents");

                    String hoursMinutes = convertMinutesToHoursMinutes(Integer.parseInt(totalDuration));

                    totalVideoTV.setText(totalChapters + " Recorded Video");
                    totalVideoDurationTV.setText("Total duration " + hoursMinutes);
                    totalDocumentTV.setText(totalDocuments + " Documents");
                    totalDurationTV.setText(hoursMinutes);


                    JSONArray subjectArray = data.getJSONArray("subjects");
                    // Each subject overwrites the header views and the adapter, so when several
                    // entries come back, the last one is what stays on screen.
                    for (int i = 0; i < subjectArray.length(); i++) {
                        JSONObject subject = subjectArray.getJSONObject(i);
                        int id = subject.getInt("id");
                        String name = subject.getString("name");
                        String image = subject.getString("image");
                        String description = subject.getString("description");
                        String content = subject.getString("content");
                        String video_upload = subject.getString("video_upload");
                        String created_at = subject.getString("created_at");
                        String updated_at = subject.getString("updated_at");

                        subjectNameTV.setText(name);
                        courseDesc.setText(description);
                        courseContentTV.setText(content);
                        Glide.with(SubjectDetailsActivity.this).load(image).into(subjectImage);


                        JSONArray chapters = subject.getJSONArray("chapters");
                        List<VideoModel> videoModelList = new ArrayList<>();
                        for (int j = 0; j < chapters.length(); j++) {
                            JSONObject chapter = chapters.getJSONObject(j);

                            ArrayList linkModels = new ArrayList<>();

                            String chapterTitle = chapter.getString("title");
                            String chapterDescription = chapter.getString("description");

                            // Subject chapters get the fixed id "1" and duration "30". Only the
                            // title, the description and the position number vary per chapter.
                            videoModelList.add(new VideoModel("1", chapterTitle, chapterDescription, "30",
                                    "", "", "", String.valueOf(j + 1), "IS_VIDEO_LOCK", linkModels));
                        }

                        videoRecycler.setLayoutManager(new LinearLayoutManager(this));
                        videoRecycler.setAdapter(new VideoAdapter(SubjectDetailsActivity.this, videoModelList));
                    }


                } else {
                    // API error
                    Log.e("API_ERROR", "Error: " + message);
                    Toast.makeText(SubjectDetailsActivity.this, "Error: " + message, Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                Log.e("JSON_ERROR", "Error parsing JSON: " + e.getMessage());
                Toast.makeText(this, "Error parsing data", Toast.LENGTH_SHORT).show();
            } finally {
                if (loading.isShowing()) {
                    // Dismissed here whether parsing succeeded or failed, so the user is never
                    // left behind a dialog they cannot cancel.
                    loading.dismiss();
                }
            }
        }, error -> {
            if (loading.isShowing()) {
                loading.dismiss();
            }
            Log.e("VOLLEY_ERROR", "Error: " + error.getMessage());
            Toast.makeText(SubjectDetailsActivity.this, "Network error occurred", Toast.LENGTH_SHORT).show();
        }) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
                String token = prefManager.getUserTokenId();
                headers.put("Authorization", "Bearer " + token);
                headers.put("Content-Type", "application/x-www-form-urlencoded");
                return headers;
            }

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("course_id", courseId);
                params.put("subject_id", subId);
                Log.d("ParamLog", params.toString());
                return params;
            }
        };

        // Use the RequestQueue
        ApiClient.queue(this).add(stringRequest);

    }

    /**
     * Formats minutes as hours and minutes and drops zero parts. For example, 125 gives "2h 5m",
     * 120 gives "2h" (trim removes the trailing space) and 45 gives "45m". Zero or any negative
     * value gives an empty string.
     */
    public String convertMinutesToHoursMinutes(int totalMinutes) {
        int hours = totalMinutes / 60;
        int minutes = totalMinutes % 60;

        String result = "";
        if (hours > 0) {
            result += hours + "h ";
        }
        if (minutes > 0) {
            result += minutes + "m";
        }
        return result.trim();
    }

}
