/*
 * Carries optional flags for advert shielding, store-check hiding and icon display.
 */
package com.obraren.game.bean

data class ShieldConfigResponse(
        val data: Bean?
) : BaseData() {

    data class Bean(
            var advertShield: Boolean = false,
            val storeCheckHide: Boolean = false,
            var iconShow: Boolean = false
    )
}
