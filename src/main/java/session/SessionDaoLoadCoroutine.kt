package session

import altefen.studies.jalvifen.models.AppDatabase

class SessionDaoLoadCoroutine internal constructor(private val sessionFragment: SessionDataCollectorFragment) {
    suspend operator fun invoke() {
        // Does nothing while the fragment has no context, or if getInstance or sessionDao return
        // null.
        sessionFragment.context?.let {
            AppDatabase.getInstance(context = it)?.sessionDao?.findById(
                sessionId = sessionFragment.sessionId
            )
        }
    }
}
