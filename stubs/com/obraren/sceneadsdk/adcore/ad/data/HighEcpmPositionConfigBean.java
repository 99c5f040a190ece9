// Stand-in for the scene-ad SDK's high-eCPM pool config: one position config per position type.
package com.obraren.sceneadsdk.adcore.ad.data;

import org.json.JSONObject;

public class HighEcpmPositionConfigBean {

    /** The config of the pool's position, or the error that kept it from coming. */
    public static class HighEcpmPositionConfigItem extends PositionConfigBean {

        public String errorMsg;
        private final boolean success;

        public HighEcpmPositionConfigItem(JSONObject json, boolean success, String errorMsg) {
            super(json);
            this.success = success;
            this.errorMsg = errorMsg;
        }

        public boolean isSuccess() {
            return success;
        }
    }
}
