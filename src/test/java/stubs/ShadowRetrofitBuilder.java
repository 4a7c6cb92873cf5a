// Test plumbing for Robolectric runs (no stand-in): points each Retrofit base URL at the stubs.server host.
package stubs;

import java.util.Objects;

import okhttp3.HttpUrl;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import retrofit2.Retrofit;

/**
 * Shadows retrofit2.Retrofit.Builder.baseUrl(String): the code names the payment gateway's fixed
 * hosts, and Host.rewrite swaps in the stubs.server setting before the real baseUrl(HttpUrl)
 * takes it. Registered in robolectric.properties.
 */
@Implements(value = Retrofit.Builder.class, isInAndroidSdk = false)
public class ShadowRetrofitBuilder {

    @RealObject
    private Retrofit.Builder builder;

    @Implementation
    protected Retrofit.Builder baseUrl(String baseUrl) {
        Objects.requireNonNull(baseUrl, "baseUrl == null");
        return builder.baseUrl(HttpUrl.get(Host.rewrite(baseUrl)));
    }
}
