/*
 * An AdLoader for a template type it cannot handle. Loading records a failure stat whose message
 * asks for a different type, then calls loadNext straight away. Showing only calls
 * renderNativeView and ignores the activity it is given.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.loader.AdLoader;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;

/**
 * 不支持的模板类 走这个loader
 */
@Deprecated
public class UnsupportedTemplateLoader extends AdLoader {

    public UnsupportedTemplateLoader(Context context, AdSource adSource, PositionConfigBean.PositionConfigItem adPositionItem, IAdListener adListener, AdWorkerParams adWorkerParams, String adUnionCode) {
        super(context, adSource, adPositionItem, adListener, adWorkerParams, adUnionCode);
    }

    @Override
    public void loadAfterInit() {
        // The failure is recorded before loadNext, so it is logged under this loader before
        // anything else is tried.
        loadFailStat("不支持信息流选取模板 类型，请换成智能优选 类型");
        loadNext();
    }

    @Override
    public void doShow(Activity activity) {
        renderNativeView();
    }
}
