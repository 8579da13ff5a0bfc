/*
 * Java callers use INSTANCE and call invoke(), which returns Unit.INSTANCE.
 */
package app.login

/**
 * A shared singleton that does nothing when a () -> Unit is required.
 */
object CredValidationNetworkErrorAction : () -> Unit {

    override fun invoke() {
    }
}
