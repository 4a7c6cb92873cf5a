// Stand-in for retrofit2.Retrofit and Retrofit.Builder (obfuscated names n.o, n.o.b_2); hands on to the real retrofit2.
package n;

import android.os.Handler;
import android.os.Looper;

import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import retrofit2.CallAdapter;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Converter;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Service interfaces declare their methods as returning n.b_2&lt;T&gt;; create() returns the real
 * retrofit2 proxy, whose calls are adapted to n.b_2 and report on the main looper.
 */
public class o {

    private final Retrofit retrofit;

    o(Retrofit retrofit) {
        this.retrofit = retrofit;
    }

    public <T> T create(Class<T> service) {
        return retrofit.create(service);
    }

    /** Retrofit.Builder: a(baseUrl), the converter factories in d, then build(). */
    public static class b_2 {

        /** Converter factories, tried in order (the callers add an i.d_2). */
        public final List<Converter.Factory> d = new ArrayList<>();

        private String baseUrl;

        public b_2 a(String baseUrl) {
            this.baseUrl = baseUrl;
            return this;
        }

        public o build() {
            Retrofit.Builder builder = new Retrofit.Builder()
                    .baseUrl(stubs.Host.rewrite(baseUrl))
                    .addCallAdapterFactory(new CallAdapterFactory());
            for (Converter.Factory factory : d) {
                builder.addConverterFactory(factory);
            }
            return new o(builder.build());
        }
    }

    /** Adapts retrofit2.Call&lt;T&gt; to n.b_2&lt;T&gt;. */
    static final class CallAdapterFactory extends CallAdapter.Factory {

        @Override
        public CallAdapter<?, ?> get(Type returnType, Annotation[] annotations, Retrofit retrofit) {
            if (getRawType(returnType) != n.b_2.class) {
                return null;
            }
            Type bodyType = getParameterUpperBound(0, (ParameterizedType) returnType);
            return new CallAdapter<Object, n.b_2<Object>>() {
                @Override
                public Type responseType() {
                    return bodyType;
                }

                @Override
                public n.b_2<Object> adapt(Call<Object> call) {
                    return new MainThreadCall<>(call);
                }
            };
        }
    }

    static final class MainThreadCall<T> implements n.b_2<T> {

        private final Call<T> call;

        MainThreadCall(Call<T> call) {
            this.call = call;
        }

        @Override
        public void a(d_2<T> callback) {
            Handler main = new Handler(Looper.getMainLooper());
            call.enqueue(new Callback<T>() {
                @Override
                public void onResponse(Call<T> c, Response<T> response) {
                    main.post(() -> callback.a(MainThreadCall.this, new n_2<>(response.body())));
                }

                @Override
                public void onFailure(Call<T> c, Throwable t) {
                    main.post(() -> callback.a(MainThreadCall.this, t));
                }
            });
        }
    }
}
