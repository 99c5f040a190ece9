/*
 * Drives one ad position through load and show. Each public load entry point first resets the bit
 * mask loadFlags and sets the bits that describe why it is loading, then calls doLoad. doLoad
 * either takes a ready loader from the cache pools or a host worker and wraps it in a
 * single-loader group, or it requests position config so that ConfigCallback can build and start a
 * chain of StratifyGroup objects. Results come back through listenerWrapper, which clears the
 * loading guard and passes events on to the shared listeners list. Per-session statistics are kept
 * in sessionStats while loading and sent once by reportStatistics; show and destroy act on the
 * current group and its loader.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.ToastUtils;
import com.obraren.sceneadsdk.adcore.ad.data.HighEcpmPositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.data.result.NativeAd;
import com.obraren.sceneadsdk.adcore.ad.loader.AdLoader;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.ad.statistics.bean.StatisticsAdBean;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.adcore.core.SceneAdSdk;
import com.obraren.sceneadsdk.base.common.ad.SceneAdPath;
import com.obraren.sceneadsdk.base.common.ad.SceneAdRequest;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 广告位请求
 */
public class AdWorker {

    public static final String TAG = "xmscenesdk";

    /**
     * Static and rewritten by every constructor, so it carries the position id of the most
     * recently created worker, not of the worker that writes the log.
     */
    public static String logTag;

    /** {@link #load()} 调用 */
    private static final int FLAG_LOAD = 1;
    /** 刷新 */
    private static final int FLAG_REFRESH = 1 << 1;
    /** 从本地(缓存管理器)加载 */
    private static final int FLAG_FROM_CACHE = 1 << 2;
    /** TRANSFER */
    private static final int FLAG_TRANSFER = 1 << 3;
    /** hasBiddingSource */
    private static final int FLAG_BIDDING = 1 << 4;
    /** 从其他标识位加载 */
    private static final int FLAG_FROM_OTHER_POS = 1 << 5;
    /** 加载高价值广告池 */
    private static final int FLAG_HIGH_ECPM = 1 << 6;
    /** 缓存宿主 */
    private static final int FLAG_CACHED_HOST = 1 << 7;
    /** 统计数据 */
    private final Map<String, AdRequestStats> sessionStats = new ConcurrentHashMap<>();
    /**
     * Reset by each load entry point and then set, so it only describes the current load; e.g.
     * loadHostRefresh leaves FLAG_REFRESH|FLAG_CACHED_HOST = 2|128 = 130, which getFlagsBinary
     * reports as "10000010".
     */
    private int loadFlags = 0;
    /** 虚拟广告位ID */
    private String virtualPosId;
    /** 广告位的类型 */
    private int positionType;
    /** 广告池缓存广告位ID */
    public String currentPoolPosId;
    /**
     * Cleared to null by destroy, together with workerParams.
     */
    private Context context;
    /** 产品位ID */
    private final String rawAdPosId;
    /** 物理位ID */
    private final String adPosId;
    /** 分层组事件监听器 */
    private AdListenerWrapper listenerWrapper;
    /** 防止重复问题 */
    private final AtomicBoolean loading;
    /** 多个listener监听回调回来的广告 */
    private List<IAdListener> listeners = new CopyOnWriteArrayList<>();
    /**
     * Set only by loadFromCache; getCacheEcpm and the cache branch of reportStatistics read it.
     */
    private CacheAdInfo cacheAdInfo;
    /**
     * Only set to true in the shown code, by startCachedStratify, either for this worker or for
     * the worker recorded on a pooled loader.
     */
    private boolean loaded;
    /**
     * The same object is passed to StratifyGroupFactory and shared with copies made by copyWorker,
     * so updateAdPath changes it for all of them.
     */
    private SceneAdRequest request;
    /** worker参数 */
    private AdWorkerParams workerParams;
    /** 分层组合 */
    private StratifyGroup stratifyGroup;
    /**
     * Read once in the constructor from AdConfigCenter for adPosId; later config changes do not
     * update it.
     */
    private final boolean enabledInConfig;
    /**
     * Loader handed over by loadWithTransfer; used by doLoad or ConfigCallback when FLAG_TRANSFER
     * is set.
     */
    private AdLoader transferLoader;
    /** 是否已收到加载成功或失败的回调 */
    private boolean released;
    /** 开始加载时间 */
    private long loadStartTime;
    /** 高价值广告池配置 */
    private HighEcpmPositionConfigBean.HighEcpmPositionConfigItem highEcpmItem;
    /**
     * Becomes the config request start time of the session created in fillHighEcpmPool.
     */
    private long highEcpmStartTime;
    /** 高价值广告池请求时间 */
    private long highEcpmRequestTime;
    /**
     * Atomic and only ever set to true, by destroy; ConfigCallback, doLoad and showStratify check
     * it before doing any work.
     */
    private final AtomicBoolean destroyed = new AtomicBoolean();
    /**
     * Set by the wrapper's onAdClosed; buildStratifyGroup reads it for its debug warning and
     * clears it before rebuilding.
     */
    private boolean adClosed;
    private long pendingTime;
    /** 调试日志 */
    private StringBuilder debugLog;

    /**
     * @param context              上下文
     * @param request              广告位参数
     */
    public AdWorker(Context context, @NonNull SceneAdRequest request) {
        // Same as the four-argument constructor with no worker params and no initial listener.
        this(context, request, null, null);
    }

    public AdWorker(Context context, @NonNull SceneAdRequest request, AdWorkerParams workerParams) {
        this(context, request, workerParams, null);
    }

    /**
     * Resolves the two ids before anything else reads them. A product id is kept in rawAdPosId and
     * mapped to a physical id; any other id is used as adPosId, and rawAdPosId stays null. The
     * listener is bound before request is stored.
     */
    public AdWorker(Context context, @NonNull SceneAdRequest request, AdWorkerParams workerParams, IAdListener listener) {
        this.context = context;
        if (AdConfigCenter.getInstance().isProductPosId(request.yongshi())) {
            this.rawAdPosId = request.yongshi();
            this.adPosId = AdConfigCenter.getInstance().getAdPosIdByProductId(this.rawAdPosId);
        } else {
            this.rawAdPosId = null;
            this.adPosId = request.yongshi();
        }
        this.workerParams = workerParams;
        bindListener(listener);
        this.request = request;

        // Overwrites the static tag shared by all workers.
        logTag = "xmscenesdk_StratifyGroup_" + adPosId;
        this.loading = new AtomicBoolean(false);

        // Read from the resolved physical id, so a product id is never looked up here directly.
        this.enabledInConfig = AdConfigCenter.getInstance().isEnabled(adPosId);
    }

    /**
     * Creates the stats holder for a session on first use and returns the same one afterwards.
     * Every counter and timestamp for a session goes through this method.
     */
    private AdRequestStats getStats(String sessionId) {
        if (sessionStats.containsKey(sessionId)) {
            return sessionStats.get(sessionId);
        }
        AdRequestStats stats = new AdRequestStats();
        sessionStats.put(sessionId, stats);
        return stats;
    }

    private boolean hasFlag(int flag) {
        // True only when every bit of flag is set; all flags are single bits, so this is a plain
        // bit test.
        return (loadFlags & flag) == flag;
    }

