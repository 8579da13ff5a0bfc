package typesystem

interface TypePairRelation {

    /**
     * Argument order matters: this checks whether first is a subtype of second.
     */
    fun isSubtypeOf(first: KotlinType, second: KotlinType): Boolean
}
