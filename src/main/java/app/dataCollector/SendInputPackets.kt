/*
 * Uploads a session's cached input packets to the backend in repeated batches. Each batch holds
 * whatever the cache returns for the session, sent as JSON array bytes in an octet-stream body.
 * After a "done" reply the batch size is added to sentPacketCount, the progress views are updated
 * and the batch is deleted before the next batch is started. The loop ends when the cache is empty
 * or an upload fails or is rejected. The dialog and views are only touched on the main dispatcher.
 */
package app.dataCollector

import android.content.Context
import android.util.Log
import androidx.lifecycle.lifecycleScope
import app.logging.ApiLogger
import app.repository.ApiRepository
import app.repository.Repository
import app.repository.Result
import app.ui.navigation.AppUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import altefen.studies.jalvifen.models.AppDatabase
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONArray

/**
 * Loads cached input packets for [sessionId] from the database of [appContext], POSTs them to the backend,
 * deletes the uploaded packets and starts again until no packets are left.
 *
 * The work runs on [Dispatchers.IO]; dialog and view updates are switched to [Dispatchers.Main].
 */
fun SessionDataCollectorBase.send100InputPackets(appContext: Context, sessionId: String) {
    // Every batch, including each one started again at the end of the previous batch, runs in its
    // own new coroutine in lifecycleScope, not in a deeper call stack.
    lifecycleScope.launch { withContext(Dispatchers.IO) { sendInputPacketsInternal(appContext, sessionId) } }
}

/**
 * Processes one batch: read packets, upload, drop uploaded packets, then start the next batch.
 * The progress dialog is closed when nothing is left to send or the upload fails.
 */
private suspend fun SessionDataCollectorBase.sendInputPacketsInternal(appContext: Context, sessionId: String) {
    val packetCache = AppDatabase.getInstance(appContext).packetCache

    val recentInputPackets = packetCache.getPacketsByStudy(sessionId)
    // An empty cache is the normal end of the loop, once every earlier batch has been uploaded and
    // deleted.
    if (recentInputPackets.isEmpty()) {
        withContext(Dispatchers.Main) {
            if (progressDialog?.isShowing == true)
                progressDialog?.dismiss()
        }
        return
    }
    val _recentInputPackets = JSONArray()
    for (recentInputPacket in recentInputPackets) _recentInputPackets.put(recentInputPacket.toJson())
    val len = _recentInputPackets.length()
    Log.d("DataCollectorBase", "Get $len")
    val s = AppUtils.toJsonBytes(_recentInputPackets)
    val requestBody = s.toRequestBody("application/octet-stream".toMediaType())

    when (val result = Repository.wrap { ApiRepository().mediaApi.upload(sessionId, requestBody) }) {
        is Result.Success -> {
            val it = result.value

            it.let {
                // Any reply other than "done" stops the loop without deleting, so this batch stays
                // cached.
                if (it.result != "done") {
                    withContext(Dispatchers.Main) {
                        if (progressDialog?.isShowing == true)
                            progressDialog?.dismiss()
                    }
                    return
                }
                sentPacketCount += recentInputPackets.size
                // Integer percent of cachedReadingCount, with a guard against dividing by zero:
                // 250 sent of 1000 cached gives 25. It is capped at 100 because sentPacketCount
                // can grow past cachedReadingCount.
                var progress = if (sentPacketCount == 0 || cachedReadingCount == 0) 0 else (sentPacketCount * 100) / cachedReadingCount
                if (progress > 100) progress = 100
                withContext(Dispatchers.Main) {
                    if (progressDialog?.isShowing == true) {
                        progressText.text = "$progress%"
                        progressBar.progress = progress
                    }
                }
                // Deleting only after a successful upload keeps failed batches cached. Deleting
                // before the next batch starts stops the same packets being read and sent again.
                packetCache.deletePackets(recentInputPackets)
                send100InputPackets(appContext, sessionId)
            }
        }
        is Result.Error -> {
            withContext(Dispatchers.Main) {
                if (progressDialog?.isShowing == true) {
                    progressDialog?.dismiss()
                }
            }

            // The code and message from the failed call are logged. No retry is made, so the
            // packets stay cached.
            ApiLogger(1008, "mediaApi", "testersMediaSessionIdTesterBackupPost", "${result.code} ${result.message}", session?.id ?: "", requireContext()).log()
        }
        is Result.Loading -> {
            withContext(Dispatchers.Main) {
                if (progressDialog?.isShowing == true) progressDialog?.dismiss()
            }
            // A Loading result is handled like a network error: the dialog is closed and the
            // failure is logged.
            ApiLogger(1008, "mediaApi", "testersMediaSessionIdTesterBackupPost", "onNetworkError", session?.id ?: "", requireContext()).log()
        }
        else -> {}
    }
}
