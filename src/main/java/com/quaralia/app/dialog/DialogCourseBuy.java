/*
 * Shows a dialog that sells a course for a chosen number of months. The options it shows are
 * capped by how many whole months remain before the course's expiry date. onCreate hides every
 * option and wires the click handlers, then calls showCourseExpiryDate, which works out
 * remainingMonths and reveals the options that fit. Tapping an option records the month count and
 * shows the per-month price times that count. Tapping buy passes the recorded count to the
 * listener and closes the dialog.
 */
package com.quaralia.app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.material.button.MaterialButton;
import com.quaralia.app.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.Locale;

public class DialogCourseBuy extends Dialog {
    DialogCourseBuyListener listener;
    public Context context;
    /**
     * buyPrice is the one-month price as text and must parse as an int when an option is tapped.
     * selectedMonth stays empty until an option is tapped, and the buy button refuses to continue
     * while it is empty.
     */
    private String buyPrice, selectedMonth = "";
    /**
     * Whole months from today to the expiry date. It stays 0 below API 26, and 0 or a negative
     * value leaves every option hidden.
     */
    private long remainingMonths = 0;
    MaterialButton buyBtn;
    RadioButton month1Btn, month3Btn, month6Btn, month12Btn, restOfMonthBtn;
    RadioGroup radioGroup;
    TextView pricePerMonthTV, totalPriceTV;
    String expiryDate;

