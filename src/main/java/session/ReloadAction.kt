/*
 * Reloads by navigating the pager to its current state again, passing no extras.
 */
package session

internal class ReloadAction(private val pager: SessionPagerFragment) : () -> Unit {
    override fun invoke() = pager.navigateToPage(pager.currentState, null, null)
}
