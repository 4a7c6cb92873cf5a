// Stand-in for Volley's com.android.volley.toolbox.DiskBasedCache (obfuscated name g.a.b.v.d_2).
package g.a.b.v;

import java.io.File;

/**
 * The cache directory. The stand-in stores no entries, so every request goes to the network (the
 * app's server answers no-store anyway).
 */
public class d_2 {

    private final File root;

    public d_2(File rootDirectory) {
        this.root = rootDirectory;
    }

    public void initialize() {
        root.mkdirs();
    }
}
