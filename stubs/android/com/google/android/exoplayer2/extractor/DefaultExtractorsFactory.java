// Stand-in for ExoPlayer's com.google.android.exoplayer2.extractor.DefaultExtractorsFactory.
package com.google.android.exoplayer2.extractor;

public class DefaultExtractorsFactory {
}
