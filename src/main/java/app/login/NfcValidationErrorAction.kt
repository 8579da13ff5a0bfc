/*
 * A single shared instance, which Java reaches as NfcValidationErrorAction.INSTANCE.
 */
package app.login

/**
 * Callback whose invoke does nothing and returns at once.
 */
object NfcValidationErrorAction : () -> Unit {
    override fun invoke() {}
}
