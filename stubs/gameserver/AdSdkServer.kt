// Stand-in for the ad SDK's server: its paths on the game server stand-in, answering the configs and user info a run holds and keeping the statistics it is sent.
package gameserver

import org.json.JSONObject

/**
 * Adds the ad SDK's paths to this server. Held configs: "adPosition.<position id>",
 * "highEcpm.<position type>", "activate" (attribution) and "userCoin" (user coin info).
 */
fun GameServer.serveAdSdk(): GameServer {
    val base = "/scenead_core_service/api"
    handle("$base/ad/position/config") { call ->
        val id = call.body.optString("adPosId")
        GameServer.ok(held["adPosition.$id"] ?: throw GameServer.Refused("no config for position $id"))
    }
    handle("$base/ad/highEcpm/config") { call ->
        val type = call.body.optString("positionType")
        GameServer.ok(held["highEcpm.$type"] ?: throw GameServer.Refused("no high-eCPM pool for type $type"))
    }
    handle("$base/device/activate") { GameServer.ok(held["activate"] ?: JSONObject().put("code", 0)) }
    handle("$base/userCoin/getUserCoinInfo") { GameServer.ok(held["userCoin"] ?: throw GameServer.Refused("no user")) }
    handle("$base/statistics/upload") { call ->
        reports.add(call.body.put("path", call.path))
        GameServer.ok(null)
    }
    return this
}
