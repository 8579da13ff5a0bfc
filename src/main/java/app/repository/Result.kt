/*
 * T is covariant, and Error and Loading are Result<Nothing>, so both fit any Result<T>. A when
 * over the three cases needs no else branch.
 */
package app.repository

/**
 * What Repository.wrap gives back for a backend call: the value, the HTTP error with its code, or
 * Loading, which stands for a network failure. Callers read a success as value or as data.
 */
sealed class Result<out T> {
    class Success<out T>(@JvmField val value: T) : Result<T>() {
        /**
         * The same reference as value.
         */
        @JvmField val data: T = value
    }

    class Error(@JvmField val code: Int, @JvmField val message: String?) : Result<Nothing>()

    object Loading : Result<Nothing>()
}
