/*
 * Adapts the com.wannuosili.sdk rewarded-video SDK to the host framework's ITGSDKAD ad interface,
 * and handles only the TGAdType3rdAward type. preload records the preload listener, maps the
 * activity orientation, initializes the SDK once, sets the OAID and starts a load through
 * fetchRewardedVideoAd. The load listener keeps the loaded ad and attaches the interaction
 * listener. couldShow and show depend on that ad being held. Closing an ad clears the slot and ad
 * and starts the next load, and a load error clears them so a later fetch can retry. Show, click
 * and close events go to the ITGADListener, and completion, award and fetch failures go to the
 * ITGADMonitorListener, each tagged with the scene from the latest show call.
 */
package com.ixderia.sgsdk.adsdk;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;

import com.ixderia.sgsdk.tgsdklib.TGSDK;
import com.ixderia.sgsdk.tgsdklib.TGSDKUtil;
import com.ixderia.sgsdk.tgsdklib.ad.ITGADListener;
import com.ixderia.sgsdk.tgsdklib.ad.ITGADMonitorListener;
import com.ixderia.sgsdk.tgsdklib.ad.ITGPreloadListener;
import com.ixderia.sgsdk.tgsdklib.ad.TGAdType;
import com.ixderia.sgsdk.tgsdklib.ad.TGSDKAD;
import com.ixderia.sgsdk.tgsdklib.ad.TGSDKADConfig;
import com.ixderia.sgsdk.tgsdklib.ad.TGSDKADFlow;
import com.wannuosili.sdk.WNAdConfig;
import com.wannuosili.sdk.WNAdSdk;
import com.wannuosili.sdk.WNAdSlot;
import com.wannuosili.sdk.WNRewardVideoAd;

public final class TGSDKADWannuosili extends TGSDKADWannuosiliVersion {

    /**
     * Receives show-success, click, close and show-failed events; while null, those events are
     * dropped.
     */
    private ITGADListener listener = null;
    /**
     * Set by each preload call and told by name when a rewarded video finishes loading.
     */
    private ITGPreloadListener preloadListener = null;
    /**
     * Receives fetch failures, video completion and reward verification.
     */
    private ITGADMonitorListener monitorListener = null;
    /**
     * Keeps WNAdSdk.initialize to the first preload on this instance.
     */
    private boolean hasInit = false;
    /**
     * Scene of the most recent show call, attached to every interaction event; stays empty until
     * show is first called.
     */
    private String showScene = "";

    @Override
    public String name() {
        return "wannuosili";
    }

    @Override
    public String platformId() {
        return "53";
    }

    @Override
    public boolean checkParams(TGSDKAD sgsdkad) {
        // Passes only when the app id key is configured and the SDK's reward activity check also
        // passes.
        return TGSDKADSDKFactory.checkADSDKParams(name(),"WannuosiliAppId") && checkADSDK(sgsdkad);
    }

    @Override
    public boolean checkADSDK(TGSDKAD sgsdkad) {
        return TGSDKADSDKFactory.checkADSDKActivity(name(), "com.wannuosili.sdk.ad.video.RewardVideoActivity");
    }

    @Override
    public void cleanCache() {
    }

    /**
     * 1 if the activity was portrait at the last preload, otherwise 0; read when a new slot is
     * built.
     */
    private int orientation = 0;
    /**
     * Non-null while a load is pending or an ad is held; fetchRewardedVideoAd requests only when
     * this is null, so repeated preloads do not stack requests.
     */
    private WNAdSlot rewardVideoAdSlot = null;
    /**
     * Non-null only between a successful load and the next close or error; couldShow reads it as
     * the readiness flag.
     */
    private WNRewardVideoAd rewardVideoAd = null;
    private final WNRewardVideoAd.RewardVideoAdListener rewardVideoAdListener = new WNRewardVideoAd.RewardVideoAdListener() {
        @Override
        public void onError(int code, String message) {
            // Clearing both fields lets the next fetchRewardedVideoAd build a fresh slot; nothing
            // retries automatically from here.
            rewardVideoAdSlot = null;
            rewardVideoAd = null;
            String errMsg = "Wannuosili RewardVideoAdListener onError: " + code + ", " + message;
            TGSDKUtil.warning(errMsg);
            if (monitorListener != null) {
                monitorListener.onADFetchFailed(name(),TGAdType.TGAdType3rdAward,errMsg);
            }
        }

        @Override
        public void onLoad(WNRewardVideoAd adInfo) {
            // A null ad is treated as an error with code -999, so state is reset and the failure
            // reported in the same way.
            if (adInfo == null) {
                this.onError(-999,"Wannuosili RewardVideoAdListener onLoad return null");
            } else {
                rewardVideoAd = adInfo;
                TGSDKUtil.debug("Wannuosili RewardVideoAdListener onLoad");
                // Binds this ad's playback events to the shared interaction listener before the
                // preload listener is told it loaded.
                rewardVideoAd.setInteractionListener(interactionListener);
                if (preloadListener != null) {
                    preloadListener.onAwardVideoLoaded(name());
                }
            }
        }
    };

