// Stand-in for the mini-game SDK's "GameJs" page object: its script methods are not known here, so the page gets an object without methods.
package com.cmcm.cmgame.activity;

public class GameJs {

    public GameJs(H5GameActivity activity) {
    }

    /** What the page sees as window.GameJs. */
    public class GameJsInterface {
    }
}
