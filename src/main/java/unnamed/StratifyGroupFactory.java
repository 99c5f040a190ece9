/*
 * create fills one StratifyGroupParams that every group and loader shares, with its session id. It
 * then builds the groups in order, links each to the next and returns the head, whose load starts
 * the chain. Each loader gets its own statistics record carrying the session, position, placement
 * id, platform and priority.
 */
package unnamed;

import android.content.Context;

import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.loader.AdLoader;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.ad.statistics.bean.StatisticsAdBean;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.base.common.ad.SceneAdRequest;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import adnetwork.PlaceholderAdLoader;

/**
 * Builds a position's chain of groups from its config: the bidding sources first (one group),
 * then one group per priority, lowest first, each with its sources by weight, heaviest first.
 */
public final class StratifyGroupFactory {

    /**
     * Platform name compared against each config item's ad platform.
     */
    public static final String MEISHU = "Meishu";

    private StratifyGroupFactory() {
    }

    /** Null when the config names no source. */
    public static StratifyGroup create(String sessionId, boolean reload, Context context, AdWorker worker, String adPosId,
                                       PositionConfigBean config, IAdListener listener, AdWorkerParams workerParams,
                                       SceneAdRequest request, long elapsed) {
        LogUtils.logd(AdWorker.logTag, adPosId + (reload ? " reload" : " load") + " after " + elapsed + " ms");
        StratifyGroupParams params = new StratifyGroupParams();
        params.setAdWorker(worker);
        params.setAdPosId(adPosId);
        params.setListener(listener);
        params.setContext(context);
        params.setWorkerParams(workerParams);
        params.setStgId(config.getStgId());
        params.setAdPositionType(config.getAdPositionType());
        params.setSessionId(sessionId);
        // Whether late fills are pooled (see StratifyGroup.keepOrDestroy) comes from the config.
        params.setEnableCache(config.isEnableCache());

        List<StratifyGroup> groups = new ArrayList<>();
        if (!config.getBidConfigs().isEmpty()) {
            // Bidding sources form one group ahead of all priority layers, given the config's
            // timeout but no concurrency value.
            groups.add(new BiddingStratifyGroup(params, loaders(params, config, config.getBidConfigs()), config.getTimeout()));
        }
        // TreeMap keeps the layers in ascending priority order; items with priority 2, 1, 2 give
        // layer 1, then layer 2 holding both priority-2 items in config order.
        TreeMap<Integer, List<PositionConfigBean.PositionConfigItem>> layers = new TreeMap<>();
        for (PositionConfigBean.PositionConfigItem item : config.getAdConfig()) {
            List<PositionConfigBean.PositionConfigItem> layer = layers.get(item.getPriorityS());
            if (layer == null) {
                layer = new ArrayList<>();
                layers.put(item.getPriorityS(), layer);
            }
            layer.add(item);
        }
        for (List<PositionConfigBean.PositionConfigItem> layer : layers.values()) {
            // Heaviest weight first, so weights 10, 30, 20 become 30, 20, 10; List.sort is stable,
            // so equal weights keep config order.
            layer.sort((a, b) -> b.getWeightL() - a.getWeightL());
            groups.add(new StratifyGroup(params, loaders(params, config, layer), config.getConcurrency(), config.getTimeout()));
        }
        if (groups.isEmpty()) {
            // Null when there are neither bidding items nor priority items.
            return null;
        }
        for (int i = 0; i + 1 < groups.size(); i++) {
            // Links each group to the next, so a failing group starts the following one.
            groups.get(i).setNextGroup(groups.get(i + 1));
        }
        return groups.get(0);
    }

    private static List<AdLoader> loaders(StratifyGroupParams params, PositionConfigBean config,
                                          List<PositionConfigBean.PositionConfigItem> items) {
        List<AdLoader> loaders = new ArrayList<>();
        for (PositionConfigBean.PositionConfigItem item : items) {
            AdLoader loader = newLoader(params, item);
            loader.setTargetWorker(params.getAdWorker());
            loader.setSessionId(params.getSessionId());
            loader.setAdPosId(params.getAdPosId());
            loader.setPositionType(params.getAdPositionType());
            // The bean starts from the config's common fields; the lines below add this item's
            // session, ids and priority.
            StatisticsAdBean bean = StatisticsAdBean.makeCommonStatisticsAdBean(config);
            bean.setSessionId(params.getSessionId());
            bean.setAdPosId(params.getAdPosId());
            bean.setPlacementId(item.getAdId());
            bean.setSourceId(item.getAdPlatform());
            bean.setPriority(String.valueOf(item.getPriorityS()));
            loader.setStatisticsAdBean(bean);
            loaders.add(loader);
        }
        return loaders;
    }

    /** Meishu sources load through their adapter; every other network through the stand-in. */
    private static AdLoader newLoader(StratifyGroupParams params, PositionConfigBean.PositionConfigItem item) {
        AdSource source = new AdSource(item.getAdPlatform());
        Context context = params.getContext();
        // Only Meishu items choose a loader class by style: template style gets
        // UnsupportedTemplateLoader, any other style FeedAdWorker.
        if (MEISHU.equals(item.getAdPlatform())) {
            if ("template".equals(item.getAdStyle())) {
                return new UnsupportedTemplateLoader(context, source, item, params.getListener(), params.getWorkerParams(), params.getAdPosId());
            }
            return new FeedAdWorker(context, source, item, params.getListener(), params.getWorkerParams(), params.getAdPosId());
        }
        // Items of any other platform all get a PlaceholderAdLoader.
        return new PlaceholderAdLoader(context, source, item, params.getListener(), params.getWorkerParams(), params.getAdPosId());
    }
}
