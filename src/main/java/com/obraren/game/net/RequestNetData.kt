/*
 * Builds JSON requests for the game's backend, posts them and turns the replies into callbacks.
 * Each public method takes the shared request header from AppHolder.paramsProvider, adds its own
 * fields and passes it to a postRequest overload. That overload resolves the url against
 * HostConfig.baseUrl, calls GameNetSdk.post and wraps the reply as a JSONObject with "code", "msg"
 * and, on success, "body", delivered on the main thread. The typed methods then parse "body" with
 * the shared Gson into a response bean, or give null when it is blank. When no header is
 * available, a method only logs and sends nothing.
 */
package com.obraren.game.net

import com.google.gson.Gson
import com.obraren.game.bean.CheckUpdateData
import com.obraren.game.bean.ShieldConfigResponse
import com.obraren.game.bean.SystemConfigResponse
import com.obraren.game.utils.net.GameNetSdk
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONArray
import org.json.JSONObject
import unnamed.AppHolder
import unnamed.DataCallback
import unnamed.HostConfig
import unnamed.JsonCallback
import unnamed.Logger
import unnamed.PermissionPrefsHelper
import unnamed.requestHeader

object RequestNetData {
    /**
     * Every response handler in this object launches its work on the main thread in this one
     * scope instead of calling back directly.
     */
    private val scope: CoroutineScope = CoroutineScope(Dispatchers.Default)
    /**
     * One Gson instance is shared by every typed handler below, since parsing keeps no per-call
     * state in it.
     */
    private var gson: Gson = Gson()

    /**
     * Sends the same two fields as reportAdType, but to HostConfig.reportAdEcpmUrl.
     */
    fun reportAdEcpm(
        type: Int, ecpm: Double,
        callback: JsonCallback? = null
    ) {
        // The ?: branch runs only when paramsProvider or its requestHeader is null: the request is
        // skipped and the callback is never invoked, a pattern each public method here repeats.
        AppHolder.paramsProvider?.requestHeader?.also { params ->
            params.put("type", type)
            params.put("ecpm", ecpm)
            postRequest(
                HostConfig.reportAdEcpmUrl,
                params,
                callback
            )

        } ?: Logger.log("请求头为空")
    }

    /**
     * Adds only ecpm to the header. With the default null callback the reply is built and then
     * dropped, because postRequest calls callback?.callback.
     */
    fun reportEcpm(ecpm: Double, callback: JsonCallback? = null) {
        AppHolder.paramsProvider?.requestHeader?.also {
            it.put("ecpm", ecpm)
            postRequest(
                HostConfig.reportEcpmUrl,
                it,
                callback
            )
        } ?: Logger.log("请求头为空")
    }

    /**
     * Delivers a SystemConfigResponse parsed from the reply's "body" string, or null when that
     * string is blank.
     */
    fun postAdConfig(callback: DataCallback<SystemConfigResponse>) {
        AppHolder.paramsProvider?.requestHeader?.also {
            postRequest(HostConfig.adConfigUrl,
                it,
                object :
                    JsonCallback {
                    override fun callback(jsonObject: JSONObject) {
                        scope.launch(Dispatchers.Main) {
                            // optString falls back to "" when "body" is absent. That happens for
                            // every failure reply and for a success whose body was null, so both
                            // reach the null branch.
                            val data = jsonObject.optString("body", "")
                            if (data.isNotBlank()) {
                                callback.onResult(
                                    gson.fromJson(
                                        data,
                                        SystemConfigResponse::class.java
                                    )
                                )
                            } else {
                                callback.onResult(null)
                            }
                        }
                    }
                })
        } ?: Logger.log("请求头为空")
    }

    /**
     * 屏蔽配置
     */
    fun postShieldConfig(callback: DataCallback<ShieldConfigResponse>) {
        // Same flow as postAdConfig, but the body is parsed as ShieldConfigResponse.
        AppHolder.paramsProvider?.requestHeader?.also {
            postRequest(HostConfig.shieldConfigUrl, it, object : JsonCallback {
                override fun callback(jsonObject: JSONObject) {
                    scope.launch(Dispatchers.Main) {
                        val data = jsonObject.optString("body", "")
                        if (data.isNotBlank()) {
                            callback.onResult(
                                gson.fromJson(
                                    data,
                                    ShieldConfigResponse::class.java
                                )
                            )
                        } else {
                            callback.onResult(null)
                        }
                    }
                }
            })
        } ?: Logger.log("请求头为空")
    }

