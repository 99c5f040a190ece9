/*
 * Carries an optional untyped key-value map plus inherited status fields.
 */
package com.obraren.game.bean

data class SystemConfigResponse(
        val data: Map<String, Any>?
) : BaseData()
