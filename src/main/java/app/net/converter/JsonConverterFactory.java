package app.net.converter;

import app.http.b0_2;

import dc.l_2;
import dc.o_2;
import dc.w_2;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

import xh.e0_2;
import xh.j_2;

/**
 * Each request and response converter gets its adapter from one moshi lookup for the declared
 * type.
 */
public final class JsonConverterFactory extends j_2.a_2 {
    public final w_2 moshi;

    public JsonConverterFactory(w_2 moshi) {
        this.moshi = moshi;
    }

    @Override
    public final j_2<?, b0_2> a(Type type, Annotation[] parameterAnnotations, Annotation[] methodAnnotations, e0_2 retrofit) {
        // Only qualifier annotations take part in the lookup, so other parameter annotations do
        // not change which adapter is chosen.
        l_2<Object> adapter2 = this.moshi.c(type, filterAnnotations(parameterAnnotations), null);
        return new JsonRequestBodyConverter(adapter2);
    }

    @Override
    public final j_2<bh.e0_2, ?> b(Type type, Annotation[] annotations, e0_2 retrofit) {
        l_2<Object> adapter2 = this.moshi.c(type, filterAnnotations(annotations), null);
        return new JsonResponseBodyConverter(adapter2);
    }

    // Keeps only the annotations that are themselves marked as JSON qualifiers.
    public static Set<? extends Annotation> filterAnnotations(Annotation[] annotations) {
        // Created lazily, so a method without qualifiers allocates nothing and gets the shared
        // empty set.
        Set<Annotation> set = null;
        for (Annotation annotation : annotations) {
            if (annotation.annotationType().isAnnotationPresent(o_2.class)) {
                if (set == null) {
                    set = new LinkedHashSet();
                }
                set.add(annotation);
            }
        }
        // Read-only to callers, with the declaration order of the annotations kept.
        return set != null ? Collections.unmodifiableSet(set) : Collections.emptySet();
    }
}
