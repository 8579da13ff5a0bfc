/*
 * Any new value, whatever it contains, first reports true to onCloseCallback and then dismisses
 * the sheet; with no callback set, the sheet still closes.
 */
package session

import altefen.studies.jalvifen.repository.backend.models.SampleVariablePost
import androidx.lifecycle.Observer

/**
 * Closes the sheet once the answers are posted, reporting success. The backend has no
 * sample-variable endpoint, so the post itself goes nowhere.
 */
class ConfirmObserver(private val fragment: ConfirmInformationDialogFragment) : Observer<SampleVariablePost> {
    override fun onChanged(value: SampleVariablePost) {
        fragment.onCloseCallback?.invoke(true)
        fragment.dismiss()
    }
}
