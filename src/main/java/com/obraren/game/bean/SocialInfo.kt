/*
 * Holds one social account's identifiers and profile fields; none are nullable.
 */
package com.obraren.game.bean

data class SocialInfo(
        var unionid:String, var openid:String, var name:String,
        var gender:String , var iconurl:String , var country:String,
        var province:String, var city:String
)
