/*
 * Status, code and message shared by responses; each defaults when omitted.
 */
package com.obraren.game.bean

open class BaseData(
        var status: Int = 0,
        var code: Int = 0,
        var message: String = ""
)
