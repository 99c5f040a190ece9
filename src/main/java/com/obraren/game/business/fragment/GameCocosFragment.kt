/*
 * Adapts the base fragment to Cocos. It creates a CocosBridgeInterfaceImp over itself and binds
 * it, with this fragment, to CocosBridgeHandle, binding again on each resume.
 */
package com.obraren.game.business.fragment

import androidx.annotation.LayoutRes
import com.obraren.game.business.bridge.CocosBridgeHandle
import com.obraren.game.business.bridge.CocosBridgeInterfaceImp

abstract class GameCocosFragment(
        @LayoutRes contentLayoutId: Int
) : GameBaseFragment(contentLayoutId) {

    override fun initBridgeInterface() {
        bridgeInterface = CocosBridgeInterfaceImp(this)
        CocosBridgeHandle.bindInterface(bridgeInterface, this)
    }

    override fun onResume() {
        super.onResume()
        // an H5 page opened meanwhile bound the handle to its own bridge
        CocosBridgeHandle.bindInterface(bridgeInterface, this)
    }
}
