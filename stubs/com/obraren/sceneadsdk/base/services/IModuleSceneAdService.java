// Stand-in for the scene-ad SDK's core service.
package com.obraren.sceneadsdk.base.services;

import android.app.Application;

public interface IModuleSceneAdService {

    Application getApplication();
}
