// Stand-in for the scene-ad SDK's loader base: one ad source of a position, as its stratify group runs it.
package com.obraren.sceneadsdk.adcore.ad.loader;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.data.result.NativeAd;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.ad.statistics.bean.StatisticsAdBean;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.adcore.core.bean.ErrorInfo;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;

import unnamed.AdInfo;
import unnamed.AdWorker;
import unnamed.StatisticsHelper;
import unnamed.StratifyGroup;

/**
 * A subclass asks its network in loadAfterInit and answers through adListener: onAdLoaded on a
 * fill, or loadFailStat + loadNext on a failure. adListener tells the group first, which decides
 * what reaches the worker; show, click and close events go on to the worker and are reported.
 */
public abstract class AdLoader {

    protected Context context;
    protected final AdSource source;
    protected final PositionConfigBean.PositionConfigItem positionConfigItem;
    protected final AdWorkerParams adWorkerParams;
    /** The placement id at the network. */
    protected final String positionId;
    protected final IAdListener adListener = new LoaderListener();
    protected NativeAd<?> nativeAdData;

    private IAdListener outerListener;
    private StratifyGroup parentGroup;
    private AdWorker targetWorker;
    private String sessionId;
    private String adPosId;
    private int positionType;
    private StatisticsAdBean statisticsAdBean = new StatisticsAdBean();
    private double ecpm;
    private boolean loaded;
    private boolean failed;
    private boolean hasTransferShow;
    private boolean cache;
    private long cacheTime;
    private boolean destroyed;
    private String failMessage = "no fill";

    public AdLoader(Context context, AdSource source, PositionConfigBean.PositionConfigItem item, IAdListener listener,
                    AdWorkerParams adWorkerParams, String adUnionCode) {
        this.context = context;
        this.source = source;
        this.positionConfigItem = item;
        this.outerListener = listener;
        this.adWorkerParams = adWorkerParams;
        this.positionId = item.getAdId();
        this.ecpm = item.getEcpm();
    }

    /** Asks the network for an ad. */
    protected abstract void loadAfterInit();

    /** Shows the filled ad. */
    protected abstract void doShow(Activity activity);

    public final void load() {
        statisticsAdBean.setStartRequestTime(SystemClock.uptimeMillis());
        loadAfterInit();
    }

    public final void show(Activity activity) {
        if (destroyed || !loaded) {
            handleRenderFail(-1, "the ad is not loaded");
            return;
        }
        doShow(activity);
    }

    /** Ends this source's turn: the group tries the next one. */
    protected void loadNext() {
        if (failed || destroyed) {
            return;
        }
        failed = true;
        if (parentGroup != null) {
            parentGroup.onLoaderFailed(this);
        } else if (outerListener != null) {
            outerListener.onAdFailed(failMessage);
        }
    }

    protected void loadFailStat(String message) {
        loadFailStat(-1, message);
    }

    protected void loadFailStat(int code, String message) {
        failMessage = message;
        statisticsAdBean.setFinishRequestTime(SystemClock.uptimeMillis());
        StatisticsHelper.reportLoadFailure(this, code, message);
        LogUtils.loge(AdWorker.TAG, source.getSourceType() + " " + positionId + " failed: " + code + " " + message);
    }

    protected void setCurADSourceEcpmPrice(double price) {
        this.ecpm = price;
    }

    protected void handleRenderFail(int code, String message) {
        adListener.onAdShowFailed(new ErrorInfo(code, message));
    }

    /** Draws the native ad into the worker's container. */
    protected void renderNativeView() {
        ViewGroup container = adWorkerParams == null ? null : adWorkerParams.getBannerContainer();
        if (nativeAdData == null || container == null) {
            handleRenderFail(-1, "nothing to render into");
            return;
        }
        View view = placeholderView(container.getContext(), nativeAdData.getTitle());
        container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        nativeAdData.registerView(view);
    }

    /** The plain placeholder an ad is drawn as: a solid block with the word AD and a label. */
    protected static View placeholderView(Context context, String label) {
        TextView view = new TextView(context);
        view.setText("AD\n" + label);
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(Color.rgb(21, 101, 192));
        view.setMinHeight((int) (120 * context.getResources().getDisplayMetrics().density));
        return view;
    }

