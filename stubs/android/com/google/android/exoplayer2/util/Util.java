// Stand-in for ExoPlayer's com.google.android.exoplayer2.util.Util (obfuscated name g.d.a.a.r0.s).
package g.d.a.a.r0;

import android.os.Build;

public class s {

    /** SDK_INT */
    public static final int a = Build.VERSION.SDK_INT;
}
