// Stand-in for Fresco's com.facebook.drawee.backends.pipeline.Fresco (obfuscated name g.c.f.b.a.b_2).
package g.c.f.b.a;

import android.content.Context;

/** initialize(context): drawee views may be made only after it, as with Fresco. */
public class b_2 {

    private static boolean initialized;

    public static void a(Context context) {
        initialized = true;
    }

    public static boolean hasBeenInitialized() {
        return initialized;
    }
}
