/*
 * Stamps the current formatted time as the session's start date, on the IO dispatcher;
 * sendSessionStateStop later measures elapsed time from that stored date.
 */
package app.dataCollector

import java.util.Date
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import altefen.studies.jalvifen.models.AppDatabase
import app.util.DateUtils

suspend fun SessionDataCollectorBase.sendSessionStateStart() {
    withContext(Dispatchers.IO) {
        val start_time = DateUtils.formatDate(Date())
        val sessionState = cg.SessionEntry(
            id = session?.id!!, jsonData = "", date = start_time, count = 0
        )
        val sessionDao: cg.SessionDao = AppDatabase.getInstance(requireContext())!!.sessionDao
        // An existing row only gets the new date; otherwise a new entry starts with empty JSON and
        // a zero count.
        if (sessionDao.exists(sessionState.id)) {
            AppDatabase.getInstance(requireContext())?.sessionDao?.updateDate(session?.id!!, start_time)
        } else {
            AppDatabase.getInstance(requireContext())!!.sessionDao.insert(sessionState)
        }
    }
}
