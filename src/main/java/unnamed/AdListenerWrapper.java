/*
 * Passes each ad callback to a primary listener and then to a fixed list of extra listeners.
 * setListener can replace the primary listener or set it to null at any time. Each callback reads
 * the primary listener into a local once, so a swap during delivery cannot split one callback
 * between two listeners. Every override goes through each, which calls the primary first and then
 * the extras in list order.
 */
package unnamed;

import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.adcore.core.bean.ErrorInfo;

import java.util.List;

/**
 * Hands every callback to the current listener (which may be swapped or cleared) and then to each
 * extra listener.
 */
public class AdListenerWrapper implements IAdListener {

    /**
     * volatile, so a listener set on one thread is seen by callbacks arriving on another thread.
     */
    private volatile IAdListener listener;
    /**
     * May be null, meaning there are no extra listeners. The list is kept as given, not copied.
     */
    private final List<IAdListener> extra;

    public AdListenerWrapper(IAdListener listener, List<IAdListener> extra) {
        this.listener = listener;
        this.extra = extra;
    }

    public void setListener(IAdListener listener) {
        this.listener = listener;
    }

    private interface Call {
        void on(IAdListener l);
    }

    private void each(Call call) {
        IAdListener current = listener;
        if (current != null) {
            call.on(current);
        }
        // An exception thrown by the primary listener leaves each early, and then the extras do
        // not receive that callback.
        if (extra != null) {
            for (IAdListener l : extra) {
                call.on(l);
            }
        }
    }

    @Override
    public void onAdLoaded() {
        each(IAdListener::onAdLoaded);
    }

    @Override
    public void onAdFailed(String msg) {
        each(l -> l.onAdFailed(msg));
    }

    @Override
    public void onAdClicked() {
        each(IAdListener::onAdClicked);
    }

    @Override
    public void onAdShowed() {
        each(IAdListener::onAdShowed);
    }

    @Override
    public void onAdShowFailed() {
        each(IAdListener::onAdShowFailed);
    }

    /**
     * Both onAdShowFailed overloads are forwarded separately; listeners receive whichever one the
     * SDK called.
     */
    @Override
    public void onAdShowFailed(ErrorInfo errorInfo) {
        each(l -> l.onAdShowFailed(errorInfo));
    }

    @Override
    public void onAdClosed() {
        each(IAdListener::onAdClosed);
    }

    @Override
    public void onVideoFinish() {
        each(IAdListener::onVideoFinish);
    }

    @Override
    public void onSkippedVideo() {
        each(IAdListener::onSkippedVideo);
    }

    @Override
    public void onStimulateSuccess() {
        each(IAdListener::onStimulateSuccess);
    }

    @Override
    public void onRewardFinish() {
        each(IAdListener::onRewardFinish);
    }
}
