/*
 * Declares queries and conversions over the type-model marker interfaces of the internal
 * kotlin.reflect impl, on top of the subtype test from TypePairRelation. The import aliases rename
 * those markers: KotlinType is SimpleTypeMarker, Type is KotlinTypeMarker, TypeNode is
 * CapturedTypeMarker, TypeSlot is CapturedTypeConstructorMarker, TypeKind is TypeParameterMarker,
 * TypeVariable is FlexibleTypeMarker, TypeVariableRef is DynamicTypeMarker and TypeCollection is
 * TypeArgumentListMarker. Only signatures appear here, so implementors supply all behaviour,
 * including what a null argument yields.
 */
package typesystem

import kotlin.reflect.jvm.internal.impl.types.model.TypeArgumentMarker as TypeArgument
import kotlin.reflect.jvm.internal.impl.types.model.TypeConstructorMarker as TypeConstructor
import kotlin.reflect.jvm.internal.impl.types.model.KotlinTypeMarker as Type
import kotlin.reflect.jvm.internal.impl.types.model.SimpleTypeMarker as KotlinType
import kotlin.reflect.jvm.internal.impl.types.model.CapturedTypeMarker as TypeNode
import kotlin.reflect.jvm.internal.impl.types.model.CapturedTypeConstructorMarker as TypeSlot
import kotlin.reflect.jvm.internal.impl.types.model.TypeParameterMarker as TypeKind
import kotlin.reflect.jvm.internal.impl.types.model.TypeArgumentListMarker as TypeCollection
import kotlin.reflect.jvm.internal.impl.types.model.FlexibleTypeMarker as TypeVariable
import kotlin.reflect.jvm.internal.impl.types.model.DynamicTypeMarker as TypeVariableRef
import kotlin.reflect.jvm.internal.impl.types.model.CapturedTypeMarker
import kotlin.reflect.jvm.internal.impl.types.model.CaptureStatus
import kotlin.reflect.jvm.internal.impl.types.model.DefinitelyNotNullTypeMarker


/**
 * The inherited isSubtypeOf takes two non-null SimpleTypeMarker values, while nearly every
 * parameter declared here is nullable.
 */
interface TypeRelations : TypePairRelation {

    fun isSubtypeOfAll(argument: TypeArgument?): Boolean

    fun isCaptured(constructor: TypeConstructor?): Boolean

    fun isPrimitive(type: Type?): Boolean

    fun isWildcard(node: TypeNode?): Boolean

    /**
     * Maps a captured type marker to a captured type constructor marker, the TypeSlot alias that
     * elementAt accepts.
     */
    fun upperBoundOf(node: TypeNode?): TypeSlot

    fun isReference(type: KotlinType?): Boolean

    fun isArray(type: KotlinType?): Boolean

    fun elementAt(slot: TypeSlot?): TypeArgument

    fun erasureOf(type: Type?): KotlinType

    fun isNullable(type: KotlinType?): Boolean

    fun isErased(type: Type?): Boolean

    fun capturedOf(type: Type?): Type

    fun isSameType(first: TypeConstructor?, second: TypeConstructor?): Boolean

    fun normalizedOf(type: KotlinType?): KotlinType

    fun boxedOf(type: Type?): Type

    fun argumentOf(type: Type?): TypeArgument

    fun compareKind(kind: TypeKind?): Int

    fun hashOfType(argument: TypeArgument?): Int

    /**
     * It takes a nullable list that may itself hold nulls, yet must return a single non-null
     * KotlinTypeMarker; the handling of empty or null input is left to the implementor.
     */
    fun intersectionOf(types: List<Type?>?): Type

    fun isFinalType(constructor: TypeConstructor?): Boolean

    fun isInterface(type: Type?): Boolean

    /**
     * It returns DefinitelyNotNullTypeMarker, the same marker type that typeFromExpression
     * accepts, so its result can be passed straight there.
     */
    fun arrayComponentOf(type: KotlinType?): DefinitelyNotNullTypeMarker

    fun wildcardOf(bound: TypeBound?): TypeKind

    /**
     * Callers can bound index with sizeOfList on the same collection; what an index out of range
     * does is up to the implementor.
     */
    fun memberAt(collection: TypeCollection?, index: Int): TypeArgument

    /**
     * Both boundOf and lowerBoundOf take a flexible type marker and return a simple type marker.
     */
    fun boundOf(variable: TypeVariable?): KotlinType

    fun isIntersection(type: KotlinType?): Boolean

    fun typeOf(type: Type?): KotlinType

    fun isSimple(type: Type?): Boolean

    fun lowerBoundOf(variable: TypeVariable?): KotlinType

    fun supertypesOf(type: KotlinType?): Collection<Type>

    fun withFlag(type: KotlinType?, flag: Boolean): KotlinType

    /**
     * Its result is the TypeArgumentListMarker read by memberAt and sizeOfList.
     */
    fun membersOf(type: KotlinType?): TypeCollection

    /**
     * It returns a captured type marker, the input taken by isWildcard, upperBoundOf, kindOf,
     * isRaw and rawTypeOf.
     */
    fun declaredOf(type: KotlinType?): TypeNode

    fun nullableOf(type: Type?): KotlinType

    fun constructorOf(type: KotlinType?): TypeConstructor

    /**
     * This is the only member with no result; the interface does not fix how it changes later
     * queries.
     */
    fun setBound(type: KotlinType?, bound: TypeConstructor?)

    fun typeArgumentOf(type: Type?, index: Int): TypeArgument

    fun rankOf(constructor: TypeConstructor?): Int

    fun isDynamic(type: KotlinType?): Boolean

    fun parameterAt(constructor: TypeConstructor?, index: Int): TypeKind

    fun isVoid(type: Type?): Boolean

    fun isOpen(constructor: TypeConstructor?): Boolean

    fun isEnum(constructor: TypeConstructor?): Boolean

    fun typeOfMember(argument: TypeArgument?): Type

    /**
     * CapturedTypeMarker is the unaliased name of TypeNode, and this is the only member whose
     * result is nullable.
     */
    fun asSuper(type: KotlinType?): CapturedTypeMarker?

    fun rawTypeOf(node: TypeNode?): Type

    /**
     * It returns the CaptureStatus enum of the same reflection type model.
     */
    fun kindOf(node: TypeNode?): CaptureStatus

    /**
     * Converts a flexible type marker into a dynamic type marker, which appear here under the
     * aliases TypeVariable and TypeVariableRef.
     */
    fun variableOf(variable: TypeVariable?): TypeVariableRef

    fun symbolOf(type: Type?): TypeConstructor

    fun arityOf(type: Type?): Int

    fun hasKind(kind: TypeKind?, constructor: TypeConstructor?): Boolean

    fun sizeOfList(collection: TypeCollection?): Int

    fun isLocal(constructor: TypeConstructor?): Boolean

    fun isStatic(type: Type?): Boolean

    fun argumentAt(type: KotlinType?, index: Int): TypeArgument

    fun isPublic(type: Type?): Boolean

    fun subtypesOf(constructor: TypeConstructor?): Collection<Type>

    fun typeFromExpression(expression: DefinitelyNotNullTypeMarker?): KotlinType

    fun targetOf(type: Type?): TypeVariable

    fun isAbstract(constructor: TypeConstructor?): Boolean

    fun isGeneric(constructor: TypeConstructor?): Boolean

    fun isRaw(node: TypeNode?): Boolean

}
