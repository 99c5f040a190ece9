package unnamed;

import com.obraren.sceneadsdk.adcore.ad.loader.AdLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * The bidding layer: all its loaders run at once; once all answered (or the timeout passed) the
 * highest eCPM wins and the others are pooled or dropped.
 */
public class BiddingStratifyGroup extends StratifyGroup {

    private final List<AdLoader> filled = new ArrayList<>();

    public BiddingStratifyGroup(StratifyGroupParams params, List<AdLoader> loaders, long timeout) {
        super(params, loaders, loaders.size(), timeout);
    }

    @Override
    public void onLoaderLoaded(AdLoader loader) {
        running--;
        if (finished) {
            keepOrDestroy(loader);
            return;
        }
        filled.add(loader);
        if (running <= 0) {
            decide();
        }
    }

    @Override
    public void onLoaderFailed(AdLoader loader) {
        running--;
        if (!finished && running <= 0) {
            decide();
        }
    }

    @Override
    protected void onTimeout() {
        if (!finished) {
            decide();
        }
    }

    private void decide() {
        AdLoader best = null;
        for (AdLoader loader : filled) {
            if (best == null || loader.getEcpm() > best.getEcpm()) {
                best = loader;
            }
        }
        if (best == null) {
            fail();
            return;
        }
        for (AdLoader loader : filled) {
            if (loader != best) {
                keepOrDestroy(loader);
            }
        }
        succeed(best);
    }

    public List<AdLoader> getBiddingLoaders() {
        return loaders;
    }

    /** The loader that won the position, by bidding or in a later layer. */
    public AdLoader getWinningLoader() {
        return getSucceedLoader();
    }
}
