// Stand-in for the scene-ad SDK's user service.
package com.obraren.sceneadsdk.base.services;

public interface IUserService {

    boolean hasBindAliInfo();
}
