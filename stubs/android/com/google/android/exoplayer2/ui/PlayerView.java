// Stand-in for ExoPlayer's com.google.android.exoplayer2.ui.PlayerView: a plain view, as the player it would control is a device stand-in.
package com.google.android.exoplayer2.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.google.android.exoplayer2.SimpleExoPlayer;

/** Shows no controls: the player decodes nothing, so its settings have nothing to act on. */
public class PlayerView extends FrameLayout {

    public PlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPlayer(SimpleExoPlayer player) {
    }

    public void setUseArtwork(boolean useArtwork) {
    }

    public void setControllerShowTimeoutMs(int controllerShowTimeoutMs) {
    }

    public void setControllerHideOnTouch(boolean controllerHideOnTouch) {
    }

    public void setFastForwardIncrementMs(int fastForwardIncrementMs) {
    }

    public void setRewindIncrementMs(int rewindIncrementMs) {
    }
}
