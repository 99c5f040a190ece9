/*
 * Supplies the host screen's services to the bridge; CocosBridgeHandle uses evaluateJavascript to
 * deliver results from asynchronous methods.
 */
package com.obraren.game.business.bridge

import android.app.Activity
import android.content.Context
import android.view.ViewGroup
import unnamed.PermissionResultListener

interface IBridgeCallback {
    fun getActivityInstance(): Activity?

    fun getContextInstance(): Context?

    fun getFeedAdContainer(): ViewGroup?

    fun isActivityRunning(): Boolean

    fun finishGameLaunch()

    fun gameBegin()

    /**
     * Receives strings such as onUser({"a":1}), built from the callback name and the value.
     */
    fun evaluateJavascript(evaluateValue: String)

    fun showNoNetworkDialog()

    fun handleBackPressed()

    fun takeOverBackPressed(enable: Boolean)

    fun reload()

    fun requestPermission(permissions: Array<String>, callback: PermissionResultListener?)
}
