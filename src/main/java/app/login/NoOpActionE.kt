/*
 * A stateless singleton callback whose invoke call does nothing at all.
 */
package app.login

object NoOpActionE : () -> Unit {
    override fun invoke() {}
}
