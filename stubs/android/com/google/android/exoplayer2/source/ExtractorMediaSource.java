// Stand-in for ExoPlayer's com.google.android.exoplayer2.source.ExtractorMediaSource.
package com.google.android.exoplayer2.source;

import android.net.Uri;

import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;

/** The media to play: its uri (after stubs.Host). */
public class ExtractorMediaSource {

    public final Uri uri;

    private ExtractorMediaSource(Uri uri) {
        this.uri = Uri.parse(stubs.Host.rewrite(uri.toString()));
    }

    /** Builds the media source for a uri; the factories it is given play no part in the stand-in. */
    public static final class Factory {

        public Factory(DefaultDataSourceFactory dataSourceFactory) {
        }

        public Factory setExtractorsFactory(DefaultExtractorsFactory extractorsFactory) {
            return this;
        }

        public ExtractorMediaSource createMediaSource(Uri uri) {
            return new ExtractorMediaSource(uri);
        }
    }
}
