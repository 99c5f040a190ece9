/*
 * Contract for supplying request header fields as a JSON object, possibly null.
 */
package unnamed

import org.json.JSONObject

interface HeaderProvider {

    fun getRequestHeader(): JSONObject?
}
