/*
 * The block runs when the LiveData is first observed and emits one wrapped sensor-API result.
 */
package app.repository

import androidx.lifecycle.liveData

/**
 * Emits a single value, the wrapped link of the firmware zip the update screen downloads.
 */
fun getUpdateLink() = liveData {
    emit(Repository.wrap { Repository.apiRepository.getSensorApi().getUpdateLink() })
}
