/*
 * Exposes the update check as LiveData that emits one wrapped result.
 */
package app.repository

import androidx.lifecycle.liveData

fun getCheckUpdate() = liveData {
    emit(Repository.wrap { checkUpdateFetch() })
}
