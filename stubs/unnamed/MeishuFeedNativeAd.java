// Stand-in for the scene-ad SDK's Meishu native ad wrapper (its package is not known): binds the drawn view to the Meishu ad.
package unnamed;

import android.app.Activity;
import android.view.View;

import com.meishu.sdk.core.ad.recycler.RecyclerAdData;
import com.obraren.sceneadsdk.adcore.ad.data.result.NativeAd;
import com.obraren.sceneadsdk.adcore.core.IAdListener;

public class MeishuFeedNativeAd extends NativeAd<RecyclerAdData> {

    private Activity activity;

    public MeishuFeedNativeAd(RecyclerAdData adData, IAdListener listener) {
        super(adData, listener);
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    @Override
    public String getTitle() {
        return adData.getTitle();
    }

    @Override
    public void registerView(View view) {
        adData.bindAdToView(view, v -> {
            if (listener != null) {
                listener.onAdClicked();
            }
        });
    }
}
