/*
 * Shows one course's price with Description and Subjects tabs, and lets the user buy the course
 * or, when the price works out to zero, claim it for free. onCreate reads COURSE_ID from the
 * intent, wires up the tabs and buy button, and calls showCoursePrice, whose response fills
 * buyPrice and expiryDate. The buy button reads those fields: a paid course goes through
 * DialogCourseBuy and startPayment, and a free one goes through a confirmation dialog. Both paths
 * end in purchaseCourse, which on success opens PurchaseCourseActivity and closes this screen.
 */
package com.quaralia.app.activity.course;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.viewpager2.widget.ViewPager2;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.quaralia.app.R;
import com.quaralia.app.activity.PurchaseCourseActivity;
import com.quaralia.app.adapter.CoursePagerAdapter;
import com.quaralia.app.data.local.pref.PrefManager;
import com.quaralia.app.dialog.DialogCourseBuy;
import com.quaralia.app.dialog.DialogLoading;
import com.quaralia.app.services.UrlEndPoints;
import com.quaralia.app.services.volley.ApiClient;

import payment.PaymentGateway;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public class CourseDetailsActivity extends AppCompatActivity {
    ViewPager2 viewPagerCourse;
    TabLayout tabLayout;
    TextView priceTV,discountPriceTV,percentageTV,courseNameTV,buyBtnTV;
    PrefManager prefManager;

    /**
     * Price after discount in whole units, set by showCoursePrice. It stays 0 until the response
     * arrives, and also for free or unparseable prices, which sends the buy button to the claim
     * flow.
     */
    int buyPrice=0;

    /**
     * courseId comes from the COURSE_ID extra, and expiryDate from the course details response,
     * which passes it on to DialogCourseBuy. expiryMonthCount is only set by DialogCourseBuy's
     * callback and is otherwise empty.
     */
    String courseId="",expiryMonthCount="",expiryDate="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_details);

        findViewById(R.id.backBtn).setOnClickListener(view->finish());

        prefManager=new PrefManager(this);
        viewPagerCourse = findViewById(R.id.viewPagerCourse);
        tabLayout = findViewById(R.id.tabLayout);

        priceTV=findViewById(R.id.priceTV);
        discountPriceTV=findViewById(R.id.discountPriceTV);
        percentageTV=findViewById(R.id.percentageTV);
        courseNameTV=findViewById(R.id.courseNameTV);
        buyBtnTV=findViewById(R.id.buyBtnTV);

        courseId= getIntent().getStringExtra("COURSE_ID");
        // CourseActivity puts HIDE_BUY_BTN here for a course that is already purchased.
        String PurchaseActivity= getIntent().getStringExtra("PURCHASE_ACTIVITY");
        Log.d("COURSE_ID","Course ID: "+courseId);

        // Walks the tab strip, the TabLayout's first child, and turns off all-caps on every
        // TextView inside the tabs that exist at this point.
        for (int i = 0; i <tabLayout.getTabCount() ; i++) {
            if (tabLayout.getTabAt(i) != null) {
                View tabView = ((ViewGroup) tabLayout.getChildAt(0)).getChildAt(i);
                for (int j = 0; j < ((ViewGroup) tabView).getChildCount(); j++) {
                    View view = ((ViewGroup) tabView).getChildAt(j);
                    if (view instanceof TextView) {
                        ((TextView) view).setAllCaps(false);
                    }
                }
            }
        }

        CoursePagerAdapter adapter = new CoursePagerAdapter(this,courseId);
        viewPagerCourse.setAdapter(adapter);

        // Connect TabLayout and ViewPager2
        new TabLayoutMediator(tabLayout, viewPagerCourse, (tab, position) -> {
            // Position 0 is titled Description and every other position Subjects.
            if (position == 0) {
                tab.setText("Description");
            } else {
                tab.setText("Subjects");
            }
        }).attach();

        // Only the exact value HIDE_BUY_BTN hides the button; Objects.equals also handles a
        // missing extra. The click listener below is attached either way.
        if (Objects.equals(PurchaseActivity, "HIDE_BUY_BTN")) {
            findViewById(R.id.buyBtn).setVisibility(View.GONE);
        }

        findViewById(R.id.buyBtn).setOnClickListener(view->{
            // The flow depends on buyPrice as filled in by showCoursePrice.
            if (buyPrice !=0){
                DialogCourseBuy dialogCourseBuy = new DialogCourseBuy(this,String.valueOf(buyPrice),expiryDate,selectedCount -> {
                    expiryMonthCount = selectedCount;
                    Log.d("SELECTED_MONTH_VALUE","User selected: " + selectedCount + " months");
                    Toast.makeText(this,"Selected: " + selectedCount + " months",Toast.LENGTH_SHORT).show();
                    // A selection of "0" months closes without paying. Otherwise the charge is the
                    // price times the months, for example 750 × 3 = "2250".
                    if (!selectedCount.equals("0")){
                        startPayment(String.valueOf(buyPrice * Integer.parseInt(selectedCount)));
                    }
                });
                dialogCourseBuy.show();
                dialogCourseBuy.setDialogCancelable(false);
            }else {
                new MaterialAlertDialogBuilder(CourseDetailsActivity.this)
                        .setTitle("Claim Free Course")
                        .setMessage("You really want to claim this course?")
                        .setPositiveButton("Claim", (dialog, which) -> {
                            // A free claim sends payment id "0" together with the current
                            // expiryMonthCount.
                            purchaseCourse(courseId,"0",expiryMonthCount,"0");
                            dialog.dismiss();
                        })
                        .setNegativeButton("Cancel",(dialog, which) -> dialog.dismiss())
                        .show();

            }

        });

        showCoursePrice(courseId);
    }


    /**
     * The amount arrives as a string in whole units and is scaled to hundredths for the gateway,
     * so "2250" becomes 225000. Math.round turns the float product into an int.
     */
    private void startPayment(String amount){
        float amountFloat = Float.parseFloat(amount) * 100;
        int finalAmount = Math.round(amountFloat);
        // The course is recorded as bought only with the payment id the gateway returns.
        PaymentGateway.pay(this, finalAmount, courseNameTV.getText().toString(), new PaymentGateway.Listener() {
            @Override
            public void onPaymentSuccess(String paymentId) {
                // purchaseCourse receives the unscaled amount string, not the value sent to the
                // gateway.
                purchaseCourse(courseId, paymentId, expiryMonthCount, amount);
            }

            @Override
            public void onPaymentError(String reason) {
                Toast.makeText(CourseDetailsActivity.this, "Payment did not go through: " + reason, Toast.LENGTH_LONG).show();
            }
        });
    }


    /**
     * Loads the course details with the loading dialog shown and not cancelable, then fills the
     * name, the price labels, buyPrice and expiryDate.
     */
    private void showCoursePrice(String courseId){
        DialogLoading dialogLoading=new DialogLoading(this);
        dialogLoading.show();
        dialogLoading.setDialogCancelable(false);

        StringRequest request=new StringRequest(Request.Method.POST, UrlEndPoints.COURSE_DETAILS_URL,response -> {
            try {
                Log.d("COURSE_DESC_RESPONSE_API",response);

                JSONObject root = new JSONObject(response);
                boolean success = root.getBoolean("success");
                int code = root.getInt("code");
                String message = root.getString("message");

                // The data is used only if success is true and code is 200; any other response
                // shows the server's message.
                if (success && code == 200) {
                    // Get the data object
                    JSONObject data = root.getJSONObject("data");
                    courseNameTV.setText(data.getString("name"));
                    int id = data.getInt("id");
                    String price = data.getString("price");
                    String discount_price = data.getString("discount_price");
                    expiryDate = data.getString("expiry_date");

                    // Only the exact string "0.00" in both fields counts as free here. Any other
                    // values go through the parsing branch.
                    if (price.equals("0.00") && discount_price.equals("0.00")) {
                        priceTV.setVisibility(View.GONE);
                        discountPriceTV.setText("Free Course");

                        int green= ContextCompat.getColor(this, R.color.green);
                        discountPriceTV.setTextColor(green);

                        buyBtnTV.setText("Claim Course");
                    }else{
                        try {
                            double parsePrice=Double.parseDouble(price);
                            double parseDISCPrice=Double.parseDouble(discount_price);


                           // discount_price is treated as an amount taken off price. For example,
                           // price "1000.00" and discount_price "250.00" give buyPrice 750, "25%
                           // OFF" and a struck-through "₹ 1000 ". Decimals are cut off before
                           // subtracting, so "999.99" counts as 999.
                           int finalParsePrice=(int) parsePrice;
                           int finalParseDISCPrice=(int) parseDISCPrice;

                            buyPrice=(int)finalParsePrice-finalParseDISCPrice;

                           int discountPercentage= (int) (parseDISCPrice/parsePrice*100);
                            percentageTV.setText(discountPercentage+"% OFF");
                            priceTV.setText("₹ "+finalParsePrice+" ");
                            priceTV.setPaintFlags(priceTV.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

                            discountPriceTV.setText("₹"+buyPrice);

                        }catch (NumberFormatException e){
                            // An unparseable price is displayed as a free course, and buyPrice
                            // keeps its earlier value.
                            priceTV.setVisibility(View.GONE);
                            discountPriceTV.setText("Free Course");

                            int green= ContextCompat.getColor(this, R.color.green);
                            discountPriceTV.setTextColor(green);

                            buyBtnTV.setText("Claim Course");
                        }


                    }



                }
                else {
                    // Handle error (server-side)
                    Log.e("API_ERROR", "Error: " + message);
                    Toast.makeText(CourseDetailsActivity.this, "Error: " + message, Toast.LENGTH_SHORT).show();
                }


            }catch (JSONException e) {
                Log.e("JSON_ERROR", "Error parsing JSON: " + e.getMessage());
                Toast.makeText(CourseDetailsActivity.this, "Error parsing data", Toast.LENGTH_SHORT).show();
            } finally {
                // Always dismiss dialog after success, even if error occurred
                if (dialogLoading.isShowing()) {
                    dialogLoading.dismiss();
                }
            }
        },error -> {
            if (dialogLoading.isShowing()) {
                dialogLoading.dismiss();
            }
            Log.e("VOLLEY_ERROR", "Error: " + error.getMessage());
            Toast.makeText(CourseDetailsActivity.this, "Network error occurred", Toast.LENGTH_SHORT).show();
        }){
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
                headers.put("Authorization","Bearer "+prefManager.getUserTokenId());
                headers.put("Content-Type","application/x-www-form-urlencoded");
                return headers;
            }

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("id",courseId);
                return params;
            }
        };

        ApiClient.queue(this).add(request);
    }

    /**
     * Records the purchase on the server with the course id, payment id and month count. The
     * server's message is toasted whether or not success is true. On success the method opens
     * PurchaseCourseActivity and finishes this activity.
     */
    private void purchaseCourse(String courseId,String payment_Id,String expiryMonthCount,String buyPrice) {
        DialogLoading dialogLoading=new DialogLoading(this);
        dialogLoading.show();
        dialogLoading.setDialogCancelable(false);


        // Make HTTP POST request
        StringRequest request=new StringRequest(Request.Method.POST, UrlEndPoints.PURCHASE_COURSE_URL,response -> {
            try {
                Log.d("PURCHASE_RESPONSE_API",response);
                JSONObject root = new JSONObject(response);
                String message = root.getString("message");
                boolean success = root.getBoolean("success");

                if (success) {
                    // Get the data object
                    JSONObject data = root.getJSONObject("data");
                    // Extract model fields
                    int id = data.getInt("id");
                    // Each field is read strictly, so a success response missing any of them goes
                    // to the JSONException handler before the screen switch.
                    int registerUserId = data.getInt("register_user_id");
                    int courseId1 = data.getInt("course_id");
                    String amount = data.getString("amount");
                    int status = data.getInt("status");
                    String paymentId = data.getString("payment_id");
                    String purchaseDate = data.getString("purchase_date");
                    String expiryDate = data.getString("expiry_date");
                    String createdAt = data.getString("created_at");
                    String updatedAt = data.getString("updated_at");

                    Intent intent = new Intent(CourseDetailsActivity.this, PurchaseCourseActivity.class);
                    startActivity(intent);
                    // finish() removes this screen from the back stack, so going back from the
                    // purchase screen does not return here.
                    finish();


                }

                Toast.makeText(CourseDetailsActivity.this, message, Toast.LENGTH_SHORT).show();

                if (dialogLoading.isShowing()) {
                    dialogLoading.dismiss();
                }

            }catch (JSONException e){
                Log.e("JSON_ERROR", "Error parsing JSON: " + e.getMessage());
                Toast.makeText(CourseDetailsActivity.this, "Error parsing data", Toast.LENGTH_SHORT).show();
                throw new RuntimeException(e);
            }
        },error -> {
            if (dialogLoading.isShowing()) {
                dialogLoading.dismiss();
            }
            Log.e("VOLLEY_ERROR", "Error: " + error.getMessage());
            Toast.makeText(CourseDetailsActivity.this, "Network error occurred", Toast.LENGTH_SHORT).show();
        }){
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
                headers.put("Authorization","Bearer " + prefManager.getUserTokenId());
                headers.put("Content-Type","application/x-www-form-urlencoded");
                return headers;
            }

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("course_id",courseId);
                params.put("payment_id",payment_Id);
                // expiry_month is the value DialogCourseBuy last set, or the initial empty string
                // on a claim made without any earlier selection.
                params.put("expiry_month",expiryMonthCount);

                Log.d("Param_Debug", params.toString());
                return params;
            }
        };

        ApiClient.queue(this).add(request);

    }
}