    /**
     * Labels how the chain of groups runs for the session's statistics. Groups with concurrency 2
     * or more count as parallel; all others count as serial. Whether the head group is a
     * BiddingStratifyGroup with a bidding loader list selects the variant. E.g. concurrencies 3
     * then 1 give "串并行", or "混合串并行" with bidding loaders; a chain that is serial only gives "串行",
     * or "并行" with bidding loaders.
     */
    private void recordStratifyMode(String sessionId) {
        StratifyGroup group = stratifyGroup;
        boolean hasLoaderInList = group instanceof BiddingStratifyGroup && ((BiddingStratifyGroup) group).getBiddingLoaders() != null;
        boolean hasParallel = false;
        boolean hasSerial = false;
        while (group != null) {
            if (group.getConcurrency() >= 2) {
                hasParallel = true;
            } else {
                hasSerial = true;
            }
            // Once both kinds have been seen, the rest of the chain cannot change the label.
            if (hasParallel && hasSerial) {
                break;
            }
            group = group.getNextGroup();
        }
        String mode;
        if (hasParallel) {
            mode = hasLoaderInList ? "混合串并行" : "串并行";
        } else {
            mode = hasLoaderInList ? "并行" : "串行";
        }
        getStats(sessionId).setUnitRequestType(mode);
    }

    /**
     * Builds a fresh worker from the same context, request and params. The listener, flags, stats
     * and group are not carried over.
     */
    public static AdWorker copyWorker(AdWorker worker) {
        return new AdWorker(worker.context, worker.request, worker.workerParams);
    }

    private void resetFlags() {
        loadFlags = 0;
    }

    private void removeFlag(int flag) {
        // Clears only the bits of flag and leaves the other bits as they are.
        loadFlags &= ~(flag);
    }

    private void addFlag(int flag) {
        loadFlags |= flag;
    }

    /**
     * 返回广告来源
     *
     * @return
     */
    public AdSource getAdSource() {
        // Null until a group has a succeeded or winning loader.
        AdLoader loader = getCurrentLoader();
        return loader != null ? loader.getSource() : null;
    }

    public int getPositionType() {
        return positionType;
    }

    /**
     * 返回广告元素
     *
     * @return
     */
    public AdLoader getCurrentLoader() {
        // Only the head group is consulted. For a bidding head group the winning loader is
        // returned; for any other group it is the group's succeeded loader. Many getters here, and
        // destroy and closeAd, rely on this.
        if (stratifyGroup != null) {
            if (stratifyGroup instanceof BiddingStratifyGroup) {
                BiddingStratifyGroup biddingGroup = (BiddingStratifyGroup) stratifyGroup;
                return biddingGroup.getWinningLoader();
            }

            return stratifyGroup.getSucceedLoader();
        }

        return null;
    }

    /**
     * 内部设置的广告监听者
     */
    public IAdListener getAdListener() {
        // Returns the wrapper, not the listener the caller passed in.
        return listenerWrapper;
    }

    /**
     * Each new wrapper is given the same listeners list, so listeners added through addListener
     * survive a rebind.
     */
    public void bindListener(IAdListener listener) {
        // 每次都覆盖上一次的监听者
        listenerWrapper = new AdListenerWrapper(listener, listeners) {
            @Override
            public void onAdFailed(String reason) {
                // The guard is cleared before listeners are told, so a load() issued from inside a
                // callback gets past the compareAndSet in doLoad.
                unsetLoading();
                // Marks the result as delivered, so clearLoadingState does not release the virtual
                // position again.
                released = true;
                super.onAdFailed(reason);
            }

            @Override
            public void onAdLoaded() {
                unsetLoading();
                released = true;
                super.onAdLoaded();
                // Only after destroy: a loaded ad that was never shown, did not come from the
                // cache and has a non-zero priority is passed to the group, keyed by
                // currentPoolPosId, instead of being lost.
                if (isDestroyed()) {
                    // 已销毁时，将未展示的非缓存广告交给分层组处理
                    AdLoader loader = getCurrentLoader();
                    if (loader != null && !loader.isHasTransferShow() && !loader.isCache() && loader.getPriorityS() != 0) {
                        if (stratifyGroup != null) {
                            stratifyGroup.cacheUnshownLoader(currentPoolPosId, loader);
                        }
                    }
                }
            }

            @Override
            public void onAdClosed() {
                // Recorded before the listeners are told, so a load() called from onAdClosed does
                // not trigger the debug warning in buildStratifyGroup.
                adClosed = true;
                super.onAdClosed();
            }
        };
    }

    private void unsetLoading() {
        // Does nothing when the flag is already false.
        loading.compareAndSet(true, false);
    }

    /**
     * 广告加载
     */
    public void load() {

        // The only entry point that sets FLAG_LOAD, which enables position-request reporting, the
        // virtual-position check, the loading guard and the cache pool lookups in doLoad.
        LogUtils.logd("xmscenesdk_StratifyGroup_" + adPosId, this + "执行了load");
        // 首先清空标志
        resetFlags();
        addFlag(FLAG_LOAD);
        //进行加载数据的操作
        doLoad();
    }

    /**
     * Used as the load mode in statistics; a plain load() gives "1".
     */
    public String getFlagsBinary() {
        return Integer.toBinaryString(loadFlags);
    }

