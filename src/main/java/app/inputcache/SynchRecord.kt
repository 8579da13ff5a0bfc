/*
 * Serializes a sync attempt into JSON. Start and stop times, custom files and a trimmed copy of
 * every custom stream entry are written first. Formatted dates, server time, cost and validity
 * follow only with isDetailed. A mapping error is printed, and the partly built object is
 * returned.
 */
package app.inputcache

import android.util.Log
import app.util.formatDate
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import java.util.Date

class SynchRecord {
    var status: JSONObject? = null
    var startTime: Date? = null
    var startTimeUnix: Long = 0
    var stopTimeUnix: Long = 0
    var serverTime: String? = null
    var resultDate: Date? = null
    var customStreams = JSONArray()
    var customFiles = JSONArray()
    var costTime: Double = 0.0
    var valid: Boolean = false

    fun toJson(isDetailed: Boolean): JSONObject? {
        // jsonObject is assigned before any JSON call can throw, so even after a caught exception
        // a non-null, partly filled object comes back.
        var jsonObject: JSONObject? = null

        try {
            jsonObject = JSONObject()
            // A null status drops the status key instead of writing a JSON null.
            jsonObject.put("status", status)
            jsonObject.put("startTimeUnix", startTimeUnix)
            jsonObject.put("stopTimeUnix", stopTimeUnix)
            jsonObject.put("customFiles", customFiles)

            val jCustomStreams = JSONArray()

            var arrlen = customStreams.length()
            // Each stream entry is rebuilt with only acrid, title, score, timestamp_ms and
            // result_type. Any key the entry lacks stays absent, because its null value is not
            // stored.
            for (i in 0 until arrlen) {
                var acrid: String? = null
                var title: String? = null
                var score: Int? = null
                var timestamp_ms: Double? = null
                var result_type: String? = null
                // An element that is not an object, or a score that cannot be read as an int,
                // throws here. That ends the loop in the outer catch and skips all later keys,
                // including the detailed fields.
                var jobj = customStreams.getJSONObject(i)
                if (jobj.has("acrid"))
                    acrid = jobj.getString("acrid")
                if (jobj.has("title"))
                    title = jobj.getString("title")
                if (jobj.has("result_type"))
                    result_type = jobj.getString("result_type")
                if (jobj.has("score"))
                    score = jobj.getInt("score")
                if (jobj.has("timestamp_ms"))
                    timestamp_ms = jobj.getDouble("timestamp_ms")
                val jNewObj = JSONObject()
                try {
                    jNewObj.put("acrid", acrid)
                    jNewObj.put("title", title)
                    jNewObj.put("score", score)
                    jNewObj.put("timestamp_ms", timestamp_ms)
                    jNewObj.put("result_type", result_type)
                } catch (e: JSONException) {

                    Log.d("CustomStream", e.toString())
                }

                jCustomStreams.put(jNewObj);
            }

            jsonObject.put("customStreams", jCustomStreams)
            if (isDetailed) {
                // startTime and resultDate are formatted only when set, and their keys are omitted
                // otherwise.
                jsonObject.put("startTime", startTime?.let { startTime!!.formatDate() })
                jsonObject.put("serverTime", serverTime)
                jsonObject.put("resultDate", resultDate?.let { resultDate!!.formatDate() })
                // costTime must be finite, since org.json rejects NaN and infinities. Such a value
                // lands in the outer catch and leaves valid unwritten.
                jsonObject.put("costTime", costTime)
                jsonObject.put("valid", valid)
            }

        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return jsonObject
    }
}
