/*
 * Sends HTTP GET and POST requests through one shared OkHttp client and reports each outcome
 * through a callback. initialize must run first: it builds the client with a logging interceptor
 * and 30-second timeouts, and every request method reads that client. Each request is built in a
 * coroutine on the IO dispatcher, then queued with OkHttp's asynchronous enqueue, so callers
 * return at once. All four request methods map results the same way: transport errors become code
 * -1, non-2xx responses go to onFailure with their status, and 2xx responses go to onSuccess.
 */
package com.obraren.game.utils.net

import android.util.Log
import com.ihsanbal.logging.Level
import com.ihsanbal.logging.LoggingInterceptor
import java.io.IOException
import java.net.URLEncoder
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import okhttp3.Call
import okhttp3.Callback
import okhttp3.FormBody
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import org.json.JSONObject

/**
 * Http client unified.
 */
object GameNetSdk {

    /**
     * Set only after the client is built, so a second initialize call returns early and keeps the
     * first configuration, even if its ParamsBuilder differs.
     */
    private var isInit = false

    /**
     * 日志是否可用
     */
    var isLogEnabled: Boolean = false

    /**
     * launch returns immediately, so each request method gives no handle to wait on or cancel the
     * request.
     */
    private val scope = CoroutineScope(Dispatchers.IO)

    /**
     * lateinit: any get or post before initialize throws UninitializedPropertyAccessException
     * inside the launched coroutine instead of sending a request.
     */
    @Volatile
    private lateinit var mOkHttpClient: OkHttpClient