    /**
     * 真正处理的加载逻辑
     */
    private void doLoad() {
        // When the SDK is not initialised the load fails through the listener. A destroyed worker
        // returns without any callback.
        if (!SceneAdSdk.hasSdkInit()) {
            if (listenerWrapper != null) {
                listenerWrapper.onAdFailed("pleases init sdk first");
            }
            return;
        }

        if (isDestroyed()) {
            LogUtils.loge(TAG, "AdWorker 已经执行destroy() 了");
            return;
        }

        // buildStratifyGroup passes the time elapsed since this point to the factory.
        loadStartTime = SystemClock.uptimeMillis();

        // 加载高价值广告池
        if (isHighEcpm()) {
            // High-value loads skip the config request: they are queued, and fillHighEcpmPool
            // later replays the stored config item through ConfigCallback on the UI thread. The
            // loading guard below is not used on this path.
            HighEcpmLoadQueue.getInstance().enqueue(this::postFillHighEcpm);
            return;
        }

        //加载广告配置信息
        PositionConfigBean positionConfigBean = PositionConfigCache.getConfig(adPosId);
        // A new session id for each doLoad call; all statistics of this attempt are filed under
        // it.
        String sessionId = StatisticsHelper.newSessionId();
        // Only load() enters this block. Refresh, cache, transfer, other-position and host-refresh
        // loads go straight to the transfer and cached-host checks and then to the config request.
        if (isLoadRequest()) {
            StatisticsAdBean statisticsAdBean = new StatisticsAdBean();
            statisticsAdBean.setAdPosId(adPosId);
            statisticsAdBean.setSessionId(sessionId);
            StatisticsHelper.reportAdPositionRequest(statisticsAdBean);

            if (positionConfigBean != null) {
                String vAdPosId = positionConfigBean.getVAdPosId();
                this.virtualPosId = vAdPosId;
                this.positionType = positionConfigBean.getAdPositionType();
                // Set before the virtual-position check so the pool key is known even when this
                // worker is turned away.
                currentPoolPosId = getEffectivePosId();
                // This runs before the loading guard. A worker turned away because another worker
                // holds the same virtual position returns without setting loading; it is answered
                // with that worker's ad or failure (loadFromHost).
                if (!TextUtils.isEmpty(vAdPosId)) {
                    // 判断是否已有相同虚拟位在加载
                    if (VirtualPositionManager.getInstance().isLoadingByOther(vAdPosId, this)) {
                        LogUtils.logv(TAG, adPosId + " " + vAdPosId + " 该广告有相同虚拟位在加载");
                        return;
                    } else {
                        LogUtils.logv(TAG, adPosId + " " + vAdPosId + " 该广告作为虚拟位宿主在加载");
                    }
                }
            }


            // 判断是否正在加载中，防止频繁调用加载
            if (!loading.compareAndSet(false, true)) {
                LogUtils.loge(TAG, "当前 AdWorker 正在加载中，拦截load重复加载");
                return;
            }
            // Reset for the new attempt; if no result arrives before the delayed reset,
            // clearLoadingState releases the virtual position.
            released = false;
            // 判断是否正在填充但未展示，防止频繁调用加载
            if (!isStratifyFinished()) {
                // A filled ad that has not been shown yet is reported again through onAdLoaded
                // instead of loading a new one. That callback also clears the guard that was just
                // set.
                AdLoader loader = getCurrentLoader();
                if (loader != null && !loader.isHasTransferShow()) {
                    LogUtils.loge(TAG, "当前 AdWorker 有广告填充但未展示，拦截load重复加载");
                    if (listenerWrapper != null) {
                        listenerWrapper.onAdLoaded();
                    }
                    return;
                }
            }

            if (positionConfigBean != null) {
                String vAdPosId = positionConfigBean.getVAdPosId();
                this.virtualPosId = vAdPosId;
                this.positionType = positionConfigBean.getAdPositionType();
                String posId = getEffectivePosId();
                // With the high-value pool allowed and cache enabled, pickBestCachedLoader
                // compares both pools. Without cache only the high-value pool is polled, and the
                // pool key becomes the position type.
                if (positionConfigBean.isEnableCacheHighEcpmAdPool()) {
                    LogUtils.logi(TAG, "支持从高价广告池获取广告");

                    String positionTypeKey = getPositionTypeKey();
                    AdLoader adLoader = null;
                    if (positionConfigBean.isEnableCache()) {
                        adLoader = pickBestCachedLoader(posId, positionTypeKey);
                    } else {
                        //只加载高价池
                        LogUtils.logi(TAG, "广告池配置不支持缓存");
                        currentPoolPosId = positionTypeKey;
                        adLoader = AdCachePool.getInstance().pollHighEcpmLoader(positionTypeKey);
                    }

                    if (adLoader != null) {
                        LogUtils.logi(TAG, "最终加载的缓存广告位 " + adLoader.getPositionId());
                        // Config is still requested, with no callback, so nothing in this worker
                        // reacts to its result.
                        startCachedStratify(positionConfigBean, adLoader);
                        PositionConfigRequester.getInstance(context).requestConfig(rawAdPosId, adPosId, null);
                        return;
                    }

                    // Nothing pooled for this position type: the high-value pool is asked to
                    // preload, and the code falls through to the normal cache pool and then to the
                    // config request.
                    HighEcpmPoolLoader.getInstance().preload(positionTypeKey);

                } else {
                    LogUtils.loge(TAG, "配置不从高价值广告池中获取广告");
                }

                // The normal pool is keyed by the effective id, which is the virtual id when one
                // is configured and the physical id otherwise.
                if (positionConfigBean.isEnableCache()) {
                    currentPoolPosId = posId;
                    AdLoader adLoader = AdCachePool.getInstance().pollLoader(currentPoolPosId);
                    if (adLoader != null) {
                        startCachedStratify(positionConfigBean, adLoader);
                        return;
                    }
                }
            }

        }
        // TRANSFER
        if (isTransfer() && positionConfigBean != null) {
            String vAdPosId = positionConfigBean.getVAdPosId();
            this.virtualPosId = vAdPosId;
            this.positionType = positionConfigBean.getAdPositionType();
            currentPoolPosId = getEffectivePosId();
            if (transferLoader != null) {
                startTransferStratify(positionConfigBean, transferLoader);
                LogUtils.logv(TAG, adPosId + " " + vAdPosId + " 该广告从其他物理位加载虚拟位中获取广告源");
            }
            return;
        }
        // peekLoader does not remove the loader, so the cached ad stays available to the next load
        // of this position.
        if (isCachedHost() && positionConfigBean != null) {
            String vAdPosId = positionConfigBean.getVAdPosId();
            this.virtualPosId = vAdPosId;
            String posId = getEffectivePosId();
            AdLoader adLoader = AdCachePool.getInstance().peekLoader(posId);
            if (adLoader != null) {
                LogUtils.logd(TAG, adPosId + " " + vAdPosId + " 该广告已经有缓存了，不填充了");
                return;
            }

        }

        LogUtils.logv(TAG, adPosId + "广告配置开始请求数据");
        // ConfigCallback reads this start time for its statistics and for the elapsed time it logs
        // on error.
        getStats(sessionId).setConfigRequestStartTime(SystemClock.uptimeMillis());
        // 请求广告配置
        PositionConfigRequester.getInstance(context).requestConfig(rawAdPosId, adPosId, new ConfigCallback(this, sessionId));
    }

    //启动缓存的分层组
    private void startCachedStratify(PositionConfigBean positionConfigBean, AdLoader adLoader) {
        // Wraps a pooled loader in a single-loader group. The session id is taken from the loader,
        // so its statistics continue the session under which it was first filled.
        StratifyGroupParams dto = new StratifyGroupParams();
        dto.setAdWorker(this);
        dto.setAdPosId(adPosId);
        dto.setListener(listenerWrapper);
        dto.setContext(context);
        dto.setWorkerParams(workerParams);
        dto.setStgId(positionConfigBean.getStgId());
        dto.setAdPositionType(positionConfigBean.getAdPositionType());
        dto.setSessionId(adLoader.getSessionId());

        //更改target的加载状态
        AdWorker targetWorker = adLoader.getTargetWorker();
        // The worker recorded on the loader is marked loaded, and the loader's statistics are
        // completed according to how that worker loaded.
        if (targetWorker != null) {
            targetWorker.loaded = true;
            // Loaders filled by cache or high-value loads keep their stg type. High-value ones
            // also take module, position name and type names from this position's config.
            if (targetWorker.isFromCache() || targetWorker.isHighEcpm()) {
                if (targetWorker.isHighEcpm()) {
                    adLoader.getStatisticsAdBean().setAdModule(positionConfigBean.getModuleId());
                    adLoader.getStatisticsAdBean().setAdModuleName(positionConfigBean.getModuleName());
                    adLoader.getStatisticsAdBean().setAdPosName(positionConfigBean.getAdPosName());
                    adLoader.getStatisticsAdBean().setAdPositionType(positionConfigBean.getAdPositionType());
                    adLoader.getStatisticsAdBean().setAdPositionTypeName(positionConfigBean.getAdPositionTypeName());
                }

            } else {
                // For other loaders the stg type is "0" when the config came from local cache and
                // "1" otherwise.
                if (positionConfigBean.isLocalCacheConfig()) {
                    adLoader.getStatisticsAdBean().setStgType("0");
                } else {
                    adLoader.getStatisticsAdBean().setStgType("1");
                }
            }
        }
        // Assigned before load() so that getCurrentLoader and the listener callbacks see the new
        // group.
        stratifyGroup = CacheStratifyGroup.create(dto, adLoader);
        loaded = true;
        // =====================================================
        // 记录调试日志
        appendDebugLog("广告源：" + adLoader.getSource().getSourceType());
        // These lines are kept only when SceneAdSdk.isDebug() is true; see appendDebugLog.
        appendDebugLog("策略中的优先级：" + adLoader.getPriorityS());
        appendDebugLog("优先级中的权重：" + adLoader.getWeightL());
        appendDebugLog("是否从缓存获取：true");
        appendDebugLog("广告源ID：" + adLoader.getPositionId());
        // =====================================================
        stratifyGroup.load();
    }

    /**
     * Receives the position config for one worker and one session, and also replays high-value
     * config items. It repeats the virtual-position, high-value-pool, cache, transfer and
     * cached-host checks of doLoad, because doLoad skips them when no cached config was available.
     * Then it reports statistics, builds the group chain and starts it.
     */
    public static class ConfigCallback implements PositionConfigCallback {

        private final String sessionId;
        private final AdWorker worker;

        public ConfigCallback(AdWorker worker, String sessionId) {
            this.sessionId = sessionId;
            this.worker = worker;
        }

