/*
 * Wraps an update check result: optional data holding an update flag and one version config, plus
 * inherited status fields.
 */
package com.obraren.game.bean

data class CheckUpdateData(
    val data: ConfigResponse?
) : BaseData(){

    /**
     * Unlike updateFlag, config has no default and must always be supplied.
     */
    data class ConfigResponse(
            var updateFlag: Boolean = false,
            val config: Config)

    data class Config(
            var id: String = "",
            val versionCode: Int = 0,
            val versionName: String = "",
            val platform: String = "",
            val channel: String = "",
            val description: String = "",
            val downUrl: String = "",
            val forceUpdate: Int = 0,
            val minVersion: Int = 0,
            val size: String = "")
}
