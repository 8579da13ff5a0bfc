/*
 * Function object that, when called, sets the session fragment's currentState to 2.
 */
package session

class SetRunStateAction internal constructor(private val sessionFragment: SessionDataCollectorFragment) :
    () -> Unit {
    override fun invoke() {
        sessionFragment.currentState = 2
    }
}
