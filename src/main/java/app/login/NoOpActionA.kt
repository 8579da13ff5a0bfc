/*
 * A stateless singleton callback whose invoke call does nothing at all.
 */
package app.login

object NoOpActionA : () -> Unit {
    override fun invoke() {}
}