    private final WNRewardVideoAd.InteractionListener interactionListener = new WNRewardVideoAd.InteractionListener() {
        @Override
        public void onAdShow() {
            TGSDKUtil.debug("Wannuosili InteractionListener onAdShow");
            if (listener != null) {
                listener.onShowSuccess(showScene, name());
            }
        }

        @Override
        public void onAdClick() {
            TGSDKUtil.debug("Wannuosili InteractionListener onAdClick");
            if (listener != null) {
                listener.onADClick(showScene, name());
            }
        }

        @Override
        public void onAdClose() {
            // Both fields must be cleared first because fetchRewardedVideoAd does nothing while
            // the slot is set; the next ad is requested before the close is reported.
            rewardVideoAd = null;
            rewardVideoAdSlot = null;
            fetchRewardedVideoAd();
            TGSDKUtil.debug("Wannuosili InteractionListener onAdClose");
            if (listener != null) {
                // The third argument is always true here.
                listener.onADClose(showScene, name(),true);
            }
        }

        @Override
        public void onVideoComplete() {
            TGSDKUtil.debug("Wannuosili InteractionListener onVideoComplete");
            if (monitorListener != null) {
                monitorListener.onADComplete(showScene, name());
            }
        }

        @Override
        public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName) {
            TGSDKUtil.debug("Wannuosili InteractionListener onRewardVerify: " + rewardVerify + ", "+rewardAmount + ", "+rewardName);
            if (monitorListener != null) {
                // Only the SDK's verify flag is forwarded; the amount and name are only logged.
                monitorListener.onADAward(rewardVerify, name());
            }
        }
    };

    /**
     * Builds a slot from the configured slot id and the current orientation, then starts an
     * asynchronous load whose result arrives in rewardVideoAdListener.
     */
    private void fetchRewardedVideoAd() {
        if (rewardVideoAdSlot == null) {
            rewardVideoAdSlot = new WNAdSlot.Builder()
                    .setSlotId(TGSDK.getSDKConfig("WannuosiliRewardedVideoSlotId"))
                    .setOrientation(orientation)
                    .build();
            // Requests fetch rewarded video ad.
            WNAdSdk.getAdManager()
                    .loadRewardVideoAd(rewardVideoAdSlot, rewardVideoAdListener);
        }
    }

    /**
     * Does nothing; SDK initialization happens in preload, which has an activity context.
     */
    @Override
    public void init(TGSDKAD sgsdkad) {
    }

    @Override
    public void preload(final Activity activity, final TGSDKAD sgsdkad, final TGSDKADConfig adConfig, final ITGPreloadListener loadListener) {
        this.preloadListener = loadListener;

        // For example, a portrait activity gives orientation 1, and a landscape one gives 0.
        Configuration configuration = activity.getResources().getConfiguration();
        if (configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
            orientation = 1;
        } else {
            orientation = 0;
        }

        //Wannuosili SDK 初始化
        if (!hasInit) {
            // The flag is set before initialize runs, so initialization is attempted at most once
            // even if the call throws.
            hasInit = true;
            WNAdSdk.initialize(new WNAdConfig.Builder()
                    .setAppId(sgsdkad.getFromSGPROMO("WannuosiliAppId"))
                    .setDebug(TGSDK.getInstance().debugEnv)
                    .setContext(activity.getApplicationContext())
                    .build());
        }

        //设置OAID
        WNAdSdk.setOaid(TGSDK.getSDKConfig("TGSDK_MIITMDID_OAID"));
        //预加载广告
        switch (adConfig.type) {
            // Only the award type starts a load; other types are accepted and ignored after the
            // OAID is set.
            case TGAdType3rdAward:
                fetchRewardedVideoAd();
                break;
            default:break;
        }
    }

    @Override
    public boolean couldShow(TGSDKADConfig adConfig) {
        switch (adConfig.type) {
            case TGAdType3rdAward:
                // A pending slot alone does not count; an ad must have finished loading.
                if (rewardVideoAd != null) {
                    return true;
                } else {
                    return false;
                }
            default:break;
        }
        return false;
    }

    @Override
    public void setADListener(ITGADListener listener) {
        this.listener = listener;
    }

    @Override
    public void setADMonitorListener(ITGADMonitorListener monitorListener) {
        this.monitorListener = monitorListener;
    }

    @Override
    public void show(final Activity activity, final TGSDKAD sgsdkad, final TGSDKADConfig adConfig) {
        // The scene is saved before the readiness check so that later interaction callbacks carry
        // it.
        showScene = adConfig.scene;
        if (couldShow(adConfig)) {
            switch (adConfig.type) {
                case TGAdType3rdAward:
                    // rewardVideoAd is non-null here because couldShow just returned true for this
                    // type.
                    rewardVideoAd.showRewardVideoAd(activity);
                    break;
                default:break;
            }
        } else {
            if (listener != null) {
                // Reached when no ad is loaded or the type is unsupported; both cases report "NOT
                // READY".
                listener.onShowFailed(adConfig.scene, name(), "NOT READY");
            }
        }
    }

    /**
     * Banners are not supported, so there is nothing to close.
     */
    @Override
    public void closeBanner() {
    }

    /**
     * This and the lifecycle hooks below are no-ops; the adapter keeps no per-activity state.
     */
    @Override
    public void onPause(Activity activity) {

    }

    @Override
    public void onResume(Activity activity) {

    }

    @Override
    public void back(Activity activity) {

    }

    @Override
    public TGSDKADFlow.AdFlow checkPrice(TGSDKADConfig sgsdkadConfig) {
        // No price flow is offered for this network.
        return null;
    }

    @Override
    public void reloadAd(Activity activity, TGSDKAD sgsdkad) {
    }

    @Override
    public void onDestroy(Activity activity) {

    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {

    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onStart(Activity activity) {

    }

    @Override
    public void onStop(Activity activity) {

    }
}
