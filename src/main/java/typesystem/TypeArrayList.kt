/*
 * An ArrayList of type argument markers that also serves as a TypeArgumentListMarker and is
 * presized by capacity.
 */
package typesystem

import kotlin.reflect.jvm.internal.impl.types.model.TypeArgumentMarker as TypeArgument
import kotlin.reflect.jvm.internal.impl.types.model.TypeArgumentListMarker as TypeCollection

class TypeArrayList(capacity: Int) : java.util.ArrayList<TypeArgument>(capacity), TypeCollection
