// Stand-in for the anti-addiction SDK's login listener (its package was lost).
package unnamed

import com.obraren.antiaddictionsdk.net.decode.GameAccountLoginResponse

interface LoginCallback {
    fun onLoginSuccess(response: GameAccountLoginResponse?)

    fun onLoginFailed(errorMsg: String?)

    fun onPrivacyPolicyClicked()

    fun onUserProtocolClicked()

    fun onRegisterSuccess()

    fun onTouristModeEnter()
}