    public DialogCourseBuy(Context context, String buyPrice, String expiryDate,
                           DialogCourseBuyListener dialogCourseBuyListener)
    {
        super(context);
        this.context = context;
        this.buyPrice = buyPrice;
        this.listener = dialogCourseBuyListener;
        this.expiryDate = expiryDate;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_course_buy);

        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent);
            WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
            layoutParams.copyFrom(window.getAttributes());
            // The width is 90% of the screen width, e.g. 972 px on a 1080 px display; the height
            // follows the content.
            layoutParams.width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.9);
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(layoutParams);

            // Modern blur for Android 12+
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                window.addFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND);

                window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

                // The dim is kept light at 0.1 here because the blur also applies. Older versions
                // use 0.9, since dimming is their only effect.
                window.setDimAmount(0.1f);

                WindowManager.LayoutParams lp = window.getAttributes();
                // setBlurBehindRadius blurs the screen behind the window, while
                // setBackgroundBlurRadius blurs the area behind the window's own transparent
                // background.
                lp.setBlurBehindRadius(20);
                window.setAttributes(lp);
                window.setBackgroundBlurRadius(100);
            } else {
                // Older Android: dim the background instead of blurring
                window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                window.setDimAmount(0.9f);
            }
        }

        // Get views
        month1Btn = findViewById(R.id.month1Btn);
        month3Btn = findViewById(R.id.month3Btn);
        month6Btn = findViewById(R.id.month6Btn);
        month12Btn = findViewById(R.id.month12Btn);
        restOfMonthBtn = findViewById(R.id.restOfMonthBtn);
        buyBtn = findViewById(R.id.buyBtn);
        pricePerMonthTV = findViewById(R.id.pricePerMonthTV);
        totalPriceTV = findViewById(R.id.totalPriceTV);

        // All options start hidden. showCourseExpiryDate, called at the end of onCreate, turns on
        // only those that fit the remaining months.
        month1Btn.setVisibility(View.GONE);
        month3Btn.setVisibility(View.GONE);
        month6Btn.setVisibility(View.GONE);
        month12Btn.setVisibility(View.GONE);
        restOfMonthBtn.setVisibility(View.GONE);

        pricePerMonthTV.setText("1 Month Price : " + buyPrice);
        setupRadioButtons();
        findViewById(R.id.closeBtn).setOnClickListener(view -> {
            dismiss();
        });

        // Sends the count as a string, e.g. "3" or a remaining count such as "8", then closes the
        // dialog; a null listener is skipped.
        buyBtn.setOnClickListener(view -> {
            if (selectedMonth.isEmpty()) {
                Toast.makeText(context, "Please select a month option", Toast.LENGTH_SHORT).show();
                return;
            }
            if (listener != null) {
                listener.onMonthCount(selectedMonth);
            }
            dismiss();
        });

        Log.d("EXPIRY_DATE", "Expiry Date: " + expiryDate);
        showCourseExpiryDate(expiryDate);
    }

    /**
     * Each option stores its month count and shows buyPrice times that count. For example,
     * buyPrice "500" with the 3-month option shows "Payable Price : 1500". A later tap overwrites
     * the earlier choice.
     */
    private void setupRadioButtons() {
        month1Btn.setOnClickListener(v -> {
            selectedMonth = "1";
            int monthCount = Integer.parseInt(selectedMonth);
            int perMonthPrice = Integer.parseInt(buyPrice);
            totalPriceTV.setText("Payable Price : " + perMonthPrice * monthCount);
        });

        month3Btn.setOnClickListener(v -> {
            selectedMonth = "3";
            int monthCount = Integer.parseInt(selectedMonth);
            int perMonthPrice = Integer.parseInt(buyPrice);
            totalPriceTV.setText("Payable Price : " + perMonthPrice * monthCount);
        });

        month6Btn.setOnClickListener(v -> {
            selectedMonth = "6";
            int monthCount = Integer.parseInt(selectedMonth);
            int perMonthPrice = Integer.parseInt(buyPrice);
            totalPriceTV.setText("Payable Price : " + perMonthPrice * monthCount);
        });

        month12Btn.setOnClickListener(v -> {
            selectedMonth = "12";
            int monthCount = Integer.parseInt(selectedMonth);
            int perMonthPrice = Integer.parseInt(buyPrice);
            totalPriceTV.setText("Payable Price : " + perMonthPrice * monthCount);
        });

        // Uses the computed remainingMonths instead of a fixed count. Multiplying the int price by
        // the long gives a long, e.g. 500 * 8 = 4000.
        restOfMonthBtn.setOnClickListener(v -> {
            selectedMonth = String.valueOf(remainingMonths);
            int perMonthPrice = Integer.parseInt(buyPrice);
            totalPriceTV.setText("Payable Price : " + perMonthPrice * remainingMonths);
        });
    }

    /**
     * One flag controls both back-press cancelling and cancelling by a touch outside the dialog.
     */
    public void setDialogCancelable(boolean isCancelable) {
        setCancelable(isCancelable);
        setCanceledOnTouchOutside(isCancelable);
    }

    /**
     * Finds remainingMonths (API 26 and up only), checks the date string, then decides which month
     * options to show.
     */
    private void showCourseExpiryDate(String expiryDateStr) {
        try {
            // Calculate remaining months if API is 26+
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                String expiringDate = expiryDateStr; // Use the parameter
                DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd");
                LocalDate expDate = LocalDate.parse(expiringDate, formatter);
                LocalDate today = LocalDate.now();

                // Counts complete months only. An expiry 8 months and 10 days away gives 8, and a
                // date in the past gives a negative number.
                remainingMonths = java.time.temporal.ChronoUnit.MONTHS.between(today, expDate);
            }

            // Validate the date format
            SimpleDateFormat displayFormat = new SimpleDateFormat("dd MMM yyyy", new Locale("hi", "IN"));
            SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
            // The parsed value is discarded. The call only serves to raise ParseException when the
            // start of the string can't be read as yyyy-MM-dd; that is caught below with a toast.
            inputFormat.parse(expiryDateStr);

            // Options are tiered by remaining months: 12 or more shows every fixed option, 7 to 11
            // shows up to 6, 4 to 6 shows up to 3, 2 or 3 shows only 1, exactly 1 shows only the
            // remaining-months option, and 0 or less shows nothing. Every visible tier also offers
            // the exact remaining count, e.g. 8 shows 1, 3, 6 and "8 Month".
            if (remainingMonths >= 12) {
                month1Btn.setVisibility(View.VISIBLE);
                month3Btn.setVisibility(View.VISIBLE);
                month6Btn.setVisibility(View.VISIBLE);
                month12Btn.setVisibility(View.VISIBLE);
                restOfMonthBtn.setVisibility(View.VISIBLE);
                restOfMonthBtn.setText(remainingMonths + " Month");
            } else if (remainingMonths > 6) {
                month1Btn.setVisibility(View.VISIBLE);
                month3Btn.setVisibility(View.VISIBLE);
                month6Btn.setVisibility(View.VISIBLE);
                restOfMonthBtn.setVisibility(View.VISIBLE);
                restOfMonthBtn.setText(remainingMonths + " Month");
            } else if (remainingMonths > 3) {
                month1Btn.setVisibility(View.VISIBLE);
                month3Btn.setVisibility(View.VISIBLE);
                restOfMonthBtn.setVisibility(View.VISIBLE);
                restOfMonthBtn.setText(remainingMonths + " Month");
            } else if (remainingMonths > 1){
                month1Btn.setVisibility(View.VISIBLE);
                restOfMonthBtn.setVisibility(View.VISIBLE);
                restOfMonthBtn.setText(remainingMonths + " Month");
            } else if (remainingMonths == 1){
                restOfMonthBtn.setVisibility(View.VISIBLE);
                restOfMonthBtn.setText(remainingMonths + " Month");
            }

        } catch (ParseException e) {
            Toast.makeText(context, "Date format error", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Called once, with the chosen month count as a string, when buy is tapped after an option was
     * selected.
     */
    public interface DialogCourseBuyListener {
        void onMonthCount(String months);
    }
}
