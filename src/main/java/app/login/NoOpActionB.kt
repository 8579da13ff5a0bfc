package app.login

/**
 * Empty callback; calling it changes nothing and returns Unit.
 */
object NoOpActionB : () -> Unit {
    override fun invoke() {}
}
