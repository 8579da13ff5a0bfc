/*
 * Java code reaches it as SensorLoginNetworkErrorAction.INSTANCE; Kotlin uses the name itself.
 */
package app.login

/**
 * A shared singleton that does nothing when a () -> Unit is required.
 */
object SensorLoginNetworkErrorAction: () -> Unit {

    override fun invoke()  {
    }
}
