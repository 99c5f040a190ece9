// Stand-in for the scene-ad SDK's coin bean (the coin manager locks on this class).
package com.obraren.sceneadsdk.base.common.account;

public class CoinBean {
}
