// Stand-in for DSBridge's X5 DWebView: page script calls native methods by name through one JS object.
package wendu.dsbridgex5

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.webkit.JavascriptInterface
import com.tencent.smtt.sdk.WebView
import org.json.JSONObject
import unnamed.JsResultHandler

/**
 * The page calls `_dsbridge.call(name, argsJson)`. A call whose args hold `_dscbstub` is async: it
 * goes to `name(JSONObject, JsResultHandler)` and its results come back as `<stub>(<quoted string>)`;
 * otherwise `name(JSONObject)` runs and its result is returned as a string ("" for none). Only
 * methods marked @JavascriptInterface are reachable.
 */
open class DWebView(context: Context?) : WebView(context) {

    private var javascriptInterface: Any? = null
    private val mainHandler = Handler(Looper.getMainLooper())

    init {
        settings?.javaScriptEnabled = true
        addJavascriptInterface(Bridge(), BRIDGE_NAME)
    }

    fun setJavascriptInterface(target: Any?) {
        javascriptInterface = target
    }

    /** Runs script in the page, on the main thread. */
    fun buxingzhe(script: String) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            evaluateJavascript(script, null)
        } else {
            mainHandler.post { evaluateJavascript(script, null) }
        }
    }

    inner class Bridge {
        @JavascriptInterface
        fun call(methodName: String, argsJson: String?): String {
            val target = javascriptInterface ?: return ""
            val args = if (argsJson.isNullOrEmpty()) JSONObject() else JSONObject(argsJson)
            val callbackName = args.optString(CALLBACK_KEY)
            args.remove(CALLBACK_KEY)
            val method = try {
                if (callbackName.isNotEmpty()) {
                    target.javaClass.getMethod(methodName, JSONObject::class.java, JsResultHandler::class.java)
                } else {
                    target.javaClass.getMethod(methodName, JSONObject::class.java)
                }
            } catch (e: NoSuchMethodException) {
                return refuse("no method $methodName")
            }
            if (!method.isAnnotationPresent(JavascriptInterface::class.java)) {
                return refuse("$methodName is not a @JavascriptInterface method")
            }
            if (callbackName.isEmpty()) {
                return method.invoke(target, args)?.toString() ?: ""
            }
            method.invoke(target, args, object : JsResultHandler {
                override fun complete(retValue: String?) = send(retValue, true)
                override fun complete() = send("", true)
                override fun setProgressData(value: String?) = send(value, false)

                private fun send(value: String?, done: Boolean) {
                    val quoted = JSONObject.quote(value ?: "")
                    buxingzhe(if (done) "$callbackName($quoted);delete window.$callbackName;" else "$callbackName($quoted);")
                }
            })
            return ""
        }

        private fun refuse(message: String): String {
            buxingzhe("console.error(${JSONObject.quote("DSBridge: $message")})")
            return ""
        }
    }

    companion object {
        const val BRIDGE_NAME = "_dsbridge"
        const val CALLBACK_KEY = "_dscbstub"
    }
}
