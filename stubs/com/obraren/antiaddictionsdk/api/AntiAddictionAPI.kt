// Stand-in for the anti-addiction (real-name sign-in) SDK: no account service here, so nobody is signed in unless a caller signs in.
package com.obraren.antiaddictionsdk.api

import android.app.Application
import com.obraren.antiaddictionsdk.net.decode.GameAccountLoginResponse
import unnamed.LoginCallback

class AntiAddictionAPI private constructor() {

    var application: Application? = null
        private set

    /** The signed-in account; null while nobody is signed in. */
    var account: GameAccountLoginResponse? = null
        private set

    fun init(application: Application) {
        this.application = application
    }

    fun login(response: GameAccountLoginResponse) {
        account = response
    }

    /**
     * True when an account is signed in. Otherwise the sign-in page would be shown; there is none
     * here, so the sign-in fails at once and false is returned.
     */
    fun checkLogin(callback: LoginCallback): Boolean {
        if (account != null) {
            return true
        }
        callback.onLoginFailed(if (application == null) "not initialised" else "not logged in")
        return false
    }

    companion object {
        private val instance = AntiAddictionAPI()

        @JvmStatic
        fun getInstance(): AntiAddictionAPI = instance
    }
}
