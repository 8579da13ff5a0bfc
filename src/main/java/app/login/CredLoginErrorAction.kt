/*
 * Java code reaches this single object through its static INSTANCE field.
 */
package app.login

/**
 * A shared singleton that does nothing when a () -> Unit is required.
 */
object CredLoginErrorAction: () -> Unit {

    override fun invoke()   {
    }
}
