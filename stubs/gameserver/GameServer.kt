// Stand-in for the game's business server: a small HTTP server on this machine's loopback address.
package gameserver

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.util.concurrent.ConcurrentHashMap
import org.json.JSONException
import org.json.JSONObject
import unnamed.HostConfig

/**
 * Answers each POST from the JSON body it carries, through a path -> handler registry. Other parts
 * add their paths with [handle]; a GET of /files/<name> answers that file of [files]. It keeps the
 * bindings and switches it is told and returns the configs it holds (set them with [hold]).
 */
class GameServer {

    /** What a request carries: its path and its JSON body. */
    class Call(val path: String, val body: JSONObject)

    /** Thrown by a handler for a request it can't answer; sent as code 1 with the message. */
    class Refused(message: String) : Exception(message)

    private val handlers = ConcurrentHashMap<String, (Call) -> JSONObject>()
    private var http: HttpServer? = null

    /** Configs by name: "shield", "adConfig", "config", "systemConfig", "update", "filter.<type>". */
    val held = ConcurrentHashMap<String, JSONObject>()

    /** What the app told the server: "aliUserId", "wechat", "pushStatus", "feedback", ... */
    val told = ConcurrentHashMap<String, Any>()

    /** Reports received (ecpm, ad type, device), oldest first. */
    val reports: MutableList<JSONObject> = java.util.Collections.synchronizedList(ArrayList())

    /** A folder whose files are answered to GET /files/<name> (downloads); none by default. */
    var files: File? = null

    init {
        for (path in listOf(HostConfig.reportAdEcpmUrl, HostConfig.reportEcpmUrl, HostConfig.reportAdTypeUrl)) {
            handle(path) { call -> reports.add(call.body.put("path", call.path)); ok(null) }
        }
        handle(HostConfig.silentUrl) { call ->
            reports.add(call.body.put("path", call.path))
            told["deviceReported"] = true
            ok(null)
        }
        handle(HostConfig.adConfigUrl) { ok(heldOrEmpty("adConfig")) }
        handle(HostConfig.configUrl) { ok(heldOrEmpty("config")) }
        handle(HostConfig.shieldConfigUrl) {
            val shield = heldOrEmpty("shield")
            ok(JSONObject()
                .put("advertShield", shield.optBoolean("advertShield"))
                .put("storeCheckHide", shield.optBoolean("storeCheckHide"))
                .put("iconShow", shield.optBoolean("iconShow")))
        }
        handle(HostConfig.checkUpdateUrl) {
            val update = held["update"]
            ok(JSONObject().put("updateFlag", update != null).put("config", update ?: JSONObject()))
        }
        handle(HostConfig.feedbackUrl) { call ->
            told["feedback"] = JSONObject().put("content", need(call, "content")).put("contact", call.body.optString("contact"))
            ok(null)
        }
        handle(HostConfig.aliUserIdUrl) { call ->
            told["aliUserId"] = need(call, "aliUserId")
            ok(null)
        }
        handle(HostConfig.checkAlipayBindStateUrl) { ok(null).put("bind", told.containsKey("aliUserId")) }
        handle(HostConfig.userInfoUrl) { call ->
            val info = JSONObject().put("unionId", need(call, "unionId"))
            for (key in listOf("nickname", "appOpenid", "gender", "avatarUrl")) info.putOpt(key, call.body.opt(key))
            told["wechat"] = info
            ok(null)
        }
        handle(HostConfig.pushStatusUrl) { call ->
            told["pushStatus"] = call.body.optInt("pushStatus")
            ok(null)
        }
        handle(HostConfig.typeUrl) { call -> ok(heldOrEmpty("filter." + call.body.optInt("type"))) }
        handle(HostConfig.keyListUrl) { call ->
            val keys = call.body.optJSONArray("keyList") ?: throw Refused("keyList is not a list")
            val all = heldOrEmpty("systemConfig")
            val data = JSONObject()
            for (i in 0 until keys.length()) data.putOpt(keys.getString(i), all.opt(keys.getString(i)))
            ok(data)
        }
    }

    /** Adds or replaces the handler of a path; what it returns is the answer's JSON body. */
    fun handle(path: String, handler: (Call) -> JSONObject) {
        handlers["/" + path.trimStart('/')] = handler
    }

    fun hold(name: String, config: JSONObject) {
        held[name] = config
    }

    /** Starts listening on the loopback address (port 0: any free port); returns the base URL. */
    fun start(port: Int = 0): String {
        val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0)
        server.createContext("/") { answer(it) }
        server.start()
        http = server
        return "http://${server.address.address.hostAddress}:${server.address.port}"
    }

    fun stop() {
        http?.stop(0)
        http = null
    }

    private fun answer(exchange: HttpExchange) {
        val path = exchange.requestURI.path
        val file = files?.takeIf { path.matches(Regex("/files/[\\w-][\\w.-]*")) }?.let { File(it, path.substring(7)) }
        if (exchange.requestMethod == "GET" && file != null && file.isFile) {
            exchange.sendResponseHeaders(200, file.length())
            exchange.responseBody.use { file.inputStream().copyTo(it) }
            return
        }
        val handler = handlers[path]
        val (status, body) = when {
            handler == null -> 404 to fail(404, "no such path: $path")
            exchange.requestMethod != "POST" -> 405 to fail(405, "POST only")
            else -> try {
                val text = exchange.requestBody.readBytes().toString(Charsets.UTF_8)
                200 to handler(Call(path, JSONObject(text.ifBlank { "{}" })))
            } catch (e: JSONException) {
                400 to fail(400, "body is not a JSON object")
            } catch (e: Refused) {
                200 to fail(1, e.message ?: "")
            }
        }
        val bytes = body.toString().toByteArray(Charsets.UTF_8)
        exchange.responseHeaders.add("Content-Type", "application/json;charset=utf-8")
        exchange.sendResponseHeaders(status, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }

    private fun heldOrEmpty(name: String) = held[name] ?: JSONObject()

    private fun need(call: Call, key: String): String =
        call.body.optString(key).ifEmpty { throw Refused("$key missing") }

    companion object {
        /** The answer envelope: {status, code, message, data}; code 0 is success. */
        fun ok(data: Any?): JSONObject = JSONObject().put("status", 200).put("code", 0).put("message", "ok").putOpt("data", data)

        fun fail(code: Int, message: String): JSONObject =
            JSONObject().put("status", if (code >= 100) code else 200).put("code", code).put("message", message)
    }
}