        @Override
        public void onConfigLoaded(PositionConfigBean positionConfigBean) {
            // The worker may have been destroyed while the request was in flight; in that case the
            // result is dropped without a callback.
            if (worker == null || worker.isDestroyed()) {
                return;
            }

            String vAdPosId = positionConfigBean.getVAdPosId();
            worker.virtualPosId = vAdPosId;
            worker.positionType = positionConfigBean.getAdPositionType();
            // High-value loads use the position type as the pool key instead of a position id.
            if( worker.isHighEcpm()){
                worker.currentPoolPosId =  String.valueOf(positionConfigBean.getAdPositionType());
            }else {
                worker.currentPoolPosId =  worker.getEffectivePosId();
            }
            // Repeats the virtual check from doLoad without the loading guard; a worker turned
            // away here returns and waits to be answered by its host.
            if (worker.isLoadRequest()) {
                if (!TextUtils.isEmpty(worker.virtualPosId)) {
                    if (VirtualPositionManager.getInstance().isLoadingByOther(worker.virtualPosId, worker)) {
                        LogUtils.logv(TAG, worker.adPosId + " " + worker.virtualPosId + " 该广告有相同虚拟位在加载");
                        return;
                    } else {
                        LogUtils.logv(TAG, worker.adPosId + " " + worker.virtualPosId + " 该广告作为虚拟位宿主在加载");
                    }
                }
                // Unlike doLoad, when cache is disabled here the high-value pool is not polled at
                // all and adLoader stays null.
                if (positionConfigBean.isEnableCacheHighEcpmAdPool()) {

                    String positionTypeKey = worker.getPositionTypeKey();
                    AdLoader adLoader = null;
                    if (positionConfigBean.isEnableCache()) {
                        adLoader = worker.pickBestCachedLoader(worker.currentPoolPosId, positionTypeKey);
                    } else {
                        LogUtils.logi(TAG, "广告池配置不支持缓存");
                    }

                    if (adLoader != null) {
                        LogUtils.logi(TAG, "最终加载的缓存广告位 " + adLoader.getPositionId());
                        worker.startCachedStratify(positionConfigBean, adLoader);
                        return;
                    }

                    // The pools had nothing, so a preload is requested before the normal pool and
                    // a fresh load are tried.
                    HighEcpmPoolLoader.getInstance().preload(positionTypeKey);
                } else {
                    LogUtils.loge(TAG, "配置不从高价值广告池中获取广告");
                }

                if (positionConfigBean.isEnableCache()) {
                    AdLoader adLoader = AdCachePool.getInstance().pollLoader(worker.currentPoolPosId);
                    if (adLoader != null) {
                        worker.startCachedStratify(positionConfigBean, adLoader);
                        return;
                    }
                }
            }

            // A transfer loader is used as is, without building a new chain.
            if (worker.isTransfer() && worker.transferLoader != null) {
                worker.startTransferStratify(positionConfigBean, worker.transferLoader);
                LogUtils.logv(TAG, worker.adPosId + " " + worker.virtualPosId + " 该广告从其他物理位加载虚拟位中获取广告源");
                return;
            }
            // 已有缓存则不再填充
            if (worker.isCachedHost() && AdCachePool.getInstance().peekLoader(worker.currentPoolPosId) != null) {
                LogUtils.logd(TAG, worker.adPosId + " " + worker.virtualPosId + " 该广告已经有缓存了，不填充了");
                return;
            }

            int positionType = positionConfigBean.getAdPositionType();
            // Configured best-waiting value for this position type; it is added to every config
            // statistics bean.
            int bestWaiting = AdConfigCenter.getInstance().getPositionTypeConfig(positionType).bestWaiting;
            AdRequestStats stats = worker.getStats(sessionId);
            long configStartTime = stats.getConfigRequestStartTime();
            //解析请求返回的信息
            if (positionConfigBean.isEmpty() && !TextUtils.isEmpty(positionConfigBean.getStgId())) {
                // 策略为空时单独上报统计
                StatisticsAdBean statisticsAdBean = StatisticsAdBean.makeCommonStatisticsAdBean(positionConfigBean);
                // Reached when the strategy is empty but has an id: a single config report is sent
                // and the load fails on the UI thread without building a group.
                statisticsAdBean.setSessionId(sessionId);
                statisticsAdBean.setAdPosId(worker.adPosId);
                statisticsAdBean.setStartRequestTime(SystemClock.uptimeMillis());
                // Stg type codes: "2" for cache loads, "3" for high-value loads, else "0" or "1"
                // by isCache. The check order matters little, because each entry point resets the
                // flags.
                if (worker.isFromCache()){
                    statisticsAdBean.setStgType("2");
                }else if (worker.isHighEcpm()){
                    statisticsAdBean.setStgType("3");
                }else {
                    statisticsAdBean.setStgType(positionConfigBean.isCache() ? "0" : "1");
                }
                if (worker.isHighEcpm()) {
                    // For high-value replays the config finish time is the time recorded by the
                    // caller, not the current time.
                    statisticsAdBean.setFinishRequestTime(worker.highEcpmRequestTime);
                } else {
                    statisticsAdBean.setFinishRequestTime(SystemClock.uptimeMillis());
                }
                statisticsAdBean.setConfigResultCode(0);
                statisticsAdBean.setStratifyBestWaiting(bestWaiting);
                statisticsAdBean.setLoadMode(worker.getFlagsBinary());
                StatisticsHelper.reportConfigRequest(statisticsAdBean);

                LogUtils.logv(TAG, worker.adPosId + " " + worker.virtualPosId + " 广告位策略为空");
                ThreadUtil.runInUiThread(() -> onStratifyEmpty(positionConfigBean));
                return;
            }

            // Two beans are made. statisticsAdBean starts at the stratify start and is kept for
            // reportStatistics; adBean runs from the config start and is reported now.
            long finishRequestTime = SystemClock.uptimeMillis();

            stats.setStratifyStartTime(finishRequestTime);
            // 记录个数据
            StatisticsAdBean statisticsAdBean = StatisticsAdBean.makeCommonStatisticsAdBean(positionConfigBean);
            statisticsAdBean.setSessionId(sessionId);
            statisticsAdBean.setAdPosId(worker.adPosId);
            statisticsAdBean.setStartRequestTime(finishRequestTime);
            if (worker.isFromCache()){
                statisticsAdBean.setStgType("2");
            }else if (worker.isHighEcpm()){
                statisticsAdBean.setStgType("3");
            }else {
                statisticsAdBean.setStgType(positionConfigBean.isCache() ? "0" : "1");
            }
            statisticsAdBean.setStratifyBestWaiting(bestWaiting);
            ArrayList<PositionConfigBean.PositionConfigItem> positionConfigItemList = positionConfigBean.getAdConfig();
            // Uses the priority of the last config item; with no items the priority is left unset.
            if (positionConfigItemList != null && positionConfigItemList.size() > 0) {
                statisticsAdBean.setPriority(String.valueOf(positionConfigItemList.get(positionConfigItemList.size() - 1).getPriorityS()));
            }
            statisticsAdBean.setLoadMode(worker.getFlagsBinary());
            // Kept so that reportStatistics can still report when no loader ever succeeds.
            stats.setConfigStatisticsBean(statisticsAdBean);

            StatisticsAdBean adBean = StatisticsAdBean.makeCommonStatisticsAdBean(positionConfigBean);
            adBean.setSessionId(sessionId);
            adBean.setAdPosId(worker.adPosId);
            // For high-value replays this start time is highEcpmStartTime, set in
            // fillHighEcpmPool.
            adBean.setStartRequestTime(configStartTime);
            if (worker.isFromCache()){
                adBean.setStgType("2");
            }else if (worker.isHighEcpm()){
                adBean.setStgType("3");
            }else {
                adBean.setStgType(positionConfigBean.isCache() ? "0" : "1");
            }

            if (worker.isHighEcpm()) {
                adBean.setFinishRequestTime(worker.highEcpmRequestTime);
            } else {
                adBean.setFinishRequestTime(SystemClock.uptimeMillis());
            }

            adBean.setConfigResultCode(0);
            adBean.setStratifyBestWaiting(bestWaiting);
            adBean.setLoadMode(worker.getFlagsBinary());
            StatisticsHelper.reportConfigRequest(adBean);
            // ================================================
            // 记录调试信息
            worker.appendDebugLog("产品位ID：" + worker.rawAdPosId);
            worker.appendDebugLog("物理位ID：" + worker.adPosId);
            worker.appendDebugLog("全局物理位ID：" + positionConfigBean.getCpAdPosId());
            worker.appendDebugLog("虚拟广告位ID：" + positionConfigBean.getVAdPosId());
            worker.appendDebugLog("广告位名称：" + positionConfigBean.getAdPosName());
            worker.appendDebugLog("策略ID：" + positionConfigBean.getStgId());
            // ================================================

            LogUtils.logd(TAG, "产品位ID：" + worker.rawAdPosId + "，物理位ID：" + worker.adPosId + "广告配置请求成功");
            LogUtils.logd(TAG, "产品位ID：" + worker.rawAdPosId + "，物理位ID：" + worker.adPosId + "广告配置间隔时间:" + positionConfigBean.getIntervalTime() + "秒");
            if (positionConfigBean.getAdConfig() != null) {
                LogUtils.logd(TAG, "产品位ID：" + worker.rawAdPosId + "，物理位ID：" + worker.adPosId + "bid-广告配置数组:" + positionConfigBean.getBidConfigs().toString());
                LogUtils.logd(TAG, "产品位ID：" + worker.rawAdPosId + "，物理位ID：" + worker.adPosId + "ad-广告配置数组:" + positionConfigBean.getAdConfig().toString());
            }

            // 解析广告位数组
            worker.buildStratifyGroup(sessionId, positionConfigBean);

            // When no group could be built, the failure is reported through the listener on the UI
            // thread, and an error report is sent.
            if (worker.stratifyGroup == null) {
                LogUtils.loge(TAG, "产品位ID：" + worker.rawAdPosId + "，物理位ID：" + worker.adPosId + "，广告配置解析获取loader为空");
                ThreadUtil.runInUiThread(this::onBuildFailed);
                // 构建失败,请求失败
                ErrorReporter.getInstance(worker.context).report(2, worker.adPosId, "", "", "广告配置解析获取loader为空");
                return;
            }

            // 记录分层结构
            worker.recordStratifyMode(sessionId);

            //开始第一个组的装载
            LogUtils.logd(TAG, "开始第一个广告分层组加载 物理位ID:" + worker.rawAdPosId);
            // Only the first group is started here.
            worker.stratifyGroup.load();
            // 清空等待,解锁请求队列
            int size = worker.countGroups();
            // Clears the loading guard after the chain's worst-case time, even if a result was
            // already delivered; e.g. a timeout of 5000 with 3 groups delays the reset by 15000.
            ThreadUtil.runInUiThreadDelayed(this::resetLoading, worker.stratifyGroup.getTimeout() * size);
        }

