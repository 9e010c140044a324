package com.pelbeza.sdk.ad;

/**
 * One ad placement of the game as the ad callbacks and the display rules see it: the app key
 * and the placement's ad info.
 */
public class APADIntegrationHandler {
    public String appKey;
    public AdInfo adInfo;

    public static class AdInfo {
        /** The ad format key that the display rules list (AdConstants.FORMAT_*). */
        private final String key;
        public boolean enabled;
        public String slotId;
        public String unitId;
        public String type;

        public AdInfo(String key) {
            this.key = key;
        }

        public String getKey() {
            return key;
        }
    }
}
