// Stand-in for the anti-addiction SDK's login answer.
package com.obraren.antiaddictionsdk.net.decode

class GameAccountLoginResponse(val userId: String?)