        /**
         * Code -2 gets a framed log banner asking to check the app key settings; every error is
         * reported once as a config statistic and as an error, and then fails the load on the UI
         * thread.
         */
        @Override
        public void onConfigError(int code, String error) {
            if (worker == null || worker.isDestroyed()) {
                return;
            }

            AdRequestStats stats = worker.getStats(sessionId);
            long startRequestTime = stats.getConfigRequestStartTime();
            if (code == -2) {
                LogUtils.loge(null, "===================================================================");
                LogUtils.loge(null, "========         " + worker.adPosId + " 错误码: " + code + " " + error + "        =========");
                LogUtils.loge(null, "==                                                               ==");
                LogUtils.loge(null, "===========请检查Mustang Appkey、SecurityKey 是否配置正确============");
                LogUtils.loge(null, "==                                                               ==");
                LogUtils.loge(null, "===================================================================");
            } else {
                LogUtils.loge(null, worker.adPosId + " 错误码: " + code + " " + error);
            }

            // Time since the config request started; for high-value replays it is measured from
            // highEcpmStartTime.
            long elapsed = SystemClock.uptimeMillis() - startRequestTime;
            LogUtils.logi(null, "请求广告" + worker.adPosId + "配置耗时： " + elapsed);

            StatisticsAdBean statisticsAdBean = new StatisticsAdBean();
            statisticsAdBean.setSessionId(this.sessionId);
            statisticsAdBean.setAdPosId(worker.adPosId);
            statisticsAdBean.setStartRequestTime(startRequestTime);
            if (worker.isHighEcpm()) {
                statisticsAdBean.setFinishRequestTime(worker.highEcpmRequestTime);
            } else {
                statisticsAdBean.setFinishRequestTime(SystemClock.uptimeMillis());
            }
            if (worker.isFromCache()){
                statisticsAdBean.setStgType("2");
            }else if (worker.isHighEcpm()){
                statisticsAdBean.setStgType("3");
            }else {
                // With no config to read isCache from, a normal load is always reported as "1".
                statisticsAdBean.setStgType("1");
            }
            statisticsAdBean.setConfigResultCode(code);
            statisticsAdBean.setConfigResultMessage(error);
            statisticsAdBean.setLoadMode(worker.getFlagsBinary());
            StatisticsHelper.reportConfigRequest(statisticsAdBean);

            ErrorReporter.getInstance(worker.context).report(3, worker.adPosId, "", "", error);

            ThreadUtil.runInUiThread(() -> reportFailure(error));

        }

        private void resetLoading() {
            // Runs on the delayed timer set in onConfigLoaded.
            worker.clearLoadingState();
        }

        private void reportFailure(String error) {
            // The error text goes into the debug log before the listener is told.
            worker.appendDebugLog(error);
            if (worker.listenerWrapper != null) {
                worker.listenerWrapper.onAdFailed(error);
            }
        }

        /**
         * For cache loads, the session's statistics are sent before the failure, so the cache
         * comparison is still reported.
         */
        private void onBuildFailed() {
            // 构建失败时上报统计
            if (worker.isFromCache()) {
                LogUtils.logi(AdWorker.logTag, "未加载广告源无大于缓存广告源ecpm");
                worker.reportStatistics(this.sessionId);
            }
            if (worker.listenerWrapper != null) {
                worker.listenerWrapper.onAdFailed(
                        "产品位ID：" + worker.rawAdPosId + "，物理位ID：" + worker.adPosId + "，广告配置解析获取loader为空");
            }
        }

        private void onStratifyEmpty(PositionConfigBean positionConfigBean) {
            // The position name is also recorded in the debug log.
            worker.appendDebugLog(positionConfigBean.getAdPosName());
            if (worker.listenerWrapper != null) {
                worker.listenerWrapper.onAdFailed(positionConfigBean.getAdPosName() + " 广告位策略为空");
            }
        }


    }

