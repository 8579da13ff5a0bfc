/*
 * Holds one cached input packet: an id, its study and a raw JSON string. The string is turned into
 * a JSONObject on demand, with the id added.
 */
package app.inputcache

import android.util.Log
import app.errorlog.ErrorEvent
import org.json.JSONException
import org.json.JSONObject

class InputPacket(
    id: String,
    studyID: String,
    jData: String
) {
    @JvmField var uuid: String
    @JvmField var studyId: String
    @JvmField var jsonData: String

    init {
        uuid = id
        studyId = studyID
        jsonData = jData
    }

    /**
     * Reparses jsonData on every call, so edits to the returned object never reach the stored
     * string. A uuid key already in the data is overwritten.
     */
    fun toJson(): JSONObject {
        try {
            val jsonObject = JSONObject(jsonData)
            jsonObject.put("uuid", uuid)
            Log.d("InputPacketCache", jsonObject.toString())
            return jsonObject
        } catch (s: JSONException) {
            Log.e("InputPacketCache", "bad json format")
            ErrorEvent(
                1003,
                "InputPacketCache",
                "toJSON",
                "${s.message ?: ""}",
                studyId
            ).log()
            // Malformed data is reported as error event 1003, tagged with the study id, and an
            // empty object is returned instead of throwing.
            return JSONObject()
        }
    }
}
