/*
 * One POST: the interval goes out as the JSON body, and the reply is read as a list with one
 * HistoricTester per element.
 */
package app.repository.api

import altefen.studies.jalvifen.repository.backend.models.HistoricTester
import altefen.studies.jalvifen.repository.backend.models.HistoricTimeInterval
import retrofit2.http.Body
import retrofit2.http.POST

/** The mongo host's totals of a tester's uploaded readings, per session, in a time interval. */
interface HistoricApi {
    @POST("historic")
    suspend fun getHistoric(@Body interval: HistoricTimeInterval): List<HistoricTester>
}
