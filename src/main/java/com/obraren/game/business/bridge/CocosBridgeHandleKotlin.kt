/*
 * Lets the game script call methods on a host object by name through reflection. bindInterface
 * must run first to store the target object and the host callback. call parses args as JSON and
 * looks for a public method taking a JSONObject and a CocosCompletionHandler, or else one taking
 * just a JSONObject. A plain method's result is returned as a string, while a method with a
 * handler gets its result back to the script later through evaluateJavascript.
 */
package com.obraren.game.business.bridge

import android.text.TextUtils
import java.lang.reflect.Method
import java.lang.reflect.Modifier
import org.json.JSONObject

object CocosBridgeHandle {
    /**
     * Shared by every call; null until bindInterface runs, and each later bind replaces both
     * fields.
     */
    private var sCocosBridgeObj: Any? = null
    private var sBridgeCallback: IBridgeCallback? = null

    @JvmStatic
    fun bindInterface(bridgeInterface: Any?, iBridgeCallback: IBridgeCallback?) {
        sCocosBridgeObj = bridgeInterface
        sBridgeCallback = iBridgeCallback
    }

    @JvmStatic
    fun call(methodName: String?, args: String?, callbackMethodName: String?): String {
        if (sCocosBridgeObj == null || TextUtils.isEmpty(methodName)) {
            return ""
        }
        var declaredMethod: Method?
        val clazz: Class<Any> = sCocosBridgeObj!!.javaClass
        // 目标方法是否带回调参数
        var hasCompletionHandler = false
        try {
            // Malformed args throw here and reach the outer catch, which makes call return "".
            val jsonObject = JSONObject(args)
            try {
                // getDeclaredMethod finds only methods declared on the bound class itself, not
                // inherited ones.
                declaredMethod = clazz.getDeclaredMethod(
                    methodName,
                    JSONObject::class.java,
                    CocosCompletionHandler::class.java
                )
                hasCompletionHandler = true
            } catch (e: Exception) {
                // If this lookup also fails, the NoSuchMethodException goes to the outer catch.
                declaredMethod = clazz.getDeclaredMethod(methodName, JSONObject::class.java)
            }
            if (declaredMethod == null || !Modifier.isPublic(declaredMethod.modifiers)) {
                return ""
            }
            declaredMethod.isAccessible = true
            if (!hasCompletionHandler) {
                // A null result becomes ""; a Boolean or Int result becomes "true" or "3".
                return declaredMethod.invoke(sCocosBridgeObj, jsonObject)?.toString() ?: ""
            }

            // In this case call returns "" at once, and results arrive through the handler, which
            // may fire more than once.
            declaredMethod.invoke(sCocosBridgeObj, jsonObject, object : CocosCompletionHandler {
                override fun complete(retValue: String?) {
                    complete(retValue, true)
                }

                override fun setProgressData(value: String?) {
                    complete(value, false)
                }

                override fun complete() {
                    complete("", true)
                }

                private fun complete(retValue: String?, complete: Boolean) {
                    var retValue = retValue
                    if (retValue == null) {
                        retValue = ""
                    }
                    // For example, callbackMethodName "onUser" with value {"a":1} gives
                    // onUser({"a":1}). The value is inserted without quotes, and progress data is
                    // delivered the same way as a final result.
                    val evaluateValue =
                        callbackMethodName + "(" + retValue + ")"
                    sBridgeCallback?.evaluateJavascript(evaluateValue)
                }

            })

        } catch (e: Exception) {
            // Any exception from the lookup, the parsing or the invoked method is printed and
            // swallowed, and call returns "".
            e.printStackTrace()
        }
        return ""
    }
}
