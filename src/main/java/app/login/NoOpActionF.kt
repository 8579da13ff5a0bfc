/*
 * A stateless singleton callback whose invoke call does nothing at all.
 */
package app.login

object NoOpActionF : () -> Unit {
    override fun invoke() {}
}
