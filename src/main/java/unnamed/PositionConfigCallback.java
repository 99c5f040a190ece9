/*
 * Receives a position's config, or an error code and message, once requested.
 */
package unnamed;

import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;

public interface PositionConfigCallback {

    void onConfigLoaded(PositionConfigBean positionConfigBean);

    void onConfigError(int code, String msg);
}
