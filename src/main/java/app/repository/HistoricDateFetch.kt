/*
 * Fetches historic records for an interval from the historic service, suspending until they
 * arrive.
 */
package app.repository

import altefen.studies.jalvifen.repository.backend.models.HistoricTimeInterval

suspend fun historicDateFetch(interval: HistoricTimeInterval) = Repository.mongoRepository.historicApi.getHistoric(interval)
