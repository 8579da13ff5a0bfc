package typesystem

/**
 * A bound is itself a TypeConstructor, so it fits anywhere a constructor is accepted.
 */
interface TypeBound : TypeConstructor {

}
