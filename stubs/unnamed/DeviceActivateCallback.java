// Stand-in for the scene-ad SDK's attribution callback (its package is not known).
package unnamed;

import com.obraren.sceneadsdk.deviceActivate.DeviceActivateBean;

public interface DeviceActivateCallback {

    void onDeviceActivate(DeviceActivateBean bean);
}
