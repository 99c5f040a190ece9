/*
 * Bundles helpers for ad tests. start points UrlBuilder at the fixture's server and initializes
 * SceneAdSdk with default params, so it must run before any load. source and hold build the
 * position configs that the server hands out. waitFor and reported let a test wait for
 * asynchronous loads and for the events the SDK reports.
 */
package unnamed

import android.app.Activity
import android.os.Looper
import com.obraren.sceneadsdk.adcore.core.SceneAdParams
import com.obraren.sceneadsdk.adcore.core.SceneAdSdk
import gameserver.GameServer
import gameserver.serveAdSdk
import org.json.JSONArray
import org.json.JSONObject
import org.robolectric.Shadows.shadowOf

/** The ad SDK's server stand-in with position configs, and the started SDK, for ad tests. */
class AdFixture(val server: GameServer = GameServer().serveAdSdk()) {

    fun start(activity: Activity) {
        UrlBuilder.setHost(server.start())
        SceneAdSdk.init(activity.application, SceneAdParams.builder().build())
    }

    /**
     * One ad source entry; by default, priority 1, weight 1 and ECPM 10.0 on the placeholder
     * platform.
     */
    fun source(id: String, priority: Int = 1, ecpm: Double = 10.0, platform: String = "Placeholder") =
        JSONObject().put("adPlatform", platform).put("adId", id).put("priorityS", priority).put("weightL", 1).put("ecpm", ecpm)

    /**
     * Stores the position under "adPosition.<id>"; for "feed-1", that gives stgId "s-feed-1" and
     * adPosName "name-feed-1". The more block runs last, so it can add fields or replace these
     * ones.
     */
    fun hold(id: String, type: Int, vararg sources: JSONObject, more: JSONObject.() -> Unit = {}) =
        server.hold("adPosition.$id", JSONObject().put("adPosId", id).put("adPositionType", type).put("stgId", "s-$id")
            .put("adPosName", "name-$id").put("adConfig", JSONArray(sources.toList())).apply(more))

    /**
     * Idles the main looper and sleeps 5 ms between checks. After 10 s, check throws
     * IllegalStateException("timed out").
     */
    fun waitFor(what: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!what()) {
            shadowOf(Looper.getMainLooper()).idle()
            check(System.currentTimeMillis() < end) { "timed out" }
            Thread.sleep(5)
        }
    }

    /**
     * Scans the reports list under its own lock for any entry whose "event" field equals the name
     * given.
     */
    fun reported(event: String) = synchronized(server.reports) { server.reports.any { it.optString("event") == event } }
}
