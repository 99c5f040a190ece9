/*
 * A layer keeps a cursor into its loaders (nextIndex), a count of loads in flight (running), and a
 * finished flag that turns any later loader callback into a late result. load posts a timeout to
 * the UI thread and starts the first batch. Each loader failure starts one more loader, so at most
 * concurrency loads run at once. fail hands on to nextGroup, and show, getSucceedLoader,
 * removeLoader and destroy walk the same chain.
 */
package unnamed;

import android.app.Activity;

import com.obraren.sceneadsdk.adcore.ad.loader.AdLoader;
import com.obraren.sceneadsdk.adcore.core.bean.ErrorInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * One priority layer of a position's ad sources. It runs its loaders, `concurrency` at a time,
 * until one fills or all failed or the timeout passed; then the worker hears onAdLoaded, or the
 * next layer runs, or (last layer) the worker hears onAdFailed. Each session ends in exactly one
 * of the two.
 */
public class StratifyGroup {

    protected final StratifyGroupParams params;
    protected final List<AdLoader> loaders;
    private final int concurrency;
    private final long timeout;
    private StratifyGroup nextGroup;
    protected AdLoader succeedLoader;
    private boolean started;
    protected boolean finished;
    private int nextIndex;
    protected int running;
    /**
     * One Runnable instance, so removeFromUiThread cancels exactly the timeout that load posted.
     */
    private final Runnable timeoutTask = this::onTimeout;

    public StratifyGroup(StratifyGroupParams params, List<AdLoader> loaders, int concurrency, long timeout) {
        this.params = params;
        this.loaders = new ArrayList<>(loaders);
        // A concurrency of 0 or less is raised to 1, so load starts at least one loader.
        this.concurrency = Math.max(1, concurrency);
        this.timeout = timeout;
        for (AdLoader loader : this.loaders) {
            loader.setParentAdLoaderStratifyGroup(this);
        }
    }

    public void load() {
        // Calling load again has no effect, so each layer runs at most once.
        if (started) {
            return;
        }
        started = true;
        if (loaders.isEmpty()) {
            // An empty layer fails at once, passing straight on to the next layer without posting
            // a timeout.
            fail();
            return;
        }
        ThreadUtil.runInUiThreadDelayed(timeoutTask, timeout);
        // Starts up to concurrency loaders; with 3 loaders and concurrency 2, loaders 0 and 1
        // start and loader 2 waits for a failure.
        for (int i = 0; i < concurrency; i++) {
            if (!startNext()) {
                break;
            }
        }
    }

    private boolean startNext() {
        if (nextIndex >= loaders.size()) {
            return false;
        }
        AdLoader loader = loaders.get(nextIndex++);
        running++;
        params.getAdWorker().incrementUnitRequestNum(params.getSessionId());
        loader.load();
        return true;
    }

    /** A loader of this group filled. */
    public void onLoaderLoaded(AdLoader loader) {
        running--;
        // A fill after success, failure or timeout is late: it is pooled or destroyed, not
        // reported.
        if (finished) {
            keepOrDestroy(loader);
            return;
        }
        succeed(loader);
    }

    /** A loader of this group failed: the next one runs, or the group fails. */
    public void onLoaderFailed(AdLoader loader) {
        running--;
        if (finished) {
            return;
        }
        // The group fails only when no loader is left to start and none is still running; with
        // three loaders and concurrency 2, it is the third failure that fails the group.
        if (!startNext() && running <= 0) {
            fail();
        }
    }

    protected void onTimeout() {
        if (!finished) {
            fail();
        }
    }

    protected void succeed(AdLoader loader) {
        finished = true;
        // Cancels the timeout so it cannot fail a group that already filled.
        ThreadUtil.removeFromUiThread(timeoutTask);
        succeedLoader = loader;
        AdWorker worker = params.getAdWorker();
        worker.incrementFillCount(params.getSessionId());
        worker.reportStatistics(params.getSessionId());
        if (params.getListener() != null) {
            params.getListener().onAdLoaded();
        }
    }

    protected void fail() {
        // finished is set before handing on, so this layer's fills count as late even while the
        // next layer loads.
        finished = true;
        ThreadUtil.removeFromUiThread(timeoutTask);
        if (nextGroup != null) {
            nextGroup.load();
            return;
        }
        // Only the last layer reports statistics and tells the listener; earlier layers hand on
        // silently.
        params.getAdWorker().reportStatistics(params.getSessionId());
        if (params.getListener() != null) {
            params.getListener().onAdFailed(params.getAdPosId() + " 所有广告源加载失败");
        }
    }

    /** A fill that came too late for the worker: pooled when the position caches, else dropped. */
    protected void keepOrDestroy(AdLoader loader) {
        if (params.isEnableCache() && !loader.isDestroyed()) {
            cacheUnshownLoader(params.getAdWorker().getCurrentPoolPosId(), loader);
        } else {
            loader.destroy();
        }
    }

    public void cacheUnshownLoader(String poolPosId, AdLoader loader) {
        // The loader leaves this group so that destroy here does not destroy it once it sits in
        // the pool.
        loaders.remove(loader);
        if (succeedLoader == loader) {
            succeedLoader = null;
        }
        loader.setCache(true);
        AdCachePool.getInstance().addLoader(poolPosId, loader);
    }

    public void show(Activity activity, int sourcePriority) {
        AdLoader loader = getSucceedLoader();
        if (loader == null) {
            if (params.getListener() != null) {
                params.getListener().onAdShowFailed(new ErrorInfo(-1, "no ad loaded"));
            }
            return;
        }
        loader.show(activity);
    }

    /** The loader that filled, in this group or a later one. */
    public AdLoader getSucceedLoader() {
        if (succeedLoader != null) {
            return succeedLoader;
        }
        // Walks the chain, so asking the first group finds a fill in any later layer.
        return nextGroup == null ? null : nextGroup.getSucceedLoader();
    }

    public void removeLoader(AdLoader loader) {
        loaders.remove(loader);
        if (succeedLoader == loader) {
            succeedLoader = null;
        }
        if (nextGroup != null) {
            nextGroup.removeLoader(loader);
        }
    }

    public void destroy() {
        // finished stops later loader callbacks from starting loads or failing onward; the rest of
        // the chain is destroyed too.
        finished = true;
        ThreadUtil.removeFromUiThread(timeoutTask);
        for (AdLoader loader : new ArrayList<>(loaders)) {
            loader.destroy();
        }
        loaders.clear();
        succeedLoader = null;
        if (nextGroup != null) {
            nextGroup.destroy();
        }
    }

    public boolean isFinished() {
        return finished;
    }

    public StratifyGroup getNextGroup() {
        return nextGroup;
    }

    public void setNextGroup(StratifyGroup nextGroup) {
        this.nextGroup = nextGroup;
    }

    public int getConcurrency() {
        return concurrency;
    }

    public long getTimeout() {
        return timeout;
    }
}
