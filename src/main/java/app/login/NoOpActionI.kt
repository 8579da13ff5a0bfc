/*
 * A stateless singleton callback whose invoke call does nothing at all.
 */
package app.login

object NoOpActionI : () -> Unit {
    override fun invoke() {}
}
