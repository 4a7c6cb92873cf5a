// Stand-in for ExoPlayer's com.google.android.exoplayer2.source.ExtractorMediaSource (obfuscated name g.d.a.a.m0.e_2).
package g.d.a.a.m0;

import android.net.Uri;

import g.d.a.a.j0.c_2;
import g.d.a.a.q0.l_2;

/** The media to play: its uri (after stubs.Host). */
public class e_2 {

    public final Uri uri;

    /** The private constructor the code calls, with its trailing synthetic-accessor argument (unused). */
    public e_2(Uri uri, l_2 dataSourceFactory, c_2 extractorsFactory, int minLoadableRetryCount,
            String customCacheKey, int continueLoadingCheckIntervalBytes, Object tag, Object unused) {
        this.uri = Uri.parse(stubs.Host.rewrite(uri.toString()));
    }
}
