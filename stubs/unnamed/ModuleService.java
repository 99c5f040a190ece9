// Stand-in for the scene-ad SDK's service locator (its package is not known): the SDK stand-in's services by interface.
package unnamed;

import com.obraren.sceneadsdk.adcore.core.SceneAdSdk;
import com.obraren.sceneadsdk.base.services.IModuleSceneAdService;
import com.obraren.sceneadsdk.base.services.ISupportService;
import com.obraren.sceneadsdk.base.services.IUserService;

import java.util.HashMap;
import java.util.Map;

public final class ModuleService {

    private static final Map<Class<?>, Object> SERVICES = new HashMap<>();

    static {
        SERVICES.put(IModuleSceneAdService.class, (IModuleSceneAdService) SceneAdSdk::getApplication);
        SERVICES.put(IUserService.class, (IUserService) SceneAdSdk::hasBindAliInfo);
        SERVICES.put(ISupportService.class, (ISupportService) SceneAdSdk::showCoinAward);
    }

    private ModuleService() {
    }

    @SuppressWarnings("unchecked")
    public static synchronized <T> T getService(Class<T> type) {
        return (T) SERVICES.get(type);
    }
}
