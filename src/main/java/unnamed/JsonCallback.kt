package unnamed

import org.json.JSONObject

/**
 * Receives a JSON result: a server answer wrapped by RequestNetData, or a bridge method's result.
 */
fun interface JsonCallback {
    fun callback(jsonObject: JSONObject)
}
