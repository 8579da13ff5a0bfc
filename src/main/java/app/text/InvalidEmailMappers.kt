/*
 * Emits one Result.Error, made locally with code 400 and the address in its message; no request is
 * sent.
 */
package app.text

import androidx.lifecycle.liveData
import app.repository.Result

/** An address that fails the pattern is refused without a request; the result observer shows the error. */
object InvalidEmailMappers {
    val invalidEmailMapper = { email: String -> liveData<Result<Unit>> { emit(Result.Error(400, "invalid e-mail: $email")) } }
}
