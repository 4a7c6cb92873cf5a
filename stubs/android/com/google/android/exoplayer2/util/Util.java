// Stand-in for ExoPlayer's com.google.android.exoplayer2.util.Util.
package com.google.android.exoplayer2.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

public class Util {

    public static final int SDK_INT = Build.VERSION.SDK_INT;

    /**
     * "applicationName/versionName (Linux;Android release) ExoPlayerLib/2.8.1", with "?" as the
     * version when the package is not found.
     */
    public static String getUserAgent(Context context, String applicationName) {
        String versionName;
        try {
            versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            versionName = "?";
        }
        return applicationName + "/" + versionName + " (Linux;Android " + Build.VERSION.RELEASE + ") ExoPlayerLib/2.8.1";
    }
}
