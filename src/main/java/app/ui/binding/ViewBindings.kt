/*
 * Comparing done with true makes a null done count as unfinished.
 */
package app.ui.binding

import altefen.studies.jalvifen.repository.backend.models.Session

object ViewBindings {
    /** A study session counts as finished once the backend marks it done. */
    fun isSessionFinished(session: Session): Boolean = session.done == true
}
