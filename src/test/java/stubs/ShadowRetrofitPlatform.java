// Test plumbing for Robolectric runs (no stand-in): Retrofit callbacks on the main looper, as on a device.
package stubs;

import java.util.concurrent.Executor;

import android.os.Handler;
import android.os.Looper;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Shadows retrofit2.Platform.defaultCallbackExecutor(). Retrofit posts callbacks to the main
 * looper only when it finds a Dalvik VM; on the JVM it would call back on OkHttp's thread. This
 * gives every Retrofit built under Robolectric the executor Retrofit's Android platform uses.
 * Registered in robolectric.properties.
 */
@Implements(className = "retrofit2.Platform", isInAndroidSdk = false)
public class ShadowRetrofitPlatform {

    @Implementation
    protected Executor defaultCallbackExecutor() {
        return command -> new Handler(Looper.getMainLooper()).post(command);
    }
}