    /**
     * 创建分层组合
     *
     * @param positionConfigBean
     */
    private void buildStratifyGroup(String sessionId, PositionConfigBean positionConfigBean) {
        // Returns without changes when the config has no ad list. Otherwise any previous group is
        // destroyed and replaced by a factory-built chain. The boolean passed to the factory is
        // true for refresh, cache, other-position and high-value loads, and the last argument is
        // the time spent since loadStartTime.
        if (positionConfigBean.getAdConfig() == null) {
            return;
        }

        // Reloading while an ad is filled but neither shown nor closed only warns, and only in
        // debug builds; the old group is destroyed in every case.
        if (this.stratifyGroup != null) {
            if (SceneAdSdk.isDebug()) {
                // 判断当前 AdWorker 是否已经加载过广告，但未调用广告展示且未执行 onAdClose 回调
                AdLoader loader = this.getCurrentLoader();
                if (loader != null && !loader.isHasTransferShow() && !adClosed) {
                    LogUtils.loge(TAG, "重复调用com.obraren.sceneadsdk.adcore.core.AdWorker.load，须在com.obraren.sceneadsdk.adcore.core.IAdListener.onAdClosed中调用");
                    LogUtils.loge(TAG, "当前AdWorker未走完一个广告展示周期，重复调用com.obraren.sceneadsdk.adcore.core.AdWorker.load，会导致当前展示的广告源无回调，请调整至com.obraren.sceneadsdk.adcore.core.IAdListener.onAdClosed中调用com.obraren.sceneadsdk.adcore.core.AdWorker.load");
                    ToastUtils.showShort("重复调用AdWorker.load，须在onAdClosed中调用");
                }
            }
            // 重置广告关闭标志
            adClosed = false;
            // 清理原来的分层组合
            this.stratifyGroup.destroy();
        }

        // 对该Worker构建分层组合
        this.stratifyGroup = StratifyGroupFactory.create(sessionId, isRefresh() || isFromCache() || this.isFromOtherPos() || isHighEcpm(), context, this, adPosId, positionConfigBean, listenerWrapper, workerParams, request, SystemClock.uptimeMillis() - loadStartTime);
    }

    /**
     * Same setup as startCachedStratify for a loader taken from a host worker, but no worker is
     * marked loaded and no statistics are changed.
     */
    private void startTransferStratify(PositionConfigBean positionConfigBean, AdLoader adLoader) {
        //广告位数据，生成信息组装广告位聚合
        StratifyGroupParams dto = new StratifyGroupParams();
        dto.setAdWorker(this);
        dto.setAdPosId(adPosId);
        dto.setListener(listenerWrapper);
        dto.setContext(context);
        dto.setWorkerParams(workerParams);
        dto.setStgId(positionConfigBean.getStgId());
        dto.setAdPositionType(positionConfigBean.getAdPositionType());
        dto.setSessionId(adLoader.getSessionId());


        // Reuses the single-loader cache group type; the debug log marks it as not cached.
        stratifyGroup = CacheStratifyGroup.create(dto, adLoader);

        // =====================================================
        // 记录调试日志
        appendDebugLog("广告源：" + adLoader.getSource().getSourceType());
        appendDebugLog("策略中的优先级：" + adLoader.getPriorityS());
        appendDebugLog("优先级中的权重：" + adLoader.getWeightL());
        appendDebugLog("是否从缓存获取：false");
        appendDebugLog("广告源ID：" + adLoader.getPositionId());
        // =====================================================

        stratifyGroup.load();
    }

    public void destroyLater() {
        // destroy is private; it only runs through this method, on the UI thread.
        ThreadUtil.postInUiThread(this::destroy, false);
    }

    /**
     * destroyed is set first so that pending config callbacks and shows stop. The user listener is
     * then detached, but the wrapper remains so it can still pass an unshown loader to the group.
     * The current loader is destroyed only if the virtual position allows recycling; a cached
     * loader also needs a show callback.
     */
    private void destroy() {
        LogUtils.logd("xmscenesdk_StratifyGroup_", this + " 执行了destroy");
        destroyed.set(true);
        if (listenerWrapper != null) {
            listenerWrapper.setListener(null);
        }
        AdLoader loader = getCurrentLoader();
        // loader 存在才销毁
        if (loader != null) {
            // While another worker still uses the same virtual position, the loader is kept.
            if (VirtualPositionManager.getInstance().canRecycle(this)) {
                if (loader.isCache()) {
                    // 有展示回调才销毁
                    if (loader.isHasTransferShow()) {
                        LogUtils.logd("xmscenesdk_StratifyGroup_", this + " 销毁广告 " + loader);
                        destroyLoader(loader);
                    }
                } else {
                    LogUtils.logd("xmscenesdk_StratifyGroup_", this + " 销毁广告 " + loader);
                    destroyLoader(loader);
                }
            } else {
                LogUtils.logd("xmscenesdk_StratifyGroup_", this + " 虚拟广告位在用，别回收广告");
            }
        }
        // Any later call that needs context or params sees null after this.
        context = null;
        workerParams = null;
    }

    /**
     * The loader is removed from its parent group before it is destroyed, so the group no longer
     * lists it.
     */
    private void destroyLoader(AdLoader loader) {
        if (loader == null) {
            return;
        }
        StratifyGroup parentStratifyGroup = loader.getParentAdLoaderStratifyGroup();
        if (parentStratifyGroup != null) {
            parentStratifyGroup.removeLoader(loader);
        }
        loader.destroy();
    }

    /**
     * 回调广告关闭并销毁当前广告
     */
    public void closeAd() {
        // Listeners are told before the loader is destroyed, so they can still query it.
        if (listenerWrapper != null) {
            listenerWrapper.onAdClosed();
        }
        AdLoader loader = getCurrentLoader();
        if (loader != null) {
            destroyLoader(loader);
        }
    }

    /**
     * 广告位展示
     *
     * @param activity
     */
    public void show(Activity activity) {
        // A priority of -1 means no preferred source.
        showWithOptions(activity, -1, null);
    }

    /**
     * 广告位展示
     *
     * @param activity
     * @param index    优先展示该优先级的广告商
     */
    public void showWithIndex(Activity activity, int index) {
        showWithOptions(activity, index, null);
    }

    public void showWithParams(Activity activity, AdWorkerParams params) {
        showWithOptions(activity, -1, params);
    }

    /**
     * 广告位展示
     *
     * @param activity       上下文
     * @param sourcePriority 优先展示该优先级的广告商 -1不指定
     * @param params         AdWorker展示参数
     */
    public void showWithOptions(Activity activity, int sourcePriority, AdWorkerParams params) {

        // Replaces the stored params for this and later shows; null keeps the current ones.
        if (params != null) {
            workerParams = params;
        }
        // The destroyed check happens when the task runs on the UI thread, not at call time.
        ThreadUtil.runInUiThread(() -> showStratify(activity, sourcePriority));
    }

    private void showStratify(Activity activity, int sourcePriority) {
        // Does nothing when the worker is destroyed or no group was ever built.
        if (!isDestroyed()) {
            if (stratifyGroup != null) {
                stratifyGroup.show(activity, sourcePriority);
            }
        }
    }

    public void updateAdPath(SceneAdPath adPath) {
        // A null path is logged and ignored.
        if (adPath == null) {
            LogUtils.logw(null, "updateAdPath: path is null");
            return;
        }

        LogUtils.logi(null, "updateAdPath,entrance : " + adPath.huojian() + ", source : " + adPath.leiting());
        // Changes the shared request object that the group factory received.
        request.qishi(adPath);
    }

    /**
     * 当前广告是否支持原生渲染
     */
    public boolean isNativeRenderable() {
        AdLoader loader = getCurrentLoader();
        return loader != null && loader.isSupportNativeRender();
    }

    /**
     * 分层组是否全部结束
     *
     * @return
     */
    public boolean isStratifyFinished() {
        // True when there is no group, or when every group in the chain reports finished; the
        // first unfinished group gives false.
        StratifyGroup group = stratifyGroup;
        // 没组合,任务已经结束了(连任务都没有)
        if (group == null) {
            return true;
        }
        while (group != null) {
            if (!group.isFinished()) {
                return false;
            }
            group = group.getNextGroup();
        }
        return true;
    }

    public boolean isDestroyed() {
        return destroyed.get();
    }

    public boolean isLoaded() {
        return loaded;
    }

    /**
     * 是否缓存广告
     *
     * @return
     */
    public boolean isFromCache() {
        // Each load entry point resets the flags, so these checks describe only the most recent
        // load.
        return hasFlag(FLAG_FROM_CACHE);
    }

    public boolean isHighEcpm(){
        return hasFlag(FLAG_HIGH_ECPM);
    }

    public boolean isFromOtherPos() {
        return hasFlag(FLAG_FROM_OTHER_POS);
    }

