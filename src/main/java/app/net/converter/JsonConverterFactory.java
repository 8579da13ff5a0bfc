/*
 * Plugs Moshi into Retrofit. For each request or response type it asks the shared Moshi instance
 * for an adapter, passing only the annotations marked as JSON qualifiers so that qualified
 * adapters are chosen. It then wraps that adapter in the matching request or response converter.
 */
package app.net.converter;

import okhttp3.RequestBody;

import com.squareup.moshi.JsonQualifier;
import com.squareup.moshi.Moshi;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

import retrofit2.Retrofit;
import retrofit2.Converter;

public final class JsonConverterFactory extends Converter.Factory {
    public final Moshi moshi;

    public JsonConverterFactory(Moshi moshi) {
        this.moshi = moshi;
    }

    @Override
    public final Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit) {
        // Only parameter annotations take part in the adapter lookup for request bodies; method
        // annotations are not used here.
        return new JsonRequestBodyConverter(this.moshi.adapter(type, filterAnnotations(parameterAnnotations), null));
    }

    @Override
    public final Converter<okhttp3.ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        return new JsonResponseBodyConverter(this.moshi.adapter(type, filterAnnotations(annotations), null));
    }

    // Keeps only the annotations that are themselves marked as JSON qualifiers.
    public static Set<? extends Annotation> filterAnnotations(Annotation[] annotations) {
        // The set stays null until a qualifier turns up, so the common case with no qualifiers
        // allocates nothing and returns the shared empty set.
        Set<Annotation> set = null;
        for (Annotation annotation : annotations) {
            if (annotation.annotationType().isAnnotationPresent(JsonQualifier.class)) {
                if (set == null) {
                    set = new LinkedHashSet();
                }
                set.add(annotation);
            }
        }
        // LinkedHashSet keeps the annotations in declaration order, and the caller gets a
        // read-only set in both branches.
        return set != null ? Collections.unmodifiableSet(set) : Collections.emptySet();
    }
}
