/*
 * Plays one video, given by the "VIDEO_URL" extra, full screen in landscape through ExoPlayer
 * inside a PlayerView. The window is marked secure, the title bar follows the visibility of the
 * player controls, and the activity closes at once when the extra is missing or empty. The player
 * is paused in onStop and released in onDestroy.
 */
package com.quaralia.app.activity;

import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.media3.common.MediaItem;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.ui.PlayerView;

import com.quaralia.app.R;

public class ExoPlayerActivity extends AppCompatActivity {

    private ExoPlayer player;
    private PlayerView playerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Force landscape mode
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        // Hides the status and navigation bars before the layout is set; with the sticky immersive
        // flag, a swipe brings them back only for a moment.
        hideSystemUI();
        // FLAG_SECURE keeps the window out of screenshots and off displays that are not secure.
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE
        );
        setContentView(R.layout.activity_exo_player);

        findViewById(R.id.backBtn).setOnClickListener(v -> finish());

        String videoUrl = getIntent().getStringExtra("VIDEO_URL");
        RelativeLayout titleContainer = findViewById(R.id.titleContainer);
        TextView title = findViewById(R.id.tv_title);
        playerView = findViewById(R.id.player_view);
        title.setText("My Video Title");
        // The title bar starts hidden and shows only while the controller listener below reports
        // the controls as visible.
        titleContainer.setVisibility(View.GONE);
        player = new ExoPlayer.Builder(this).build();
        playerView.setPlayer(player);
        playerView.setControllerVisibilityListener(
                (PlayerView.ControllerVisibilityListener) visibility -> titleContainer.setVisibility(
                        visibility == View.VISIBLE ? View.VISIBLE : View.GONE));
        playerView.setShowNextButton(false);
        playerView.setShowPreviousButton(false);
        if (videoUrl != null && !videoUrl.isEmpty()) {
            MediaItem mediaItem = MediaItem.fromUri(Uri.parse(videoUrl));
            player.setMediaItem(mediaItem);
            player.prepare();
            // Playback starts on its own once the media is prepared and buffered.
            player.setPlayWhenReady(true);
        } else {
            // The player has already been built at this point, so onDestroy still releases it.
            finish();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Playback pauses in the background and the same player resumes on return.
        if (player != null) {
            player.pause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Setting the player to null makes a repeated call do nothing.
        if (player != null) {
            player.release();
            player = null;
        }
    }
    private void hideSystemUI() {
        getWindow().getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                        | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
        );
    }

}