    public boolean isBidding() {
        return hasFlag(FLAG_BIDDING);
    }

    public boolean isLoadRequest() {
        return hasFlag(FLAG_LOAD);
    }

    public boolean isEnabledInConfig() {
        return enabledInConfig;
    }

    public boolean isRefresh() {
        return hasFlag(FLAG_REFRESH);
    }

    public boolean isCachedHost() {
        return hasFlag(FLAG_CACHED_HOST);
    }

    public boolean hasLoader() {
        return getCurrentLoader() != null;
    }

    public boolean isTransfer() {
        return hasFlag(FLAG_TRANSFER);
    }

    /**
     * 添加监听者
     *
     * @param listener
     */
    public void addListener(IAdListener listener) {
        // The list is copy-on-write, so listeners may remove themselves during a callback, as the
        // ones added in loadFromHost do.
        this.listeners.add(listener);
    }

    /**
     * Keeps cacheInfo for ecpm comparison and statistics; doLoad then goes straight to the config
     * request, since FLAG_LOAD is not set.
     */
    public void loadFromCache(CacheAdInfo cacheInfo) {
        //首先清空标志
        resetFlags();
        addFlag(FLAG_FROM_CACHE);
        this.cacheAdInfo = cacheInfo;
        //真正处理的加载逻辑
        doLoad();

    }

    /**
     * Refresh as cached host: doLoad stops early if the effective position already has a pooled
     * loader.
     */
    public void loadHostRefresh() {
        //首先清空标志
        resetFlags();
        addFlag(FLAG_REFRESH);
        addFlag(FLAG_CACHED_HOST);
        //真正处理的加载逻辑
        doLoad();

    }

    /**
     * The loader is stored before doLoad, because both doLoad and ConfigCallback read
     * transferLoader.
     */
    public void loadWithTransfer(AdLoader transferLoader) {
        //首先清空标志
        resetFlags();
        addFlag(FLAG_TRANSFER);
        this.transferLoader = transferLoader;
        //真正处理的加载逻辑
        doLoad();
    }

    /**
     * Answers this worker, turned away from its virtual position, once the host has its answer:
     * the host's ad through loadWithTransfer, or the host's failure.
     */
    void loadFromHost(AdWorker host) {
        // While the host is still loading, a one-shot listener waits for its success or failure
        // and then checks again. Once the host has stopped, its current loader is reused through
        // loadWithTransfer; without a loader this worker fails.
        if (host.loading.get()) {
            host.addListener(new AdEventListener() {
                @Override
                public void onAdLoaded() {
                    // Removing the listener before the recursive call keeps the host's list from
                    // growing, because a new waiter is added only if the host is loading again.
                    host.listeners.remove(this);
                    loadFromHost(host);
                }

                @Override
                public void onAdFailed(String msg) {
                    host.listeners.remove(this);
                    loadFromHost(host);
                }
            });
        } else if (host.hasLoader()) {
            loadWithTransfer(host.getCurrentLoader());
        } else if (listenerWrapper != null) {
            listenerWrapper.onAdFailed(adPosId + " " + virtualPosId + " 虚拟位宿主加载失败");
        }
    }

    /**
     * Added without a reset, so it combines with the current flags until the next entry point
     * clears them.
     */
    public void setBiddingFlag() {
        addFlag(FLAG_BIDDING);
    }

    /**
     * No FLAG_LOAD, so cache pools and the loading guard are skipped, and the factory receives
     * true for this load.
     */
    public void loadFromOtherPos() {
        //首先清空标志
        resetFlags();
        addFlag(FLAG_FROM_OTHER_POS);
        //真正处理的加载逻辑
        doLoad();
    }

    /**
     * Only FLAG_REFRESH is set, so doLoad goes straight to the config request.
     */
    public void loadRefresh() {
        //首先清空标志
        resetFlags();
        addFlag(FLAG_REFRESH);
        //真正处理的加载逻辑
        doLoad();
    }

    /**
     * 填充次数加一
     */
    public void incrementFillCount(@NonNull String sessionId) {
        // Read-then-write on the session's counter; the stats object is created on first use.
        AdRequestStats stats = getStats(sessionId);
        stats.setFillCount(stats.getFillCount() + 1);
    }

    /**
     * 获取广告更新发起次数
     *
     * @return 发起次数
     */
    public int getUnitRequestNum(@NonNull String sessionId) {
        return getStats(sessionId).getUnitRequestNum();
    }

    /**
     * 广告更新发起次数
     */
    public void incrementUnitRequestNum(@NonNull String sessionId) {
        AdRequestStats stats = getStats(sessionId);
        stats.setUnitRequestNum(stats.getUnitRequestNum() + 1);
    }

    /**
     * 广告更新请求方式
     */
    public String getUnitRequestType(@NonNull String sessionId) {
        return getStats(sessionId).getUnitRequestType();
    }

    /**
     * 获取分层组的个数
     *
     * @return 分层组的个数
     */
    public int countGroups() {
        // Counts the head group and every group reached through getNextGroup; 0 when there is no
        // group.
        int size = 0;
        StratifyGroup stratifyGroup = this.stratifyGroup;
        while (stratifyGroup != null) {
            stratifyGroup = stratifyGroup.getNextGroup();
            size++;
        }
        return size;
    }

    /**
     * 广告请求参数
     *
     * @return
     */
    public AdWorkerParams getWorkerParams() {
        return workerParams;
    }

    /**
     * 物理位ID
     *
     * @return
     */
    public String getAdPosId() {
        return adPosId;
    }

    /**
     * Null until a loader has succeeded.
     */
    public AdInfo getAdInfo() {
        AdLoader loader = getCurrentLoader();
        if (loader != null) {
            return loader.getAdInfo();
        }
        return null;
    }

    /**
     * 虚拟广告位id
     *
     * @return
     */
    public String getVirtualPosId() {
        return virtualPosId;
    }

    public String getCurrentPoolPosId() {
        return currentPoolPosId;
    }

    /**
     * If no success or failure arrived in time, the worker's hold on the virtual position is
     * released so another worker can load it.
     */
    private void clearLoadingState() {
        loading.compareAndSet(true, false);
        if (!released) {
            // 尚未收到加载结果回调，释放虚拟位占用
            VirtualPositionManager.getInstance().release(this);
        }
    }

    /**
     * Stores the high-value config item and its two times, then doLoad queues the replay instead
     * of requesting config.
     */
    public void loadFromHighEcpmPos(HighEcpmPositionConfigBean.HighEcpmPositionConfigItem highEcpmItem, long highEcpmStartTime, long highEcpmRequestTime) {
        // highEcpmStartTime becomes the config start time and highEcpmRequestTime the config finish
        // time.
        resetFlags();
        addFlag(FLAG_HIGH_ECPM);
        this.highEcpmItem = highEcpmItem;
        this.highEcpmStartTime = highEcpmStartTime;
        this.highEcpmRequestTime = highEcpmRequestTime;
        //真正处理的加载逻辑
        doLoad();
    }

    /**
     * Null unless this worker was loaded with loadFromCache.
     */
    public Double getCacheEcpm(){
        if (cacheAdInfo==null){
            return null;
        }
        return cacheAdInfo.getEcpm();
    }

    /**
     * Returns an empty string until something has been appended.
     */
    public String getDebugLog() {
        if (debugLog == null) {
            debugLog = new StringBuilder();
        }
        return debugLog.toString();
    }

    /**
     * Outside debug builds nothing is stored, and a fixed notice is returned instead of the log.
     */
    public String appendDebugLog(String log) {
        if (!SceneAdSdk.isDebug()) {
            return "非测试环境不输出";
        }
        if (debugLog == null) {
            debugLog = new StringBuilder();
        }

        debugLog.append(log);
        debugLog.append("\n");
        return debugLog.toString();
    }

