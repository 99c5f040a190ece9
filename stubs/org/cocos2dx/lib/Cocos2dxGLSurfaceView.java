// Stand-in for the Cocos engine's GL view: a plain view with its own GL thread, no renderer.
package org.cocos2dx.lib;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.View;

public class Cocos2dxGLSurfaceView extends View {
    private final HandlerThread glThread = new HandlerThread("GLThread");
    private final Handler glHandler;

    public Cocos2dxGLSurfaceView(Context context) {
        super(context);
        // The game's scene is not drawn here: the view is one dark blue area where it would be.
        setBackgroundColor(Color.rgb(16, 32, 64));
        glThread.start();
        glHandler = new Handler(glThread.getLooper());
    }

    /** Runs r on the GL thread, in order. */
    public void queueEvent(Runnable r) {
        glHandler.post(r);
    }

    public HandlerThread getGLThread() {
        return glThread;
    }

    /** Ends the GL thread once the events already queued have run. */
    public void onDestroy() {
        glThread.quitSafely();
    }
}