    public void destroy() {
        destroyed = true;
        nativeAdData = null;
    }

    public boolean isDestroyed() {
        return destroyed;
    }

    public AdInfo getAdInfo() {
        return new AdInfo(ecpm, source.getSourceType(), positionId, positionType);
    }

    public boolean isVideo() {
        return positionType == 1 || positionType == 2;
    }

    public boolean isSupportNativeRender() {
        return nativeAdData != null;
    }

    public NativeAd<?> getNativeADData() {
        return nativeAdData;
    }

    public void setOuterListener(IAdListener listener) {
        this.outerListener = listener;
    }

    public void setParentAdLoaderStratifyGroup(StratifyGroup group) {
        this.parentGroup = group;
    }

    public StratifyGroup getParentAdLoaderStratifyGroup() {
        return parentGroup;
    }

    public void setTargetWorker(AdWorker worker) {
        this.targetWorker = worker;
    }

    public AdWorker getTargetWorker() {
        return targetWorker;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setAdPosId(String adPosId) {
        this.adPosId = adPosId;
    }

    public String getAdPosId() {
        return adPosId;
    }

    public void setPositionType(int positionType) {
        this.positionType = positionType;
    }

    public int getPositionType() {
        return positionType;
    }

    public void setStatisticsAdBean(StatisticsAdBean bean) {
        this.statisticsAdBean = bean;
    }

    public StatisticsAdBean getStatisticsAdBean() {
        return statisticsAdBean;
    }

    public AdSource getSource() {
        return source;
    }

    public String getPositionId() {
        return positionId;
    }

    public int getPriorityS() {
        return positionConfigItem.getPriorityS();
    }

    public int getWeightL() {
        return positionConfigItem.getWeightL();
    }

    public double getEcpm() {
        return ecpm;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public boolean isHasTransferShow() {
        return hasTransferShow;
    }

    public void setCache(boolean cache) {
        this.cache = cache;
    }

    public boolean isCache() {
        return cache;
    }

    /** When the ad filled (uptime). */
    public long getCacheTime() {
        return cacheTime;
    }

    private class LoaderListener implements IAdListener {

        private IAdListener outer() {
            return outerListener;
        }

        @Override
        public void onAdLoaded() {
            if (destroyed || loaded) {
                return;
            }
            loaded = true;
            cacheTime = SystemClock.uptimeMillis();
            statisticsAdBean.setFinishRequestTime(cacheTime);
            statisticsAdBean.setEcpm(ecpm);
            if (parentGroup != null) {
                parentGroup.onLoaderLoaded(AdLoader.this);
            } else if (outer() != null) {
                outer().onAdLoaded();
            }
        }

        @Override
        public void onAdFailed(String msg) {
            loadFailStat(msg);
            loadNext();
        }

        @Override
        public void onAdShowed() {
            hasTransferShow = true;
            StatisticsHelper.reportShow(AdLoader.this);
            if (outer() != null) {
                outer().onAdShowed();
            }
        }

        @Override
        public void onAdClicked() {
            StatisticsHelper.reportClick(AdLoader.this);
            if (outer() != null) {
                outer().onAdClicked();
            }
        }

        @Override
        public void onAdShowFailed() {
            onAdShowFailed(new ErrorInfo(-1, "show failed"));
        }

        @Override
        public void onAdShowFailed(ErrorInfo errorInfo) {
            if (outer() != null) {
                outer().onAdShowFailed(errorInfo);
            }
        }

        @Override
        public void onAdClosed() {
            if (outer() != null) {
                outer().onAdClosed();
            }
        }

        @Override
        public void onVideoFinish() {
            if (outer() != null) {
                outer().onVideoFinish();
            }
        }

        @Override
        public void onSkippedVideo() {
            if (outer() != null) {
                outer().onSkippedVideo();
            }
        }

        @Override
        public void onStimulateSuccess() {
            if (outer() != null) {
                outer().onStimulateSuccess();
            }
        }

        @Override
        public void onRewardFinish() {
            if (outer() != null) {
                outer().onRewardFinish();
            }
        }
    }
}
