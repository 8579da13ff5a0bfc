/*
 * Created once on first access; every reference is the same object.
 */
package app.login

/**
 * A shared singleton that does nothing when a () -> Unit is required.
 */
object SensorValidationErrorAction: () -> Unit {

    override fun invoke() {
    }
}
