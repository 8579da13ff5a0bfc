package session

import altefen.studies.jalvifen.models.AppDatabase

class SessionDaoLoadCoroutine internal constructor(private val sessionFragment: SessionDataCollectorFragment) {
    suspend operator fun invoke() {
        // Does nothing while the fragment has no context, or if getInstance or secondaryDao return
        // null.
        sessionFragment.context?.let {
            AppDatabase.getInstance(context = it)?.secondaryDao?.findById(
                sessionId = sessionFragment.sessionId
            )
        }
    }
}
