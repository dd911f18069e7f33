/*
 * Shows the PTM feedback layout and does nothing else when created.
 */
package com.quaralia.app.fragment.organization.premium_feature.ptm;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.quaralia.app.R;

public class PtmFeedbackActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ptm_feedback);
    }
}
