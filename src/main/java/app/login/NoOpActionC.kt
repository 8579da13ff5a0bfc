package app.login

/**
 * Callback whose invoke does nothing and returns at once.
 */
object NoOpActionC : () -> Unit {
    override fun invoke() {}
}
