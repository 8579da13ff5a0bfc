/*
 * Supplies a Kotlin type on demand through its one getter.
 */
package app.classref;

import kotlin.reflect.jvm.internal.impl.types.KotlinType;

public interface TransientSource {
    KotlinType getValue();
}
