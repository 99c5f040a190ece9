package unnamed;

import com.obraren.sceneadsdk.adcore.ad.loader.AdLoader;

import java.util.Collections;

/**
 * A group of one loader that filled earlier (taken from a pool or handed over): loading it only
 * tells the new worker, on the UI thread.
 */
public class CacheStratifyGroup extends StratifyGroup {

    private final AdLoader cachedLoader;

    private CacheStratifyGroup(StratifyGroupParams params, AdLoader loader) {
        super(params, Collections.singletonList(loader), 1, 0);
        this.cachedLoader = loader;
        loader.setOuterListener(params.getListener());
    }

    public static StratifyGroup create(StratifyGroupParams params, AdLoader loader) {
        return new CacheStratifyGroup(params, loader);
    }

    @Override
    public void load() {
        if (finished) {
            return;
        }
        finished = true;
        ThreadUtil.postInUiThread(() -> {
            if (!cachedLoader.isDestroyed()) {
                succeed(cachedLoader);
            } else {
                fail();
            }
        }, false);
    }
}
