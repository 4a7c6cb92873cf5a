// Stand-in for the scalars Converter.Factory (obfuscated name i.d_2); hands on to retrofit2's ScalarsConverterFactory.
package i;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/** Reads String (and other scalar) bodies as text; added to a builder's factory list d. */
public class d_2 extends Converter.Factory {

    private final Converter.Factory scalars = ScalarsConverterFactory.create();

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        return scalars.responseBodyConverter(type, annotations, retrofit);
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations,
            Annotation[] methodAnnotations, Retrofit retrofit) {
        return scalars.requestBodyConverter(type, parameterAnnotations, methodAnnotations, retrofit);
    }
}
