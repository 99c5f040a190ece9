/*
 * Loads one feed ad through the Meishu recycler loader and reports results to the shared ad
 * listener. loadAfterInit builds a listener and starts the load. On success it wraps the first ad
 * in a MeishuFeedNativeAd and records its price; errors fall through to loadNext with a failure
 * stat. doShow then renders the wrapped ad, and destroy releases the loader and the ad.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.meishu.sdk.core.ad.recycler.RecyclerAdData;
import com.meishu.sdk.core.ad.recycler.RecyclerAdListener;
import com.meishu.sdk.core.ad.recycler.RecyclerAdLoader;
import com.meishu.sdk.core.loader.AdPlatformError;
import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.adcore.global.AdSourceType;

import java.util.List;

public class FeedAdWorker extends BaseMeishuAdLoader {
    private RecyclerAdData adData;
    private RecyclerAdLoader adLoader;

    public FeedAdWorker(Context context, AdSource adSource, PositionConfigBean.PositionConfigItem positionConfigItem, IAdListener iAdListener, AdWorkerParams adWorkerParams, String adPosId) {
        super(context, adSource, positionConfigItem, iAdListener, adWorkerParams, adPosId);
    }

    public void destroy() {
        super.destroy();
        if (adLoader != null) {
            adLoader.destroy();
        }
        if (adData != null) {
            adData.destroy();
        }
    }

    public void doShow(final Activity activity) {
        ((MeishuFeedNativeAd) this.nativeAdData).setActivity(activity);
        renderNativeView();
    }

    public AdSourceType getAdSourceType() {
        return AdSourceType.FEED;
    }

    public boolean isVideo() {
        // Returns true only when an ad is held and its pattern type equals 2.
        if (adData == null || adData.getAdPatternType() != 2) {
            return false;
        }
        return true;
    }

    public void loadAfterInit() {
        if (!canLoad()) {
            return;
        }
        RecyclerAdListener listener = new RecyclerAdListener() {
            public void onAdClosed() {
            }

            public void onAdError() {
                // errorCode and errorMessage hold whatever onAdPlatformError last stored, so this
                // message reflects the values set by that callback beforehand.
                loadNext();
                loadFailStat(errorCode, String.format("美数信息流广告回调错误, code = %d ， msg = %s", errorCode, errorMessage));
            }

            public void onAdExposure() {
                if (adListener != null) {
                    adListener.onAdShowed();
                }
            }

            public void onAdLoaded(List<RecyclerAdData> list) {
            }

            public void onAdPlatformError(AdPlatformError adPlatformError) {
                errorCode = adPlatformError.getCode();
                errorMessage = adPlatformError.getMessage();
            }

            public void onAdReady(List<RecyclerAdData> list) {
                if (list == null || list.isEmpty()) {
                    loadNext();
                    loadFailStat("美数加载广告数据为null");
                    return;
                }
                // Only the first entry of the list is kept.
                adData = list.get(0);
                nativeAdData = new MeishuFeedNativeAd(adData, adListener);
                // An empty eCPM string is read as 0.0; a positive value is divided by 100, so
                // "350" is recorded as 3.5.
                double ecpm = Double.parseDouble(TextUtils.isEmpty(adLoader.eCPM()) ? "0.0" : adLoader.eCPM());
                if (ecpm > 0.0d) {
                    setCurADSourceEcpmPrice(ecpm / 100.0d);
                }
                if (adListener != null) {
                    adListener.onAdLoaded();
                }
            }

            public void onAdRenderFail(String message, int code) {
                handleRenderFail(code, message);
            }
        };
        // Each call makes a new loader, replacing the field that destroy later releases.
        adLoader = new RecyclerAdLoader(context, positionId, 1, listener);
        adLoader.loadAd();
    }
}
