/*
 * Shows the PTM details layout and keeps the string passed in the "ID" intent extra in the id
 * field.
 */
package com.quaralia.app.fragment.organization.premium_feature.ptm;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.quaralia.app.R;

public class PtmDetailsActivity extends AppCompatActivity {
    String id = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ptm_details);
        id = getIntent().getStringExtra("ID");

    }
}
