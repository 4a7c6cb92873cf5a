// Stand-in for ExoPlayer's com.google.android.exoplayer2.upstream.DefaultDataSourceFactory.
package com.google.android.exoplayer2.upstream;

import android.content.Context;

public class DefaultDataSourceFactory {

    /**
     * Ignores both arguments, unlike ExoPlayer's, which builds its data sources from them.
     */
    public DefaultDataSourceFactory(Context context, String userAgent) {
    }
}
