/*
 * One instance serves every caller, since this Kotlin object keeps no state.
 */
package app.login

/**
 * Empty callback; calling it changes nothing and returns Unit.
 */
object NfcValidationNetworkErrorAction : () -> Unit {
    override fun invoke() {}
}
