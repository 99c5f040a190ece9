// Stand-in for the scene-ad SDK's settings page options (read from the game's JSON with Gson).
package com.obraren.sceneadsdk.support.functions.setting;

public class SettingBean {
}
