package com.quaralia.app.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.quaralia.app.R;
import com.quaralia.app.adapter.FragmentsAdapter;

/**
 * Hosts one full-screen fragment, chosen by the int extra "fragment" (a FragmentsAdapter constant).
 */
public class FragmentsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragments);

        // After a configuration change the fragment manager restores the fragment itself.
        if (savedInstanceState == null) {
            int type = getIntent().getIntExtra("fragment", FragmentsAdapter.INTRO_USER_ROLL);
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fragment_container, new FragmentsAdapter(type).createFragment(0))
                    .commit();
        }
    }
}
