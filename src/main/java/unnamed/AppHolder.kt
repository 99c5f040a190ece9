package unnamed

import android.app.Application
import org.json.JSONObject

/**
 * What the network layer takes from the app: the application and the common request header.
 * The app's start-up fills both before the first request.
 */
object AppHolder {
    @JvmStatic
    var application: Application? = null

    @JvmStatic
    var paramsProvider: HeaderProvider? = null
}

/**
 * The header as RequestNetData reads it.
 */
val HeaderProvider.requestHeader: JSONObject?
    get() = getRequestHeader()
