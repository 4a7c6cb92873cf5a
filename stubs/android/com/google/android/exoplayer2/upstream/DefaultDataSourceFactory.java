// Stand-in for ExoPlayer's com.google.android.exoplayer2.upstream.DefaultDataSourceFactory (obfuscated name g.d.a.a.q0.l_2).
package g.d.a.a.q0;

import android.content.Context;

public class l_2 {

    public l_2(Context context, String userAgent) {
    }
}
