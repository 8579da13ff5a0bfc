/*
 * Each call starts a new Repository.sendResetEmail request; the address is not checked here.
 */
package app.text

import app.repository.Repository

/** Asks the backend to send the password-reset e-mail to the address typed. */
object ResetPasswordMappers {
    val resetPasswordMapper = { email: String -> Repository.sendResetEmail(email) }
}
