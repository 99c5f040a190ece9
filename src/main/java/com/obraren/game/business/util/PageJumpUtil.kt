/*
 * Opens SDK pages from the given activity by calling FunctionEntrance inside a coroutine on a
 * shared main-thread scope, so the page launch runs after the jump method returns.
 */
package com.obraren.game.business.util

import android.app.Activity
import com.obraren.sceneadsdk.support.functions.FunctionEntrance
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

object PageJumpUtil {
    /**
     * Shared by every jump method; Dispatchers.Main keeps each activity launch on the main thread.
     */
    private val scope = CoroutineScope(Dispatchers.Main)

    fun jumpCustomerService(activity: Activity) {
        scope.launch {
            FunctionEntrance.launchUserFeedBackActivity(activity)
        }
    }

    fun jumpAgreementPage(activity: Activity) {
        scope.launch {
            FunctionEntrance.launchAgreementPage(activity)
        }
    }

    fun jumpSharePage(activity: Activity) {
        scope.launch {
        }
    }

    fun jumpWithdrawPage(activity: Activity) {
        scope.launch {
        }
    }

    fun jumpPolicyPage(activity: Activity) {
        scope.launch {
            FunctionEntrance.launchPolicyPage(activity)
        }
    }

    fun jumpWithdrawRulePage(activity: Activity) {
        scope.launch {
        }
    }
}