    /**
     * 检测更新
     */
    fun postCheckUpdate(callback: DataCallback<CheckUpdateData>) {
        // Same flow as postAdConfig, but the body is parsed as CheckUpdateData.
        AppHolder.paramsProvider?.requestHeader?.also {
            postRequest(
                HostConfig.checkUpdateUrl,
                it,
                object : JsonCallback {
                    override fun callback(jsonObject: JSONObject) {
                        scope.launch(Dispatchers.Main) {
                            val data = jsonObject.optString("body", "")
                            if (data.isNotBlank()) {
                                callback.onResult(
                                    gson.fromJson(
                                        data,
                                        CheckUpdateData::class.java
                                    )
                                )
                            } else {
                                callback.onResult(null)
                            }
                        }
                    }
                })
        } ?: Logger.log("请求头为空")
    }

    /**
     * 反馈
     */
    fun postFeedback(content: String, contact: String, callback: JsonCallback? = null) {
        // content and contact go into the header under those same key names.
        AppHolder.paramsProvider?.requestHeader?.also {
            it.put("content", content)
            it.put("contact", contact)
            postRequest(HostConfig.feedbackUrl, it, callback)
        } ?: Logger.log("请求头为空")
    }


    fun reportAdType(type: Int, ecpm: Double, callback: JsonCallback? = null) {
        AppHolder.paramsProvider?.requestHeader?.also {
            it.put("type", type)
            it.put("ecpm", ecpm)
            postRequest(HostConfig.reportAdTypeUrl, it, callback)
        } ?: Logger.log("请求头为空")
    }

    fun postAliUserId(aliUserId: String, callback: JsonCallback) {
        AppHolder.paramsProvider?.requestHeader?.also {
            it.put("aliUserId", aliUserId)
            postRequest(HostConfig.aliUserIdUrl, it, callback)
        } ?: Logger.log("请求头为空")
    }

    /**
     * Wire names differ from parameter names: uid is sent as unionId, openid as appOpenid and
     * iconUrl as avatarUrl. A null argument makes put remove that key, so the field is left out
     * rather than sent as null.
     */
    fun postUserInfo(
        uid: String?, nickname: String?, openid: String?,
        gender: String?, iconUrl: String?, callback: JsonCallback,
    ) {
        AppHolder.paramsProvider?.requestHeader?.also {
            it.put("unionId", uid)
            it.put("nickname", nickname)
            it.put("appOpenid", openid)
            it.put("gender", gender)
            it.put("avatarUrl", iconUrl)
            postRequest(HostConfig.userInfoUrl, it, callback)
        } ?: Logger.log("请求头为空")
    }

    /**
     * Reduces the reply to a fresh {"bind": boolean} object before calling back, so the raw code
     * and msg never reach the caller.
     */
    fun postCheckAlipayBindState(callback: JsonCallback) {
        AppHolder.paramsProvider?.requestHeader?.also {
            postRequest(
                HostConfig.checkAlipayBindStateUrl,
                it,
                object : JsonCallback {
                    override fun callback(jsonObject: JSONObject) {
                        scope.launch(Dispatchers.Main) {
                            val isBind = JSONObject()
                            val data = jsonObject.optString("body", "")
                            if (data.isNotBlank()) {
                                // The body string is parsed as its own JSON object. optBoolean
                                // yields false when "bind" is missing, so a body of "{}" reports
                                // bind false.
                                val jsonData = JSONObject(data)
                                if (jsonData.optBoolean("bind")) {
                                    isBind.put("bind", true)
                                    // A true result is also stored as is_alipay_bind, but only
                                    // when AppHolder.application is set. A false result never
                                    // clears an earlier stored true.
                                    AppHolder.application?.also { app ->
                                        PermissionPrefsHelper.getPrefs(app)
                                            .putBoolean("is_alipay_bind", true)
                                    }
                                } else {
                                    isBind.put("bind", false)
                                }
                            } else {
                                isBind.put("bind", false)
                            }
                            callback.callback(isBind)
                        }
                    }
                })
        } ?: Logger.log("请求头为空")
    }

    fun postType(jsonObject: JSONObject, callback: JsonCallback) {
        AppHolder.paramsProvider?.requestHeader?.also {
            // optInt returns 0 when "type" is missing or not numeric, so an empty object posts
            // type 0.
            val type = jsonObject.optInt("type")
            it.put("type", type)
            postRequest(HostConfig.typeUrl, it, callback)
        } ?: Logger.log("请求头为空")
    }

