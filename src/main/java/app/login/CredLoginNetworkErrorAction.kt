/*
 * It holds no fields, so every invoke, from any caller, has the same empty effect.
 */
package app.login

/**
 * A shared singleton that does nothing when a () -> Unit is required.
 */
object CredLoginNetworkErrorAction: () -> Unit {

    override fun invoke()   {
    }
}
