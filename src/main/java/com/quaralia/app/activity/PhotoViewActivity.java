/*
 * Loads the image URL from the "PHOTO_URL" extra into a single ImageView with Glide, and closes
 * the screen when the image is tapped.
 */
package com.quaralia.app.activity;

import android.os.Bundle;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.quaralia.app.R;

/**
 * Shows one image full screen, from the extra "PHOTO_URL".
 */
public class PhotoViewActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_view);

        ImageView photoView = findViewById(R.id.photo_view);
        Glide.with(this)
                .load(getIntent().getStringExtra("PHOTO_URL"))
                .into(photoView);
        // A tap anywhere on the image finishes this activity and returns to whichever screen
        // opened it.
        photoView.setOnClickListener(v -> finish());
    }
}
