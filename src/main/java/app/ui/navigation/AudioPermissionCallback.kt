/*
 * A refusal does nothing. On consent, the grant result arrives through the callback registered
 * with the activity's audioPermissionLauncher.
 */
package app.ui.navigation

import altefen.studies.jalvifen.MainActivity
import android.Manifest

/** Answer of the audio-permission dialog: on yes, asks the system for the microphone. */
class AudioPermissionCallback(private val activity: MainActivity) : (Boolean) -> Unit {
    override fun invoke(accepted: Boolean) {
        if (accepted) {
            activity.audioPermissionLauncher.launch(Manifest.permission.RECORD_AUDIO)
        }
    }
}
