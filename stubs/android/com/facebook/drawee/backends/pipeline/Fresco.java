// Stand-in for Fresco's com.facebook.drawee.backends.pipeline.Fresco.
package com.facebook.drawee.backends.pipeline;

import android.content.Context;

/** initialize(context): drawee views may be made only after it, as with Fresco. */
public class Fresco {

    private static boolean initialized;

    public static void initialize(Context context) {
        initialized = true;
    }

    public static boolean hasBeenInitialized() {
        return initialized;
    }
}
