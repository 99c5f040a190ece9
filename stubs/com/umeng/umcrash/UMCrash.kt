// Stand-in for Umeng's crash SDK: keeps the configuration it is given.
package com.umeng.umcrash

import android.os.Bundle

object UMCrash {
    @JvmStatic
    var config: Bundle? = null
        private set

    @JvmStatic
    fun initConfig(bundle: Bundle) {
        config = bundle
    }
}
