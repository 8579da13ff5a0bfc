/*
 * As a Kotlin object, it is created on first access and never again.
 */
package app.login

/**
 * A shared singleton that does nothing when a () -> Unit is required.
 */
object CredValidationErrorAction: () -> Unit {

    override fun invoke()   {
    }
}
