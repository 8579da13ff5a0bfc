/*
 * Tests Repository against a local StudyBackend started once in the companion object. Its URLs go
 * into the backend.url and stream.url system properties before Repository builds its clients. Each
 * test calls a Repository method that returns LiveData and waits on it with await. The tests cover
 * a login whose token the backend issued, and an HTTP 401 carried as Result.Error with code and
 * body. They also cover a dropped connection surfaced as Result.Loading, and the stored token
 * being the one sent with profile requests.
 */
package app.repository

import altefen.studies.jalvifen.repository.backend.models.BodyValidate
import altefen.studies.jalvifen.repository.backend.models.LoginRequest
import altefen.studies.jalvifen.repository.backend.models.TesterResponse
import androidx.lifecycle.LiveData
import app.ml.store.setApiToken
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import standin.StudyBackend

@RunWith(RobolectricTestRunner::class)
class RepositoryTest {

    @Test
    fun loginGivesTheTokenTheBackendIssued() {
        val result = Repository.loginCredentials(LoginRequest("tester@example.org", "tester")).await()
        val jwt = (result as Result.Success).value.jwt
        assertTrue(jwt in backend.tokens)
    }

    @Test
    fun httpErrorReachesCallersWithCodeAndMessage() {
        val result = Repository.loginCredentials(LoginRequest("tester@example.org", "wrong")).await() as Result.Error
        assertEquals(401, result.code)
        assertEquals("{\"error\" : \"{\"error\":\"wrong username or password\"}\"}", result.message)
    }

    @Test
    fun networkFailureReachesCallersAsLoading() {
        // Keeps the port, the text after the last colon with the trailing slash trimmed, so the
        // backend restarted in finally listens where Repository's already built clients still
        // point; a url ending in :8080/ gives 8080.
        val port = backend.url.substringAfterLast(':').trimEnd('/').toInt()
        backend.stop()
        try {
            assertEquals(Result.Loading, Repository.loginCredentials(LoginRequest("tester@example.org", "tester")).await())
        } finally {
            backend = StudyBackend(port).start()
        }
    }

    @Test
    fun theStoredTokenIsSentAsBearer() {
        val jwt = (Repository.loginCredentials(LoginRequest("tester@example.org", "tester")).await() as Result.Success).value.jwt!!
        // The store the client reads: Repository keeps the context of the application it was built in.
        val context = Repository.apiRepository.context
        // The profile request carries the issued jwt in its body both times, so the 401 here and
        // the success below depend only on the token stored for the client.
        setApiToken(context, "not-issued")
        assertEquals(401, (Repository.getUserProfile(BodyValidate(jwt)).await() as Result.Error).code)
        setApiToken(context, jwt)
        val profile = Repository.getUserProfile(BodyValidate(jwt)).await() as Result.Success<TesterResponse>
        assertEquals("1001", profile.value.tester!!.id)
    }

    private fun <T> LiveData<T>.await(): T {
        var value: T? = null
        observeForever { value = it }
        val end = System.currentTimeMillis() + 10_000
        // Stops at the first non-null value, or after ten seconds, when value!! throws
        // NullPointerException; each round idles the main looper so posted LiveData updates
        // arrive.
        while (value == null && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper()
            Thread.sleep(5)
        }
        return value!!
    }

    companion object {
        /** One stand-in per run: Repository builds its clients once, from the backend.url it finds then. */
        var backend = StudyBackend().start().also {
            System.setProperty("backend.url", it.url)
            System.setProperty("stream.url", it.streamUrl)
        }
    }
}
