package com.quaralia.app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.Toast;

import com.quaralia.app.R;
import com.quaralia.app.activity.coaching.CoachingActivity;
import com.quaralia.app.activity.college.CollegeActivity;
import com.quaralia.app.activity.course.CourseActivity;

/**
 * Collects a pincode and opens the college, coaching or course list for it, replacing the hosting
 * activity. searchType must be exactly COLLEGE, COACHING or COURSE. Any other value only shows an
 * error when Find is pressed.
 */
public class DialogPincodeSearch extends Dialog {
    public Activity activity;
    public String searchType;

    public DialogPincodeSearch(Activity activity, String searchType) {
        super(activity);
        this.activity = activity;
        this.searchType = searchType;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_pincode_search);

        // Get the window of the dialog
        Window window = getWindow();
        if (window != null) {
            // Make the dialog background transparent to show the blur effect
            window.setBackgroundDrawableResource(android.R.color.transparent);

            // Apply platform-specific blur effect for the background
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                // For Android 12 (API 31) and above
                window.addFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND);

                window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

                window.setDimAmount(0.1f);

                WindowManager.LayoutParams lp = window.getAttributes();
                lp.setBlurBehindRadius(20);
                window.setAttributes(lp);
                window.setBackgroundBlurRadius(100);
            } else {
                // Older Android: dim the background instead of blurring
                window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                window.setDimAmount(0.9f);
            }
        }

        // Back and outside taps are ignored, so the dismiss button is the only way to close
        // without searching.
        setCanceledOnTouchOutside(false);
        setCancelable(false);

        EditText pincodeEditText = findViewById(R.id.searchByPincodeET);

        if (searchType.equals("COLLEGE")) {
            Toast.makeText(getContext(), "Searching Colleges in km", Toast.LENGTH_SHORT).show();
        } else if (searchType.equals("COACHING")) {
            Toast.makeText(getContext(), "Searching Coaching in  km", Toast.LENGTH_SHORT).show();
        } else if (searchType.equals("COURSE")) {
            Toast.makeText(getContext(), "Searching COURSE in  km", Toast.LENGTH_SHORT).show();
        }

        findViewById(R.id.dismissBtn).setOnClickListener(v -> dismiss());

        findViewById(R.id.findBtn).setOnClickListener(v -> {
            // Sent exactly as typed, including an empty string; no format check happens here.
            String pincode = pincodeEditText.getText().toString();
            String message = "";
            Class<?> activityClass;

            // Decide which activity to open based on searchType
            switch (searchType) {
                case "COLLEGE":
                    activityClass = CollegeActivity.class;
                    message = "Searching Colleges in pincode " + pincode;
                    break;

                case "COACHING":
                    activityClass = CoachingActivity.class;
                    message = "Searching Coaching in pincode " + pincode;
                    break;

                case "COURSE":
                    activityClass = CourseActivity.class;
                    message = "Searching Course in pincode " + pincode;
                    break;

                // An unknown type neither starts an activity nor closes the dialog or host.
                default:
                    Toast.makeText(getContext(), "Invalid Search Type", Toast.LENGTH_SHORT).show();
                    return; // Exit immediately if invalid type
            }

            // Create intent for selected activity
            Intent intent = new Intent(activity, activityClass);
            intent.putExtra("DIALOG_SEARCH_PINCODE", pincode);
            // This extra is a fixed marker, not searchType; the target activity is already chosen
            // by the class.
            intent.putExtra("DIALOG_SEARCH_TYPE", "DIALOG_SEARCH_BY_PINCODE");

            activity.startActivity(intent);
            // Finishing the host removes it from the back stack, so pressing back on the results
            // screen does not return to it. The dialog closes first, so its window goes with it.
            dismiss();
            activity.finish();

            // Show message after intent started
            Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
        });
    }
}
