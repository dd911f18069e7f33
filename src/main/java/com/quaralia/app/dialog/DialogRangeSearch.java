/*
 * Shows a modal dialog where the user sets a search radius with a slider and a text field kept in
 * the form of a number followed by " KM". When the slider moves, the text is rewritten. When the
 * text is edited, it is normalised, capped at 30 and pushed back to the slider, so the two
 * listeners keep each other in step. The find button strips the suffix and picks a target screen
 * from the search type given to the constructor. It starts that screen with the radius as an
 * extra, then closes the dialog and finishes the calling activity.
 */
package com.quaralia.app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.Toast;

import com.google.android.material.slider.Slider;
import com.quaralia.app.R;
import com.quaralia.app.activity.coaching.CoachingActivity;
import com.quaralia.app.activity.college.CollegeActivity;
import com.quaralia.app.activity.course.CourseActivity;

public class DialogRangeSearch extends Dialog {
    public Activity activity;
    /**
     * searchType decides where the find button leads; sliderValue holds the slider's last value as
     * text, but the find button reads the text field instead.
     */
    String searchType, sliderValue;

    public DialogRangeSearch(Activity activity, String type) {
        super(activity);
        // The activity is kept for launching the target screen and for finishing it once the
        // search starts.
        this.activity = activity;
        this.searchType = type;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android requires window features to be requested before content is set, so this call
        // must stay ahead of setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_range_search);

        Window window = getWindow();
        if (window != null) {
            // A transparent window background lets the layout's own shape show instead of the
            // default dialog frame.
            window.setBackgroundDrawableResource(android.R.color.transparent);

            // Android 12 and later get a blur behind the dialog with only a light dim; earlier
            // versions, which lack these blur calls, get a heavy dim instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                window.addFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
                window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                window.setDimAmount(0.1f);

                WindowManager.LayoutParams params = window.getAttributes();
                params.setBlurBehindRadius(20); // in Android 12+, this is valid
                window.setAttributes(params);

                window.setBackgroundBlurRadius(100); // also valid in Android 12+
            } else {
                window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                window.setDimAmount(0.9f);
            }
        }

        // Back presses and outside touches are ignored, so the dialog closes only through its own
        // buttons.
        setCanceledOnTouchOutside(false);
        setCancelable(false);

        // UI handling
        EditText searchByRangeET = findViewById(R.id.searchByRangeET);
        Slider sliderBar = findViewById(R.id.sliderBar);

        // The text starts from the slider's initial value, the cast dropping any fraction.
        sliderValue = String.valueOf((int) sliderBar.getValue());
        searchByRangeET.setText(sliderValue + " KM");

        sliderBar.addOnChangeListener((slider, value, fromUser) -> {
            // Rounding turns a value such as 12.6 into "13", and the cursor goes three characters
            // before the end, just before " KM", so "13 KM" gets index 2. Setting the text also
            // runs the watcher below, which finds it already in form and sets the slider to the
            // same value.
            sliderValue = String.valueOf(Math.round(value));
            searchByRangeET.setText(sliderValue + " KM");
            searchByRangeET.setSelection(searchByRangeET.getText().length() - 3);
        });

        searchByRangeET.addTextChangedListener(new TextWatcher() {
            private String previousText = "";

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                previousText = s.toString();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String input = s.toString();

                // An edit that breaks the suffix, or leaves anything but up to two digits before
                // it, is rebuilt from the digits that remain. "12 K" and "1a2 KM" become "12 KM",
                // no digits at all become "0 KM", and anything above 30 becomes "30 KM".
                if (!input.matches("\\d{0,2} KM")) {
                    // User removed the " KM", re-append it after extracting digits
                    String digits = input.replaceAll("\\D", "").replaceFirst("^0+", "");

                    // Leading zeros were stripped first, so all-zero input such as "0 K" leaves
                    // nothing here and is turned back into "0", while "007 KM" becomes 7.
                    digits = digits.isEmpty() ? "0" : digits;
                    // Three digits or more are above 30, however many there are.
                    int value = digits.length() > 2 ? 30 : Integer.parseInt(digits);
                    // Two digits can still exceed the cap: "45 K" parses to 45 and is lowered to
                    // 30. At most two digits ever reach parseInt, so it cannot overflow.
                    if (value > 30) value = 30;

                    String newText = value + " KM";

                    // The watcher is taken off while it rewrites the text, otherwise setText would
                    // call afterTextChanged again from inside itself; it is put back right after.
                    searchByRangeET.removeTextChangedListener(this);
                    searchByRangeET.setText(newText);
                    searchByRangeET.setSelection(newText.length() - 3); // Keep cursor before " KM"
                    searchByRangeET.addTextChangedListener(this);

                    // The slider then follows the normalised value.
                    sliderBar.setValue(value);
                } else {
                    // Extract number only
                    String numberPart = input.replace(" KM", "");
                    // With only " KM" left there is no number, and neither the text nor the slider
                    // changes.
                    if (!numberPart.isEmpty()) {
                        // With the suffix intact, the one or two digits can be edited freely.
                        // Values above 30 are pulled back to 30 in both the text and the slider.
                        int value = Integer.parseInt(numberPart);
                        if (value > 30) {
                            searchByRangeET.removeTextChangedListener(this);
                            searchByRangeET.setText("30 KM");
                            searchByRangeET.setSelection("30 KM".length() - 3);
                            searchByRangeET.addTextChangedListener(this);
                            value = 30;
                        }
                        sliderBar.setValue(value);
                    }
                }
            }
        });



        // Button Event
        findViewById(R.id.dismissBtn).setOnClickListener(v -> {
            dismiss();
        });

        findViewById(R.id.findBtn).setOnClickListener(v -> {
            // The radius comes from the text, not from sliderValue: "12 KM" yields "12", and a
            // bare " KM" yields an empty string, which is passed on as is.
            String kmText = searchByRangeET.getText().toString().replace(" KM", "");

            String activityTypeMsg;
            Class<?> targetActivity;

            // Only the three known type strings lead to a screen; any other shows a toast and
            // returns, leaving the dialog open and nothing started.
            switch (searchType) {
                case "COACHING":
                    activityTypeMsg = "Searching Coaching in " + kmText + " km";
                    targetActivity = CoachingActivity.class;
                    break;
                case "COLLEGE":
                    activityTypeMsg = "Searching Colleges in " + kmText + " km";
                    targetActivity = CollegeActivity.class;
                    break;
                case "COURSE":
                    activityTypeMsg = "Searching Course in " + kmText + " km";
                    targetActivity = CourseActivity.class;
                    break;
                default:
                    Toast.makeText(getContext(), "Invalid Search Type", Toast.LENGTH_SHORT).show();
                    return;
            }

            // The radius travels as a string extra, and the second extra marks this launch as a
            // range search for the target screen.
            Intent intent = new Intent(activity, targetActivity);
            intent.putExtra("DIALOG_SEARCH_KM", kmText);
            intent.putExtra("DIALOG_SEARCH_TYPE", "DIALOG_SEARCH_BY_RANGE");
            activity.startActivity(intent);
            // The calling activity is finished so that the target screen replaces it, after the
            // dialog has closed.
            dismiss();
            activity.finish();

            // The message was built in the switch from the same radius text.
            Toast.makeText(getContext(), activityTypeMsg, Toast.LENGTH_SHORT).show();
        });
    }
}
