package com.welbetec.mantrayoga.activity;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.AppCompatTextView;

import com.google.android.exoplayer2.ui.PlayerView;
import com.welbetec.mantrayoga.BaseActivity;
import com.welbetec.mantrayoga.R;

import app.util.AppUtils;
import g.d.a.a.d0;
import g.d.a.a.e_2;
import g.d.a.a.g_2;
import g.d.a.a.q0.l_2;
import g.d.a.a.r0.s;

public class AudioPlayerActivity extends BaseActivity {

    public Context context;

    public PlayerView playerView;
    public d0 player;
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
        if (s.a > 23) {
            startPlayback();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (s.a <= 23 || player == null) {
            startPlayback();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (s.a <= 23) {
            releasePlayer();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (s.a > 23) {
            releasePlayer();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        releasePlayer();
    }

    public final void startPlayback() {
        g.d.a.a.o0.b_2 trackSelector = new g.d.a.a.o0.b_2();
        g_2 renderersFactory = new g_2(context);
        e_2 loadControl = new e_2();
        player = new d0(renderersFactory, trackSelector, loadControl, null);

        playerView.setPlayer(player);
        playerView.setUseArtwork(false);
        playerView.setControllerShowTimeoutMs(0);
        playerView.setControllerHideOnTouch(false);
        playerView.setFastForwardIncrementMs(5000);
        playerView.setRewindIncrementMs(5000);

        String versionName = "?";
        try {
            versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // the user agent then carries "?" as version
        }
        String userAgent = "Play Audio/" + versionName + " (Linux;Android " + Build.VERSION.RELEASE + ") ExoPlayerLib/2.8.1";

        l_2 mediaDataSourceFactory = new l_2(context, userAgent);
        Uri mediaUri = Uri.parse(AppUtils.newBuilder("http://content-host.example/").append(getIntent().getStringExtra("audio_url")).toString());

        g.d.a.a.j0.c_2 extractorsFactory = new g.d.a.a.j0.c_2();
        g.d.a.a.m0.e_2 mediaSource = new g.d.a.a.m0.e_2(
                mediaUri, mediaDataSourceFactory, extractorsFactory,
                -1, null, 1048576,
                null, null);

        player.a(mediaSource, true, true);
        player.b.a(true);
    }

    public final void releasePlayer() {
        if (player != null) {
            player.a();
            player = null;
        }
    }

}