    // 获取原生广告数据
    public NativeAd<?> getNativeAd() {
        // Null when no loader has succeeded.
        AdLoader loader = getCurrentLoader();
        return loader != null ? loader.getNativeADData() : null;
    }

    /**
     * The position type as a string, e.g. type 3 gives "3"; it keys the high-value pool.
     */
    public String getPositionTypeKey() {
        return String.valueOf(positionType);
    }

    /**
     * Reports at most once per session. With a loader, its bean gets fill and request counts;
     * cache loads add both placements, and cacheTake is the loader's cache time minus
     * cacheAdInfo's. The duration is the bean's finish time minus the stratify start. Without a
     * loader, the stored config bean is sent with fill count 0.
     */
    public void reportStatistics(String sessionId) {
        AdRequestStats stats = getStats(sessionId);
        boolean reported = stats.isReported();
        int fillCount = stats.getFillCount();
        int unitRequestNum = stats.getUnitRequestNum();
        String unitRequestType = stats.getUnitRequestType();
        StatisticsAdBean configBean = stats.getConfigStatisticsBean();
        if (!reported) {
            AdLoader loader = getCurrentLoader();
            if (loader != null) {
                StatisticsAdBean statisticsAdBean = loader.getStatisticsAdBean();
                if (isFromCache()) {
                    statisticsAdBean.setStgType("2");
                    statisticsAdBean.setCachePlacementId(cacheAdInfo.getPlacementId());
                    statisticsAdBean.setCacheSourceId(cacheAdInfo.getSourceId());
                    statisticsAdBean.setCachePlacementEcpm(cacheAdInfo.getEcpm());
                    statisticsAdBean.setCachePlacementPriority(cacheAdInfo.getPriority());
                    statisticsAdBean.setCurrentPlacementId(loader.getPositionId());
                    statisticsAdBean.setCurrentSourceId(loader.getSource().getSourceType());
                    statisticsAdBean.setCurrentPlacementEcpm(loader.getEcpm());
                    statisticsAdBean.setCurrentPlacementPriority(loader.getStatisticsAdBean().getPriority());
                    statisticsAdBean.setCacheTake(loader.getCacheTime() - cacheAdInfo.getCacheTime());
                } else if (isHighEcpm()) {
                    statisticsAdBean.setStgType("3");
                }
                statisticsAdBean.setFillCount(fillCount);
                statisticsAdBean.setUnitRequestNum(unitRequestNum);
                statisticsAdBean.setUnitRequestType(unitRequestType);
                long stratifyStartTime = stats.getStratifyStartTime();
                // Duration runs from the stratify start set in onConfigLoaded to the loader's
                // finish time.
                StatisticsHelper.reportStratifyResult(statisticsAdBean, statisticsAdBean.getFinishRequestTime() - stratifyStartTime);
                stats.setReported(true);
            } else if (configBean != null) {
                if (isFromCache()) {
                    configBean.setStgType("2");
                } else if (isHighEcpm()) {
                    configBean.setStgType("3");
                }
                configBean.setFillCount(0);
                configBean.setUnitRequestNum(unitRequestNum);
                configBean.setUnitRequestType(unitRequestType);
                // Without a loader, the finish time is the moment of reporting.
                configBean.setFinishRequestTime(SystemClock.uptimeMillis());
                StatisticsHelper.reportStratifyResult(configBean, configBean.getAdRequestTake());
                stats.setReported(true);
            }
        }
    }

    /**
     * The queue may call back on another thread, so the replay is moved to the UI thread.
     */
    private void postFillHighEcpm() {
        ThreadUtil.runInUiThread(() -> {
            fillHighEcpmPool();
        });
    }

    /**
     * Replays the stored high-value item as if a config request had returned, under a new session.
     * A successful item goes to onConfigLoaded; a failed one goes to onConfigError with code -1
     * and the item's message. With no item the load fails directly.
     */
    private void fillHighEcpmPool() {
        if (highEcpmItem != null) {
            String sessionId = StatisticsHelper.newSessionId();
            // For high-value loads the config start time is the caller's highEcpmStartTime, not the
            // time of this replay. The statistics built from it therefore carry that value.
            getStats(sessionId).setConfigRequestStartTime(highEcpmStartTime);
            if (highEcpmItem.isSuccess()) {
                new ConfigCallback(this, sessionId).onConfigLoaded(highEcpmItem);
            } else {
                new ConfigCallback(this, sessionId).onConfigError(-1, highEcpmItem.errorMsg);
            }
        } else {
            if (listenerWrapper != null) {
                listenerWrapper.onAdFailed("填充高价值广告池配置为空");
            }
        }
    }

    /**
     * The virtual id when configured, otherwise the physical id.
     */
    public String getEffectivePosId() {
        return TextUtils.isEmpty(virtualPosId) ? adPosId : virtualPosId;
    }

    /**
     * Chooses between the high-value pool (keyed by position type) and the normal pool (keyed by
     * currentPoolPosId), and removes the winner from its pool. Returns null when the high-value
     * pool is empty, without trying the normal pool; the caller then polls that pool itself. Ties
     * go to the normal pool: normal 10.0 against high 10.0 takes the normal loader, while 8.0
     * against 10.0 takes the high-value one. currentPoolPosId is then set to the winning pool's
     * key.
     */
    private AdLoader pickBestCachedLoader(String posId, String positionTypeKey) {

        AdLoader adLoader;
        LogUtils.logi(TAG, "广告池配置支持缓存");

        adLoader = AdCachePool.getInstance().peekHighEcpmLoader(positionTypeKey);
        if (adLoader != null) {
            LogUtils.logi(TAG, "高价广告池中获取广告 " + adLoader.getPositionId());
            AdLoader cachedAdLoader = AdCachePool.getInstance().peekLoader(currentPoolPosId);
            if (cachedAdLoader != null) {
                LogUtils.logi(TAG, "普通广告池中获取广告 " + cachedAdLoader.getPositionId());

                LogUtils.logi(TAG, "高价广告池中获取广告ECPM " + adLoader.getEcpm());
                LogUtils.logi(TAG, "普通广告池中获取广告ECPM " + cachedAdLoader.getEcpm());
                if (cachedAdLoader.getEcpm() >= adLoader.getEcpm()) {
                    // The peeked loader is now polled; both ecpms are written to the statistics
                    // beans, and the comparison is reported with the high-value loader's bean.
                    AdLoader poolLoader = AdCachePool.getInstance().pollLoader(currentPoolPosId);
                    // 统计
                    poolLoader.getStatisticsAdBean().setAdPoolCachePlacementEcpm(adLoader.getEcpm());
                    LogUtils.logi(TAG, "缓存池的广告大于等于高价值池 取缓存池");
                    currentPoolPosId = posId;
                    double ecpm = poolLoader.getEcpm();
                    adLoader.getStatisticsAdBean().setWinAdPoolCachePlacementEcpm(ecpm);
                    StatisticsHelper.reportAdPoolCompare(adLoader.getStatisticsAdBean());
                    adLoader = poolLoader;

                } else {
                    // The high-value loader is polled, and the normal pool's ecpm it beat is
                    // recorded on it.
                    adLoader = AdCachePool.getInstance().pollHighEcpmLoader(positionTypeKey);
                    // 统计
                    adLoader.getStatisticsAdBean().setAdPoolCachePlacementEcpm(cachedAdLoader.getEcpm());
                    LogUtils.logi(TAG, "缓存池的广告小于高价值池 取高价值池");
                    currentPoolPosId = positionTypeKey;
                }
            } else {
                // The normal pool was empty, so the high-value loader wins without a comparison.
                adLoader = AdCachePool.getInstance().pollHighEcpmLoader(positionTypeKey);
                LogUtils.logi(TAG, "缓存池无数据 取高价值池");
                currentPoolPosId = positionTypeKey;
            }
        }


        return adLoader;
    }

}
