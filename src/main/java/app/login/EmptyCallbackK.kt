package app.login

/**
 * A shared singleton that does nothing when a () -> Unit is required.
 */
object EmptyCallbackK : () -> Unit {

    override fun invoke() {
    }
}
