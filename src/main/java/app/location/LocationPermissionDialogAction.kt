/*
 * invoke neither reads nor changes the held fragment, so repeated calls have no effect.
 */
package app.location

import app.dataCollector.SessionDataCollectorBase

/** Dismiss action of the session's "permissions needed" dialog: the dialog closes and the session screen stays. */
class LocationPermissionDialogAction(private val fragment: SessionDataCollectorBase) : () -> Unit {
    override fun invoke() {}
}
