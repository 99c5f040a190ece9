/*
 * Gives code outside the engine access to the Cocos GL surface view, host activity, resources,
 * GL-thread execution and keep-screen-on control.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.content.res.Resources;

/**
 * 获取Cocos内部实例的入口
 */
public interface ICocosBridge {
    Cocos2dxGLSurfaceView getGLSurfaceView();

    Activity getActivity();

    void runOnGLThread(Runnable r);

    Resources getResources();


    /**
     * 设置不暗屏
     */
    void setKeepScreenOn(boolean keepScreenOn);

}
