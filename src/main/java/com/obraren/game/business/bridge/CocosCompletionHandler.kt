/*
 * Lets a bridged method send results back to the script later, possibly in stages.
 */
package com.obraren.game.business.bridge

interface CocosCompletionHandler {

    // 返回数据
    fun complete(retValue: String?)

    // 分阶段返回数据
    fun setProgressData(value: String?)

    // 无数据 不需要传任何东西
    fun complete()
}
