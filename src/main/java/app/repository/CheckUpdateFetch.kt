package app.repository

/**
 * Suspends while the sensor service's update check runs through the shared repository.
 */
suspend fun checkUpdateFetch() = Repository.apiRepository.getSensorApi().getCheckUpdate()
