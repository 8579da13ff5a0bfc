/*
 * Retries by navigating the pager back to its current state, passing no extras.
 */
package session

internal class RetryDialogAction(private val pager: SessionPagerFragment) : () -> Unit {
    override fun invoke() = pager.navigateToPage(pager.currentState, null, null)
}
