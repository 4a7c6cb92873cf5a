// Stand-in for ExoPlayer's com.google.android.exoplayer2.ui.PlayerView: a view that holds its player and controller settings.
package com.google.android.exoplayer2.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import g.d.a.a.d0;

public class PlayerView extends FrameLayout {

    public d0 player;
    public boolean useArtwork;
    public int controllerShowTimeoutMs;
    public boolean controllerHideOnTouch;
    public int fastForwardIncrementMs;
    public int rewindIncrementMs;

    public PlayerView(Context context) {
        super(context);
    }

    public PlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPlayer(d0 player) {
        this.player = player;
    }

    public void setUseArtwork(boolean useArtwork) {
        this.useArtwork = useArtwork;
    }

    public void setControllerShowTimeoutMs(int controllerShowTimeoutMs) {
        this.controllerShowTimeoutMs = controllerShowTimeoutMs;
    }

    public void setControllerHideOnTouch(boolean controllerHideOnTouch) {
        this.controllerHideOnTouch = controllerHideOnTouch;
    }

    public void setFastForwardIncrementMs(int fastForwardIncrementMs) {
        this.fastForwardIncrementMs = fastForwardIncrementMs;
    }

    public void setRewindIncrementMs(int rewindIncrementMs) {
        this.rewindIncrementMs = rewindIncrementMs;
    }
}
