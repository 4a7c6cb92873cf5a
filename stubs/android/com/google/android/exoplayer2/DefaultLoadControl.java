// Stand-in for ExoPlayer's com.google.android.exoplayer2.DefaultLoadControl.
package com.google.android.exoplayer2;

public class DefaultLoadControl {
}
