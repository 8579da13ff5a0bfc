/*
 * Exposes the historic query for an interval as LiveData emitting one wrapped result.
 */
package app.repository

import androidx.lifecycle.liveData
import altefen.studies.jalvifen.repository.backend.models.HistoricTimeInterval

fun getHistoricDate(interval: HistoricTimeInterval) = liveData {
    emit(Repository.wrap { historicDateFetch(interval) })
}