    /**
     * A missing "params" array posts an empty keyList. Each element is sent as its toString form, so
     * 5 becomes "5".
     */
    fun postKeyList(jsonObject: JSONObject, callback: JsonCallback) {
        AppHolder.paramsProvider?.requestHeader?.also {
            val keyList = jsonObject.optJSONArray("params") ?: JSONArray()
            for (i in 0 until keyList.length()) {
                keyList.get(i).toString()
            }
            // Builds a separate array, so the caller's jsonObject and its "params" array are left
            // unmodified.
            val newList = JSONArray()
            for (i in 0 until keyList.length()) {
                newList.put(keyList.get(i).toString())
            }
            it.put("keyList", newList)
            postRequest(HostConfig.keyListUrl, it, callback)
        } ?: Logger.log("请求头为空")
    }

    /**
     * Generic entry point: the caller passes {"url": ..., "param": {...}}. Unlike the private
     * overload, it needs a non-null callback and merges the caller's params into the header
     * itself.
     */
    fun postRequest(json: JSONObject, callback: JsonCallback) {
        val url = json.optString("url")
        val param = json.optJSONObject("param")
        AppHolder.paramsProvider?.requestHeader?.also { params ->
            param?.also { parm ->
                parm.keys().forEach {
                    // Each param entry overwrites any header key of the same name, so callers can
                    // override header values.
                    params.put(it, parm.get(it))
                }
            }
            var realUrl = url
            if (!url.startsWith("http")) {
                realUrl = HostConfig.baseUrl + url
            }
            GameNetSdk.post(
                realUrl,
                params,
                object : GameNetSdk.ResponseCallback {
                    override fun onSuccess(response: GameNetSdk.ResponseData) {
                        scope.launch(Dispatchers.Main) {
                            val data = JSONObject()
                            data.put("body", response.body)
                            data.put("code", response.code)
                            data.put("msg", response.msg)
                            callback.callback(data)
                        }
                    }

                    // Failure replies never get a "body" key, so a handler can tell them apart
                    // from successes by its absence.
                    override fun onFailure(response: GameNetSdk.ResponseData) {
                        scope.launch(Dispatchers.Main) {
                            val data = JSONObject()
                            data.put("code", response.code)
                            data.put("msg", response.msg)
                            callback.callback(data)
                        }
                    }
                })
        } ?: Logger.log("请求头为空")
    }

    /**
     * Adds pushStatus to the header. With the default null callback the reply is ignored.
     */
    fun reportPushStatus(pushStatus: Int, callback: JsonCallback? = null) {
        AppHolder.paramsProvider?.requestHeader?.also { params ->
            params.put("pushStatus", pushStatus)
            postRequest(HostConfig.pushStatusUrl, params, callback)
        } ?: Logger.log("请求头为空")
    }

    /**
     * Fire-and-forget request: the reply is routed to EmptyCallback and discarded.
     */
    fun postSilently() {
        AppHolder.paramsProvider?.requestHeader?.also { params ->
            postRequest(
                HostConfig.silentUrl, params, EmptyCallback())
        } ?: Logger.log("请求头为空")
    }

    /**
     * Posts the bare header. Unlike postAdConfig, the raw reply JSON goes to callback unparsed.
     */
    fun postConfig(callback: JsonCallback? = null) {
        AppHolder.paramsProvider?.requestHeader?.also { params ->
            postRequest(HostConfig.configUrl, params, callback)
        } ?: Logger.log("请求头为空")
    }

    /**
     * Every method except the public postRequest sends through here. callback may be null, in
     * which case the reply object is still built on the main thread and then dropped.
     */
    private fun postRequest(
        url: String,
        params: JSONObject,
        callback: JsonCallback?,
    ) {
        var realUrl = url

        // Urls that do not start with "http" get HostConfig.baseUrl prepended. Others are posted
        // unchanged.
        if (!url.startsWith("http")) {
            realUrl = HostConfig.baseUrl + url
        }
        GameNetSdk.post(
            realUrl,
            params,
            object : GameNetSdk.ResponseCallback {
                override fun onSuccess(response: GameNetSdk.ResponseData) {
                    scope.launch(Dispatchers.Main) {
                        val data = JSONObject()
                        // JSONObject.put with a null value removes the key, so a null body leaves
                        // "body" absent, just as in onFailure.
                        data.put("body", response.body)
                        data.put("code", response.code)
                        data.put("msg", response.msg)
                        callback?.callback(data)
                    }
                }

                // Only code and msg are copied here, which is why the typed parsers above see a
                // blank body and report null on failure.
                override fun onFailure(response: GameNetSdk.ResponseData) {
                    scope.launch(Dispatchers.Main) {
                        val data = JSONObject()
                        data.put("code", response.code)
                        data.put("msg", response.msg)
                        callback?.callback(data)
                    }
                }
            })
    }

    /**
     * No-op JsonCallback for requests whose reply is not needed, as used by postSilently.
     */
    class EmptyCallback : JsonCallback {
        override fun callback(jsonObject: JSONObject) {}
    }
}
