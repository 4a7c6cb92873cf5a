// Stand-in for ExoPlayer's com.google.android.exoplayer2.trackselection.DefaultTrackSelector.
package com.google.android.exoplayer2.trackselection;

public class DefaultTrackSelector {
}
