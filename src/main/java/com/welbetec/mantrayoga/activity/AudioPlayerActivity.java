/*
 * Plays one remote audio track whose path, title and description arrive as intent extras, with the
 * title and description shown above an ExoPlayer view. onCreate only binds views; startPlayback
 * builds the player and releasePlayer tears it down. The lifecycle callbacks pair these two
 * methods by API level: above 23 the player lives from onStart to onStop, and at 23 or below from
 * onResume to onPause. The player field is the shared state that both methods set and reset.
 */
package com.welbetec.mantrayoga.activity;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.AppCompatTextView;

import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.welbetec.mantrayoga.BaseActivity;
import com.welbetec.mantrayoga.R;

public class AudioPlayerActivity extends BaseActivity {

    /**
     * Held so startPlayback can build the renderers, the data source and the user agent from the
     * activity.
     */
    public Context context;

    public PlayerView playerView;
    public SimpleExoPlayer player;
    public AppCompatTextView titleView, descriptionView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_audio_player);

        context = this;

        titleView = (AppCompatTextView) findViewById(R.id.txtTitle);
        descriptionView = (AppCompatTextView) findViewById(R.id.txtDescription);
        playerView = (PlayerView) findViewById(R.id.player_view);

        titleView.setText(getIntent().getStringExtra("title"));
        descriptionView.setText(getIntent().getStringExtra("description"));
    }

    @Override
    public void onStart() {
        super.onStart();
        // On API 24 and above the player is created here, so it matches the release in onStop.
        if (Util.SDK_INT > 23) {
            startPlayback();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // At API 23 or below the player is created here to match the release in onPause; the null
        // check also creates a player on newer APIs when onStart left none.
        if (Util.SDK_INT <= 23 || player == null) {
            startPlayback();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (Util.SDK_INT <= 23) {
            releasePlayer();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (Util.SDK_INT > 23) {
            releasePlayer();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // releasePlayer ignores a null player, so calling it again after onPause or onStop has
        // already released does nothing.
        releasePlayer();
    }

    /**
     * Each call creates a new player and assigns it to the field; the lifecycle callbacks call it
     * only when the previous player has been released or none exists yet.
     */
    public final void startPlayback() {
        DefaultTrackSelector trackSelector = new DefaultTrackSelector();
        DefaultRenderersFactory renderersFactory = new DefaultRenderersFactory(context);
        DefaultLoadControl loadControl = new DefaultLoadControl();
        player = ExoPlayerFactory.newSimpleInstance(renderersFactory, trackSelector, loadControl);

        playerView.setPlayer(player);
        playerView.setUseArtwork(false);
        // A timeout of 0 keeps the controls on screen instead of auto-hiding them, and touching
        // the view does not hide them either.
        playerView.setControllerShowTimeoutMs(0);
        playerView.setControllerHideOnTouch(false);
        // The seek buttons jump 5000 ms, that is 5 seconds forward or back.
        playerView.setFastForwardIncrementMs(5000);
        playerView.setRewindIncrementMs(5000);

        String userAgent = Util.getUserAgent(context, "Play Audio");

        DefaultDataSourceFactory mediaDataSourceFactory = new DefaultDataSourceFactory(context, userAgent);
        Uri mediaUri = Uri.parse(new StringBuilder("http://content-host.example/").append(getIntent().getStringExtra("audio_url")).toString());

        DefaultExtractorsFactory extractorsFactory = new DefaultExtractorsFactory();
        ExtractorMediaSource mediaSource = new ExtractorMediaSource.Factory(mediaDataSourceFactory)
                .setExtractorsFactory(extractorsFactory).createMediaSource(mediaUri);

        // Both flags reset position and state, so playback starts at the beginning of the new
        // source; setPlayWhenReady then begins playing as soon as enough is buffered.
        player.prepare(mediaSource, true, true);
        player.setPlayWhenReady(true);
    }

    public final void releasePlayer() {
        // The null check lets this run repeatedly; clearing the field lets onResume see that a new
        // player is needed.
        if (player != null) {
            player.release();
            player = null;
        }
    }

}
