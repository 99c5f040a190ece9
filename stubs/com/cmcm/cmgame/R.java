// Stand-in for the mini-game SDK's resource ids: its two resources ship in the app's res (values/cmgame.xml, drawable).
package com.cmcm.cmgame;

public final class R {

    private R() {
    }

    public static final class string {
        public static final int cmgame_sdk_net_error_text = com.obraren.game.commongamenew.R.string.cmgame_sdk_net_error_text;
    }

    public static final class drawable {
        public static final int cmgame_sdk_net_error_icon = com.obraren.game.commongamenew.R.drawable.cmgame_sdk_net_error_icon;
    }
}
