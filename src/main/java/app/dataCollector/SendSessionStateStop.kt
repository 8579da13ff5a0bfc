/*
 * Measures how long the session has run since its stored start date and reports it through stats.
 */
package app.dataCollector

import kotlin.jvm.internal.Ref
import altefen.studies.jalvifen.models.AppDatabase
import app.util.DateUtils

suspend fun SessionDataCollectorBase.sendSessionStateStop(stats: Ref.LongRef) {
    val sessionDao: cg.SessionDao = AppDatabase.getInstance(context ?: return)?.sessionDao ?: return

    val s = sessionDao.findById(session?.id!!)
    if (s != null) {
        val diff = System.currentTimeMillis() - DateUtils.parseDate(s.date).time
        stats.element = diff
        // For example, diff 60000 ms with totalTimeStart 10 gives 50000; a negative totalTimeStart
        // is capped at diff below.
        validTime = diff - totalTimeStart * 1000
        if (validTime > diff) validTime = diff
    }
}
