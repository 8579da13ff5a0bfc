/*
 * Uploads the cached packets of one study and moves a chain forward that sends every cached
 * reading. On Dispatchers.IO it loads the packets stored under mediaKey, turns them into a JSON
 * array, and sends the bytes to the media API through Repository.wrap. On success it counts the
 * batch as sent, shows the percent on the main thread, deletes those packets and calls
 * sendReading. On Error or Loading it closes the dialog. An empty batch removes mediaKey from
 * readings, then either restarts sendCacheReadings for the readings left or closes the dialog.
 */
package app.listeners

import android.app.Activity
import android.content.Context
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import altefen.studies.jalvifen.models.AppDatabase
import altefen.studies.jalvifen.repository.backend.models.ResponseSentMedia
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONArray
import app.repository.ApiRepository
import app.repository.Repository
import app.repository.Result
import app.ui.navigation.AppUtils

suspend fun packetSendViewModelTask(
    context: Context,
    mediaKey: String,
    viewModel: HistoryViewModel,
    activity: Activity,
) {
    withContext(Dispatchers.IO) {
        val packetList =
            AppDatabase.getInstance(context).packetCache.getPacketsByStudy(mediaKey)
        if (packetList.isNotEmpty()) {

            val payload = JSONArray()
            for (packet in packetList) {
                val jobject = packet.toJson()
                payload.put(jobject)
            }

            val bytes = AppUtils.toJsonBytes(payload)
            val body = bytes.toRequestBody("application/octet-stream".toMediaTypeOrNull())
            val response =
                Repository.wrap {
                    ApiRepository().mediaApi.upload(mediaKey, body)
                }

            when (response) {
                is Result.Success -> {
                    val sent = response.data as ResponseSentMedia
                    // The count grows by the size of the local batch, not by anything read from
                    // the server reply.
                    viewModel.sentCount += packetList.size
                    // Upload progress in percent, capped at 100
                    val percent =
                        Math.min(
                            100,
                            if (viewModel.sentCount ==
                                0 ||
                                viewModel.cacheCount ==
                                0
                            ) {
                                0
                            } else {
                                // For example, a sentCount of 30 and a cacheCount of 120 give 3000
                                // / 120 = 25. Integer division truncates, and the zero branch
                                // keeps a zero cacheCount from being a divisor.
                                viewModel.sentCount * 100 / viewModel.cacheCount
                            },
                        )

                    // Widgets are touched only on Main, and only while the dialog is flagged as
                    // shown; the safe calls skip progressText or progressBar when either is null.
                    withContext(Dispatchers.Main) {
                        if (viewModel.dialogShown) {
                            viewModel.progressText?.text = "$percent%"
                            viewModel.progressBar?.progress = percent
                        }
                    }

                    val db = AppDatabase.getInstance(context).packetCache
                    // Packets are removed only after a Success; on Error or Loading they stay
                    // cached.
                    db.deletePackets(packetList)
                    // This runs after the deletion, so a later read for this mediaKey no longer
                    // returns the packets just uploaded.
                    viewModel.sendReading(context, mediaKey, activity)
                }

                is Result.Error -> {
                    // Failure leaves the packets cached and stops here, so the dialog is closed
                    // instead of moving on.
                    withContext(Dispatchers.Main) {
                        if (viewModel.dialogShown) {
                            viewModel.sendingDialog?.dismiss()
                        }
                    }
                }

                is Result.Loading -> {
                    withContext(Dispatchers.Main) {
                        if (viewModel.dialogShown) {
                            viewModel.sendingDialog?.dismiss()
                        }
                    }
                }
            }
        } else {
            // This reading is sent: the chain goes on with the ones left.
            viewModel.readings -= mediaKey
            if (viewModel.readings.isNotEmpty()) {
                // The cast requires the passed context to be an Activity. Returning skips the
                // dismissal below, because the chain is still running.
                viewModel.sendCacheReadings(context, context as Activity)
                return@withContext
            }
            withContext(Dispatchers.Main) {
                if (viewModel.dialogShown) {
                    viewModel.sendingDialog?.dismiss()
                }
            }
        }
    }
}
