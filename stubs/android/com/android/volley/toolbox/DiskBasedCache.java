// Stand-in for Volley's com.android.volley.toolbox.DiskBasedCache.
package com.android.volley.toolbox;

import java.io.File;

/**
 * Stores no entries, so every request goes to the network (the app's server answers no-store
 * anyway).
 */
public class DiskBasedCache {

    public DiskBasedCache(File rootDirectory) {
    }
}
