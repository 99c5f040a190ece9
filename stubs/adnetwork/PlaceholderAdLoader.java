// Stand-in for the ad networks' loaders: fills a placement with a plain placeholder (a solid block with the word AD and the position) and fires the network callbacks.
package adnetwork;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.loader.AdLoader;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;

import unnamed.ThreadUtil;

/**
 * A fill or "no fill" comes back on the UI thread after the request. An ad with a container is
 * drawn into it and counts as shown once it is on screen (a splash closes itself after
 * SPLASH_MILLIS); one without gets a full-screen
 * dialog, closed by dismissing it, where a video ends after VIDEO_MILLIS.
 */
public class PlaceholderAdLoader extends AdLoader {

    public static final long SPLASH_MILLIS = 3000;
    public static final long VIDEO_MILLIS = 3000;

    private View view;
    private Dialog dialog;

    public PlaceholderAdLoader(Context context, AdSource source, PositionConfigBean.PositionConfigItem item, IAdListener listener,
                               AdWorkerParams params, String adUnionCode) {
        super(context, source, item, listener, params, adUnionCode);
    }

    @Override
    protected void loadAfterInit() {
        ThreadUtil.postInUiThread(() -> {
            if (isDestroyed()) {
                return;
            }
            if (AdNetwork.fills(positionId)) {
                adListener.onAdLoaded();
            } else {
                loadFailStat(-1, "no fill");
                loadNext();
            }
        }, false);
    }

    @Override
    protected void doShow(Activity activity) {
        ViewGroup container = adWorkerParams == null ? null : adWorkerParams.getBannerContainer();
        view = placeholderView(activity, getAdPosId());
        view.setOnClickListener(v -> adListener.onAdClicked());
        if (container != null) {
            container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT,
                    getPositionType() == 5 ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT);
            AdNetwork.whenShown(view, adListener::onAdShowed);
            if (getPositionType() == 5) {
                ThreadUtil.runInUiThreadDelayed(this::closeInContainer, SPLASH_MILLIS);
            }
            return;
        }
        dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.setContentView(view);
        dialog.setOnDismissListener(d -> adListener.onAdClosed());
        dialog.show();
        adListener.onAdShowed();
        if (isVideo()) {
            ThreadUtil.runInUiThreadDelayed(this::finishVideo, VIDEO_MILLIS);
        }
    }

    private void closeInContainer() {
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
            adListener.onAdClosed();
        }
    }

    private void finishVideo() {
        if (dialog == null || !dialog.isShowing()) {
            return;
        }
        adListener.onVideoFinish();
        if (getPositionType() == 1) {
            adListener.onStimulateSuccess();
            adListener.onRewardFinish();
        }
    }

    @Override
    public void destroy() {
        super.destroy();
        if (dialog != null) {
            dialog.setOnDismissListener(null);
            dialog.dismiss();
        }
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
