/*
 * Stand-in for the Wannuosili ad SDK (an ad service, not rebuilt): a loaded rewarded video,
 * shown by RewardVideoActivity.
 */
package com.wannuosili.sdk;

import android.app.Activity;
import android.content.Intent;

import com.wannuosili.sdk.ad.video.RewardVideoActivity;

public class WNRewardVideoAd {

    public interface RewardVideoAdListener {
        void onError(int code, String message);

        void onLoad(WNRewardVideoAd ad);
    }

    public interface InteractionListener {
        void onAdShow();

        void onAdClick();

        void onAdClose();

        void onVideoComplete();

        void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName);
    }

    /** The ad that RewardVideoActivity shows next. */
    private static WNRewardVideoAd showing;

    private final WNAdSlot slot;
    private InteractionListener interactionListener;

    WNRewardVideoAd(WNAdSlot slot) {
        this.slot = slot;
    }

    public static WNRewardVideoAd showing() {
        return showing;
    }

    public String getSlotId() {
        return slot.slotId;
    }

    public int getOrientation() {
        return slot.orientation;
    }

    public InteractionListener getInteractionListener() {
        return interactionListener;
    }

    public void setInteractionListener(InteractionListener listener) {
        interactionListener = listener;
    }

    public void showRewardVideoAd(Activity activity) {
        showing = this;
        activity.startActivity(new Intent(activity, RewardVideoActivity.class));
    }
}
