// Stand-in for the scene-ad SDK's Meishu adapter base (its package is not known): the error the Meishu callbacks leave behind.
package unnamed;

import android.content.Context;

import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.loader.AdLoader;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;

public abstract class BaseMeishuAdLoader extends AdLoader {

    protected int errorCode;
    protected String errorMessage;

    public BaseMeishuAdLoader(Context context, AdSource adSource, PositionConfigBean.PositionConfigItem item, IAdListener listener,
                              AdWorkerParams params, String adUnionCode) {
        super(context, adSource, item, listener, params, adUnionCode);
    }

    /** A source without a placement id can't ask the network; it fails at once. */
    protected boolean canLoad() {
        if (positionId == null || positionId.isEmpty()) {
            loadFailStat("美数广告位ID为空");
            loadNext();
            return false;
        }
        return true;
    }
}
