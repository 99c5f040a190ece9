/*
 * Callback contract for the outcome of the privacy agreement dialog.
 */
package com.obraren.game.business.bridge

/**
 * 协议弹框回调管啊
 */
public interface AgreePrivacyInterface {
    fun agreePrivacy()
    fun channelOff(isNatureUser:Boolean)
}
