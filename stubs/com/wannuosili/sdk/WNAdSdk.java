/*
 * Stand-in for the Wannuosili ad SDK (an ad service, not rebuilt): loads are answered at once,
 * with an error or with an ad for the slot, and no ad server is asked.
 */
package com.wannuosili.sdk;

import android.text.TextUtils;
import android.util.Log;

public class WNAdSdk {

    public static final int ERROR_NOT_INITIALIZED = 40001;
    public static final int ERROR_NO_SLOT_ID = 40002;

    private static WNAdConfig config;
    private static final AdManager adManager = new AdManager();

    public static void initialize(WNAdConfig adConfig) {
        config = adConfig;
        log("initialize " + adConfig.appId);
    }

    public static void setOaid(String value) {
        log("oaid " + value);
    }

    public static AdManager getAdManager() {
        return adManager;
    }

    private static void log(String message) {
        if (config != null && config.debug) {
            Log.d("WNAdSdk", message);
        }
    }

    public static class AdManager {

        public void loadRewardVideoAd(WNAdSlot slot, WNRewardVideoAd.RewardVideoAdListener listener) {
            if (config == null || TextUtils.isEmpty(config.appId)) {
                listener.onError(ERROR_NOT_INITIALIZED, "sdk not initialized with an app id");
            } else if (TextUtils.isEmpty(slot.slotId)) {
                listener.onError(ERROR_NO_SLOT_ID, "empty slot id");
            } else {
                log("load reward video " + slot.slotId);
                listener.onLoad(new WNRewardVideoAd(slot));
            }
        }
    }
}
