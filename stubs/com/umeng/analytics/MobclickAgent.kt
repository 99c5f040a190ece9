// Stand-in for Umeng analytics: keeps whether it should catch uncaught exceptions.
package com.umeng.analytics

object MobclickAgent {
    @JvmStatic
    var catchUncaughtExceptions = true
        private set

    @JvmStatic
    fun setCatchUncaughtExceptions(enabled: Boolean) {
        catchUncaughtExceptions = enabled
    }
}
