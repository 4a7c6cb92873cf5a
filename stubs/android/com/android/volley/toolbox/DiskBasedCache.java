// Stand-in for Volley's com.android.volley.toolbox.DiskBasedCache (obfuscated name g.a.b.v.d_2).
package g.a.b.v;

import java.io.File;

/**
 * Stores no entries, so every request goes to the network (the app's server answers no-store
 * anyway).
 */
public class d_2 {

    public d_2(File rootDirectory) {
    }
}
