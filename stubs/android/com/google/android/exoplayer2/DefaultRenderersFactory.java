// Stand-in for ExoPlayer's com.google.android.exoplayer2.DefaultRenderersFactory (obfuscated name g.d.a.a.g_2).
package g.d.a.a;

import android.content.Context;

public class g_2 {

    public g_2(Context context) {
    }
}
