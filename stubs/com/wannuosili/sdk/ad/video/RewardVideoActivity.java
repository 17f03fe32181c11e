/*
 * Stand-in for the Wannuosili ad SDK's video screen (an ad service, not rebuilt): one plain view
 * in the slot's orientation; a tap is a click, and closing it ends the video with its reward.
 */
package com.wannuosili.sdk.ad.video;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.wannuosili.sdk.WNRewardVideoAd;

public class RewardVideoActivity extends Activity {

    private WNRewardVideoAd.InteractionListener listener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WNRewardVideoAd ad = WNRewardVideoAd.showing();
        listener = ad.getInteractionListener();
        setRequestedOrientation(ad.getOrientation() == 1
                ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        TextView view = new TextView(this);
        view.setText("Rewarded video " + ad.getSlotId());
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onAdClick();
            }
        });
        setContentView(view);
        listener.onAdShow();
    }

    @Override
    public void finish() {
        listener.onVideoComplete();
        listener.onRewardVerify(true, 1, "reward");
        listener.onAdClose();
        super.finish();
    }
}
