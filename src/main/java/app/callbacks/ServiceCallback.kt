/*
 * Adapts one target to several callbacks that share no state. These are a location-permission
 * result, the parsing of a reply bundle into a token or an IOException, and short forwarding
 * actions that call a delegate, open an SQLite transaction or cancel a ScheduledFuture. The last
 * callback is a blocking HTTP POST that sends a gzip JSON body and maps the reply to a status, an
 * optional redirect URL and a wait time. Each override casts target or its argument, so only the
 * interfaces that match the target can be used.
 */
package app.callbacks

import android.database.sqlite.SQLiteDatabase
import android.os.Bundle
import android.util.Log
import androidx.activity.result.ActivityResultCallback
import app.core.CoreUtils
import app.location.LocationPermissionDialogAction
import app.dataCollector.SessionDataCollectorBase as LocationPermissionFragment
import app.ui.navigation.AppUtils as PermissionUtils
import altefen.studies.jalvifen.R
import com.google.android.datatransport.cct.internal.LogResponse
import com.google.firebase.encoders.EncodingException
import java.io.BufferedReader
import java.io.BufferedWriter
import java.io.IOException
import java.io.InputStreamReader
import java.io.OutputStreamWriter
import java.net.ConnectException
import java.net.HttpURLConnection
import java.net.URL
import java.net.UnknownHostException
import java.util.concurrent.ScheduledFuture
import java.util.zip.GZIPInputStream
import java.util.zip.GZIPOutputStream

class ServiceCallback(
    private val target: Any
) : u.o_2.b_2,
    d7.a_2,
    p5.b_2.a_2,
    o5.t_2.c_2,
    d7.d_2,
    ActivityResultCallback<Map<String, Boolean>> {

    override fun onActivityResult(result: Map<String, Boolean>) {
        val fragment = target as LocationPermissionFragment
        // The waiting flag is cleared before either outcome, so it ends up false whether
        // permission was granted or refused.
        fragment.waitingForActivityResult = false
        val permissions = result.keys.toTypedArray()
        // Only the requested names are read from result; its grant flags are ignored.
        if (PermissionUtils.hasPermissions(permissions, fragment.requireContext())) {
            fragment.onPermissionGranted()
        } else {
            CoreUtils.showDismissDialog(fragment.requireActivity(), fragment.getString(R.string.title_permission_location),
                fragment.getString(R.string.message_support_permissions),
                fragment.getString(R.string.btt_ok),
                LocationPermissionDialogAction(fragment))
        }
    }

    override fun g(task: d7.i_2): Any? {
        val bundle = task.m(IOException::class.java) as Bundle?
            ?: throw IOException("SERVICE_NOT_AVAILABLE")
        var token = bundle.getString("registration_id")
        // registration_id wins, then unregistered is returned as it is; error is examined only
        // when both are missing.
        if (token == null) {
            token = bundle.getString("unregistered")
            if (token == null) {
                val error = bundle.getString("error")
                // An error of RST becomes INSTANCE_ID_RESET and any other error text is thrown as
                // the message itself, so error TIMEOUT throws IOException("TIMEOUT"); a bundle
                // with none of the three keys is logged and thrown as SERVICE_NOT_AVAILABLE.
                if ("RST" == error) {
                    throw IOException("INSTANCE_ID_RESET")
                }
                if (error != null) {
                    throw IOException(error)
                }
                Log.w("FirebaseMessaging", "Unexpected response: " + bundle, Throwable())
                throw IOException("SERVICE_NOT_AVAILABLE")
            }
        }
        return token
    }

    override fun d(): Any? {
        (target as n5.k_2).i.d()
        return null
    }

    override fun c(): Any? {
        (target as SQLiteDatabase).beginTransaction()
        return null
    }

    override fun h(task: d7.i_2) {
        (target as ScheduledFuture<*>).cancel(false)
    }

    // Posts the gzip-encoded request and reads the response status and body
    override fun b(input: Any?): Any? {
        val backend = target as f5.b_2
        val request = input as f5.b_2.a_2
        l5.a_2.e("Making request to: %s", request.a)
        val connection = request.a.openConnection() as HttpURLConnection
        connection.connectTimeout = 30000
        connection.readTimeout = backend.g
        connection.doOutput = true
        // With redirects off, 301, 302 and 307 replies reach the code below and are returned along
        // with their Location URL.
        connection.instanceFollowRedirects = false
        connection.requestMethod = "POST"
        connection.setRequestProperty("User-Agent", String.format("datatransport/%s android/", "3.1.8"))
        connection.setRequestProperty("Content-Encoding", "gzip")
        connection.setRequestProperty("Content-Type", "application/json")
        connection.setRequestProperty("Accept-Encoding", "gzip")
        val apiKey: String? = request.c
        if (apiKey != null) {
            connection.setRequestProperty("X-Goog-Api-Key", apiKey)
        }
        try {
            // Closing the GZIP stream writes its trailer before responseCode is read, and the
            // outer use then closes the connection's output stream.
            connection.outputStream.use { outputStream ->
                GZIPOutputStream(outputStream).use { stream ->
                    backend.a.b(request.b, BufferedWriter(OutputStreamWriter(stream)))
                }
            }
        } catch (e: ConnectException) {
            l5.a_2.c("CctTransportBackend", "Couldn't open connection, returning with 500", e)
            return f5.b_2.b_3(500, null, 0L)
        } catch (e: UnknownHostException) {
            l5.a_2.c("CctTransportBackend", "Couldn't open connection, returning with 500", e)
            return f5.b_2.b_3(500, null, 0L)
        } catch (e: EncodingException) {
            l5.a_2.c("CctTransportBackend", "Couldn't encode request, returning with 400", e)
            return f5.b_2.b_3(400, null, 0L)
        } catch (e: IOException) {
            l5.a_2.c("CctTransportBackend", "Couldn't encode request, returning with 400", e)
            return f5.b_2.b_3(400, null, 0L)
        }
        // Reading responseCode sends the request and blocks until the status line arrives.
        val responseCode = connection.responseCode
        l5.a_2.e("Status Code: %d", responseCode)
        l5.a_2.a("CctTransportBackend", "Content-Type: %s", connection.getHeaderField("Content-Type"))
        l5.a_2.a("CctTransportBackend", "Content-Encoding: %s", connection.getHeaderField("Content-Encoding"))
        if (responseCode == 302 || responseCode == 301 || responseCode == 307) {
            return f5.b_2.b_3(responseCode, URL(connection.getHeaderField("Location")), 0L)
        }
        if (responseCode != 200) {
            // Any other non-200 status, such as 404, is returned with no URL and a zero wait.
            return f5.b_2.b_3(responseCode, null, 0L)
        }
        connection.inputStream.use { inputStream ->
            val stream = if ("gzip" == connection.getHeaderField("Content-Encoding")) {
                GZIPInputStream(inputStream)
            } else {
                inputStream
            }
            stream.use {
                // The reply's nextRequestWaitMillis becomes the wait value of the 200 result, and
                // returning from inside use still closes both streams.
                val nextRequestMillis = LogResponse.fromJson(BufferedReader(InputStreamReader(it))).nextRequestWaitMillis
                return f5.b_2.b_3(responseCode, null, nextRequestMillis)
            }
        }
    }
}
