/*
 * Combines a session id, a tester id, an optional measure and an optional sync record into one
 * JSON object. Nested parts are built by their own toJson methods.
 */
package app.inputcache

import org.json.JSONException
import org.json.JSONObject

class SessionRecord {
    var measure: MeasureData? = null
    var sessionId: kotlin.Int
    var testerId: kotlin.Int
    var timestamp: Long? = null
    var synch: SynchRecord? = null

    constructor(
        id: String?,
        sessionId: kotlin.Int,
        testerId: kotlin.Int,
        measure: MeasureData?,
        synch: SynchRecord?,
        timestamp: Long
    ) {
        this.sessionId = sessionId
        this.testerId = testerId
        this.measure = measure
        this.synch = synch
        this.timestamp = timestamp   //timestamp -  unix
    }

    /**
     * A JSONException is printed and the object built so far is still returned, so later keys may
     * be missing.
     */
    fun toJson(isDetailed: Boolean): JSONObject {
        val jsonObject = JSONObject()
        try {
            jsonObject.put("sessionID", sessionId)
            jsonObject.put("testerID", testerId)
            // Inside apply, toJson resolves to MeasureData.toJson, and the measure key is left out
            // when measure is null.
            measure?.apply {
                jsonObject.put("measure", toJson())
            }
            jsonObject.put("timestampunix", timestamp)
            // isDetailed is passed through to SynchRecord. If that call returns null, the synch
            // key is omitted, because a null put removes it.
            synch?.apply {
                jsonObject.put("synch", toJson(isDetailed))
            }


        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return jsonObject
    }
}
