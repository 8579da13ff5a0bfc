/*
 * Implements the suspend function type itself, so an instance can be passed straight to
 * runBlocking; the scope argument is ignored.
 */
package app.repository

import app.repository.api.UserApi
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/**
 * The reset-password e-mail request as a coroutine block for runBlocking: asks the backend to send
 * the reset e-mail to [email] and gives back the wrapped result. A null [api] means the
 * repository's own; [completion] is the caller's continuation, unused since runBlocking starts the
 * block itself.
 */
class SendEmailResetPassContinuation(
    private val email: String,
    private val api: UserApi?,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Result<Unit> {

    /**
     * api is resolved on each invoke, not at construction. Repository.wrap turns the call's
     * outcome into a Result instead of letting it throw.
     */
    override suspend fun invoke(scope: CoroutineScope): Result<Unit> =
        Repository.wrap { (api ?: Repository.apiRepository.userApi).sendEmailResetPass(email) }
}
