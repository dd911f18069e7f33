/*
 * Plays one YouTube video in landscape. onCreate marks the window secure, loads the layout and
 * ties the player view to the activity lifecycle. Once the player reports ready, it loads the
 * VIDEO_URL extra from the start; without that extra the screen closes at once. onResume hides the
 * status bar while the current configuration is landscape and shows it otherwise.
 */
package com.quaralia.app.activity;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;

import com.quaralia.app.R;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;

public class YTPlayerActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_SECURE keeps this window's content out of screenshots and off non-secure displays.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,WindowManager.LayoutParams.FLAG_SECURE);
        setContentView(R.layout.activity_yt_player);
        
        // Get video URL
        final String videoUrl = getIntent().getStringExtra("VIDEO_URL");
        
        // Force landscape orientation
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

        // Initialize YouTube Player View
        YouTubePlayerView youtubePlayerView = findViewById(R.id.youtube_player_view);
        // Registering the view as a lifecycle observer lets the player library follow this
        // activity's lifecycle events on its own.
        getLifecycle().addObserver(youtubePlayerView);

        // Validate video URL and initialize player
        if (videoUrl != null && !videoUrl.isEmpty()) {
            // The video can only be loaded from onReady, after the player has finished
            // initializing; 0f is the start time in seconds.
            youtubePlayerView.addYouTubePlayerListener(new AbstractYouTubePlayerListener() {
                @Override
                public void onReady(@NonNull YouTubePlayer youTubePlayer) {
                    // This will automatically load the video when the player is ready
                    youTubePlayer.loadVideo(videoUrl, 0f);
                }
            });
        } else {
            // A null or empty extra ends the screen before any listener is added.
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Ensure status bar is hidden on resume
        hideStatusBarIfLandscape();
    }

    /**
     * Runs from onResume, so it is applied again each time the screen returns to the foreground.
     * While the bar is hidden, a swipe from the edge shows it only temporarily.
     */
    private void hideStatusBarIfLandscape() {
        // Hide status bar only in landscape mode
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            Window window = getWindow();
            WindowInsetsControllerCompat windowInsetsController = 
                new WindowInsetsControllerCompat(window, window.getDecorView());
            windowInsetsController.hide(WindowInsetsCompat.Type.statusBars());
            windowInsetsController.setSystemBarsBehavior(
                WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
        } else {
            Window window = getWindow();
            WindowInsetsControllerCompat windowInsetsController = 
                new WindowInsetsControllerCompat(window, window.getDecorView());
            windowInsetsController.show(WindowInsetsCompat.Type.statusBars());
        }
    }
}
