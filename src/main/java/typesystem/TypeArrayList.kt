package typesystem

/**
 * An ArrayList of type arguments that can be passed wherever a TypeCollection is expected.
 */
class TypeArrayList(capacity: Int) : java.util.ArrayList<TypeArgument>(capacity), TypeCollection
