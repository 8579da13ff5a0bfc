/*
 * Captures a generic Java type, either from the type argument of an anonymous subclass or from a
 * Type passed in, and canonicalises it with Gson's internal type helpers. The raw class and hash
 * are computed once in the constructor. Equality compares types structurally, so tokens from
 * either constructor can match.
 */
package app.reflect;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Objects;

import com.google.gson.internal.$Gson$Types;

public class TypeToken<T> {

    public final Type type;
    public final Class<? super T> rawType;
    public final int hash;

    /**
     * Meant for calls like new TypeToken<List<String>>() {}, whose generic superclass is
     * parameterized; a direct new TypeToken() sees a plain Class and throws.
     */
    public TypeToken() {
        final Type superclass = getClass().getGenericSuperclass();
        if (superclass instanceof Class) {
            throw new RuntimeException("Missing type parameter.");
        } else {
            Type type = ((ParameterizedType) superclass).getActualTypeArguments()[0];
            this.type = $Gson$Types.canonicalize(type);
            this.rawType = (Class<? super T>) $Gson$Types.getRawType(this.type);
            this.hash = this.type.hashCode();
        }
    }

    public TypeToken(Type type) {
        // A null type fails here with NullPointerException.
        this.type = $Gson$Types.canonicalize(Objects.requireNonNull(type));
        this.rawType = (Class<? super T>) $Gson$Types.getRawType(this.type);
        this.hash = this.type.hashCode();
    }

    @Override
    public final boolean equals(Object obj) {
        return obj instanceof TypeToken && $Gson$Types.equals(this.type, ((TypeToken<?>) obj).type);
    }

    @Override
    public final int hashCode() {
        return this.hash;
    }

    @Override
    public final String toString() {
        return $Gson$Types.typeToString(this.type);
    }

}
