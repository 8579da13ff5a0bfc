/*
 * A single-method contract that tests whether one simple type marker is a subtype of another.
 */
package typesystem

import kotlin.reflect.jvm.internal.impl.types.model.SimpleTypeMarker as KotlinType

interface TypePairRelation {

    fun isSubtypeOf(first: KotlinType, second: KotlinType): Boolean
}
