/*
 * Turns a named measurement with an optional timestamp and integer values into a JSONObject.
 */
package app.inputcache

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class MeasureData(
    var measureName: String,
    var timestamp: Long?,
    var values: Array<Int>?

) {
    fun toJson(): JSONObject {
        val jsonObject = JSONObject()
        try {
            jsonObject.put("name", measureName)
            values?.apply {
                // With exactly one value, that value is also written under value. So [5] gives
                // value 5 and values [5], while [1,2] or an empty array gives only values.
                val value = singleOrNull()
                value?.let { jsonObject.put("value", value) }
                jsonObject.put("values", JSONArray(this))
            }
            // A null timestamp leaves timeStamp out, since org.json removes a key that is put with
            // null.
            jsonObject.put("timeStamp", timestamp)
            // Keys are collected first and removed after the loop, so the object is not changed
            // while its keys are iterated.
            val toRemove = mutableListOf<String>()
            for (k in jsonObject.keys()) {
                if (k.isNullOrEmpty())
                    toRemove.add(k)
            }
            if (measureName == "acc")
                toRemove.add("additional")
            for (k in toRemove) {
                jsonObject.remove(k)
            }


        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return jsonObject
    }
}
