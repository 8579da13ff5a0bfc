package app.repository

/**
 * Goes through the shared networkHolder, whose interceptor adds the token.
 */
suspend fun checkUpdateFetch() = Repository.networkHolder.getSensorApi().getCheckUpdate()