    /**
     * 初始化
     */
    fun initialize(paramsBuilder: ParamsBuilder) {
        if (this.isInit) {
            return
        }
        // The flag's value is copied into the interceptor when the client is built, so setting
        // isLogEnabled later does not turn HTTP logging on or off.
        this.isLogEnabled = paramsBuilder.logEnabled
        val builder = OkHttpClient.Builder()
            .addInterceptor(
                LoggingInterceptor.Builder()
                    .tag("HttpLog")
                    .loggable(this.isLogEnabled)
                    .setLevel(Level.BASIC)
                    .log(Log.INFO)
                    .build()
            )
        this.mOkHttpClient = builder.connectTimeout(30, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(30, TimeUnit.SECONDS)
            .build()
        this.isInit = true
    }

    /**
     * Sends the JSON object's text as the request body with a UTF-8 JSON content type.
     */
    fun post(url: String, obj: JSONObject, callback: ResponseCallback) {
        scope.launch {
            val mediaType = "application/json;charset=utf-8".toMediaTypeOrNull()
            val body = obj.toString().toRequestBody(mediaType)
            val request = Request.Builder().url(url).post(body).build()
            mOkHttpClient.newCall(request)
                .enqueue(object : Callback {
                    // A transport error such as a timeout or no connection has no HTTP status, so
                    // it is reported with code -1, the exception message and an empty body.
                    override fun onFailure(call: Call, e: IOException) {
                        callback.onFailure(ResponseData(-1, e.message, ""))
                    }

                    // OkHttp runs this on its own worker thread, so the callback must move UI work
                    // to the main thread itself. Any 2xx status counts as success. A 404, for
                    // example, goes to onFailure with code 404 and the server's body text.
                    override fun onResponse(call: Call, response: Response) {
                        if (response.isSuccessful) {
                            callback.onSuccess(ResponseData(response.code, response.message, response.body?.string()))
                        } else {
                            callback.onFailure(ResponseData(response.code, response.message, response.body?.string()))
                        }
                    }
                })
        }
    }

    /**
     * Sends the map as a URL-encoded form body through buildFormBody.
     */
    fun post(url: String, map: HashMap<String, Any>, callback: ResponseCallback) {
        scope.launch {
            val body = buildFormBody(map)
            val request = Request.Builder().url(url).post(body).build()
            mOkHttpClient.newCall(request)
                .enqueue(object : Callback {
                    override fun onFailure(call: Call, e: IOException) {
                        callback.onFailure(ResponseData(-1, e.message, ""))
                    }

                    override fun onResponse(call: Call, response: Response) {
                        if (response.isSuccessful) {
                            callback.onSuccess(ResponseData(response.code, response.message, response.body?.string()))
                        } else {
                            callback.onFailure(ResponseData(response.code, response.message, response.body?.string()))
                        }
                    }
                })
        }
    }

    fun get(url: String, obj: JSONObject, callback: ResponseCallback) {
        scope.launch {
            // Appends every key as "key=value&" with the value url-encoded, then drops the last "&"
            val buffer = StringBuilder(url)
            obj.keys().forEach { key ->
                buffer.append("$key=${URLEncoder.encode(obj.get(key).toString(), "UTF-8")}")
                buffer.append("&")
            }
            // Only a non-empty object added a trailing "&". With no keys, deleting would remove
            // the last character of the url itself.
            if (obj.length() > 0) {
                buffer.deleteCharAt(buffer.length - 1)
            }
            val request = Request.Builder().get().url(buffer.toString()).build()
            mOkHttpClient.newCall(request)
                .enqueue(object : Callback {
                    override fun onFailure(call: Call, e: IOException) {
                        callback.onFailure(ResponseData(-1, e.message, ""))
                    }

                    override fun onResponse(call: Call, response: Response) {
                        if (response.isSuccessful) {
                            callback.onSuccess(ResponseData(response.code, response.message, response.body?.string()))
                        } else {
                            callback.onFailure(ResponseData(response.code, response.message, response.body?.string()))
                        }
                    }
                })
        }
    }

    /**
     * A null map sends the url unchanged. Values are converted to strings through templates, so a
     * null value becomes "null".
     */
    fun get(url: String, map: HashMap<String, Any>?, callback: ResponseCallback) {
        scope.launch {
            val buffer = StringBuilder(url)
            map?.entries?.forEach {
                buffer.append("${it.key}=${URLEncoder.encode("${it.value}", "UTF-8")}")
                buffer.append("&")
            }
            if (!map.isNullOrEmpty()) {
                buffer.deleteCharAt(buffer.length - 1)
            }
            val request = Request.Builder().get().url(buffer.toString()).build()
            mOkHttpClient.newCall(request)
                .enqueue(object : Callback {
                    override fun onFailure(call: Call, e: IOException) {
                        callback.onFailure(ResponseData(-1, e.message, ""))
                    }

                    override fun onResponse(call: Call, response: Response) {
                        if (response.isSuccessful) {
                            callback.onSuccess(ResponseData(response.code, response.message, response.body?.string()))
                        } else {
                            callback.onFailure(ResponseData(response.code, response.message, response.body?.string()))
                        }
                    }
                })
        }
    }

    /**
     * A null map yields an empty form, and null values are sent as empty strings rather than
     * skipped. FormBody does the URL encoding of names and values.
     */
    private fun buildFormBody(param: Map<String, Any?>?): RequestBody {
        val buffer = param ?: HashMap()
        val builder = FormBody.Builder()
        buffer.keys.forEach { key ->
            val v = buffer[key] ?: ""
            builder.add(key, v.toString())
        }
        return builder.build()
    }

    /**
     * Exactly one of the two methods is called per request, on an OkHttp thread.
     */
    interface ResponseCallback {

        fun onSuccess(response: ResponseData)

        fun onFailure(response: ResponseData)

    }

    /**
     * body holds the response text on success or HTTP error, and is empty for transport errors.
     */
    data class ResponseData(
        val code: Int = 0,
        val msg: String? = "",
        val body: String? = "",
    ) {
        public override fun toString(): String {
            return "ResponseData(code=$code, msg=$msg, body=$body)"
        }
    }

    /**
     * Fluent setter returning this, so options can be chained before passing to initialize.
     */
    class ParamsBuilder {
        var logEnabled: Boolean = false
        fun withLogEnabled(enabled: Boolean): ParamsBuilder {
            this.logEnabled = enabled
            return this
        }

    }

}
