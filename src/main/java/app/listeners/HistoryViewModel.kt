/*
 * Reads the packet cache's study ids on the IO dispatcher, drops consecutive duplicates and passes
 * the last one to packetSendViewModelTask, showing a non-cancelable progress dialog while the
 * cache holds entries. startViewModel fills readings before sendCacheReadings uses it, and
 * lastSentReading carries over between calls.
 */
package app.listeners

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.widget.ProgressBar
import android.widget.TextView
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import altefen.studies.jalvifen.R
import altefen.studies.jalvifen.models.AppDatabase

class HistoryViewModel : ViewModel() {

    var readings: List<String> = mutableListOf()
    /**
     * Last reading seen by the dedup loop; it persists across calls, so a new list that starts
     * with it skips that entry.
     */
    private var lastSentReading = ""

    var sentCount = 0
    var cacheCount = 0
    var progressBar: ProgressBar? = null
    var progressText: TextView? = null
    var sendingDialog: AlertDialog? = null
    var dialogShown = false

    fun startViewModel(context: Context, currentActivity: Activity) {

        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                val db = AppDatabase.getInstance(context)!!
                readings = db.packetCache.getStudyIds()
                sendCacheReadings(context, currentActivity)
            }
        }
    }


    fun sendCacheReadings(context: Context, currentActivity: Activity){
        // Skip readings equal to the one before them
        val unsentReadings : MutableList<String> = mutableListOf()
        // Example: readings [a, a, b] with lastSentReading a gives [b] and leaves lastSentReading
        // at b.
        for (reading in readings) {
            if (reading != lastSentReading) {
                unsentReadings.add(reading)
                lastSentReading = reading
            }
        }
        readings = unsentReadings
        // Captured before the coroutine so the value sent is the one this call computed; if no
        // reading was added, it keeps the previous call's value.
        val readingToSend = lastSentReading

        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                val db = AppDatabase.getInstance(context)
                cacheCount = db!!.packetCache.count()
                if(cacheCount > 0) {
                    // Dialog work must run on the main thread; as its own coroutine it does not
                    // hold back sendReading below.
                    viewModelScope.launch {
                        withContext(Dispatchers.Main) {
                            showSendingDialog(currentActivity)
                        }
                    }
                }
            }

            sendReading(context, readingToSend, currentActivity)
        }
    }

    /**
     * Returns at once; the send runs in a coroutine tied to viewModelScope, so it is cancelled
     * when the view model is cleared.
     */
    fun sendReading(context: Context, reading: String, activity: Activity) {
        viewModelScope.launch {
            packetSendViewModelTask(context, reading, this@HistoryViewModel, activity)
        }
    }

    private fun showSendingDialog(activity: Activity) {
        if (!dialogShown) {
            val dialog = AlertDialog.Builder(activity).create()
            val inflater = activity.layoutInflater
            val dialogView = inflater.inflate(R.layout.dialog_sending_data_cache, null)
            val textPerData = dialogView.findViewById<TextView>(R.id.textViewPerData)
            val title = dialogView.findViewById<TextView>(R.id.textViewTitle)
            progressBar = dialogView.findViewById(R.id.progressBarSentData)
            textPerData?.text = "0%"
            progressText = textPerData

            dialog.setCancelable(false)
            dialog.setView(dialogView)
            dialog.show()
            dialogShown = true
            sendingDialog = dialog
        }
    }

}
