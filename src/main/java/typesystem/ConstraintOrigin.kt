/*
 * Lists three labels for where a type constraint came from.
 */
package typesystem

enum class ConstraintOrigin {
    FOR_SUBTYPING,
    FOR_INCORPORATION,
    FROM_EXPRESSION
}
