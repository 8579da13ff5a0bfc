package app.callbacks

import android.widget.TextView
import altefen.studies.jalvifen.R
import altefen.studies.jalvifen.ui.menu.sensor.firmwareUpdate.UpdateFirmwareActivity

/** Shows a DFU progress event on the firmware update screen; the DFU runnables call it. */
fun UpdateFirmwareActivity.showDfuStatus(text: String) {
    findViewById<TextView>(R.id.textViewStatus)?.text = text
}
