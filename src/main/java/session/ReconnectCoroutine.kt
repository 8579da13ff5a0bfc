/*
 * Suspending callable that reopens the page for the fragment's current state, passing null twice.
 */
package session

class ReconnectCoroutine internal constructor(private val sessionFragment: SessionDataCollectorFragment) {
    suspend operator fun invoke() {
        sessionFragment.navigateToPage(sessionFragment.currentState, null, null)
    }
}
