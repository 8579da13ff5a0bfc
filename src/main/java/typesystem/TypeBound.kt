/*
 * A subinterface of TypeConstructorMarker that adds no members; wildcardOf takes it as its
 * parameter.
 */
package typesystem

import kotlin.reflect.jvm.internal.impl.types.model.TypeConstructorMarker as TypeConstructor

interface TypeBound : TypeConstructor {

}
