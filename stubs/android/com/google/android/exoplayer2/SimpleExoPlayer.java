// Stand-in for ExoPlayer's com.google.android.exoplayer2.SimpleExoPlayer: audio output is a device, so it keeps its state and decodes nothing.
package com.google.android.exoplayer2;

import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;

/** Keeps the prepared source and the play state: prepared, playWhenReady, released. */
public class SimpleExoPlayer {

    public ExtractorMediaSource source;
    public boolean prepared;
    public boolean playWhenReady;
    public boolean released;

    /** Made by ExoPlayerFactory.newSimpleInstance. */
    protected SimpleExoPlayer(DefaultRenderersFactory renderersFactory, DefaultTrackSelector trackSelector, DefaultLoadControl loadControl, Object drmSessionManager) {
    }

    public void prepare(ExtractorMediaSource source, boolean resetPosition, boolean resetState) {
        this.source = source;
        this.prepared = true;
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        this.playWhenReady = playWhenReady;
    }

    public void release() {
        released = true;
        prepared = false;
        playWhenReady = false;
    }
}
