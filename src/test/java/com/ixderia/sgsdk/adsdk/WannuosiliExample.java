/*
 * Runs the adapter once from start to finish, as the host would, and prints each step and callback
 * to standard output so the sequence can be read rather than asserted. It fills the host settings
 * and installs listeners that print their arguments. It then checks params, preloads a rewarded
 * video, shows it, and taps and closes the started video screen. Finally it asks couldShow and
 * shows again. The slot id is removed between the tap and the close, so the load that the close
 * starts fails. The last couldShow and show then reveal how the adapter behaves after that
 * failure.
 */
package com.ixderia.sgsdk.adsdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.ViewGroup;

import com.ixderia.sgsdk.tgsdklib.TGSDK;
import com.ixderia.sgsdk.tgsdklib.ad.ITGADListener;
import com.ixderia.sgsdk.tgsdklib.ad.ITGADMonitorListener;
import com.ixderia.sgsdk.tgsdklib.ad.ITGPreloadListener;
import com.ixderia.sgsdk.tgsdklib.ad.TGAdType;
import com.ixderia.sgsdk.tgsdklib.ad.TGSDKAD;
import com.ixderia.sgsdk.tgsdklib.ad.TGSDKADConfig;
import com.wannuosili.sdk.ad.video.RewardVideoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Does the mediation host's part for the adapter, and prints what happens:
 * mvn -q test -Dtest=WannuosiliExample
 */
@RunWith(RobolectricTestRunner.class)
public class WannuosiliExample {

    @Test
    public void run() {
        // The host's settings and the context it holds.
        TGSDK.getInstance().context = RuntimeEnvironment.getApplication();
        TGSDK.getInstance().debugEnv = true;
        TGSDK.setSDKConfig("WannuosiliAppId", "example-app");
        TGSDK.setSDKConfig("WannuosiliRewardedVideoSlotId", "example-slot");

        TGSDKADWannuosili adapter = new TGSDKADWannuosili();
        TGSDKAD sgsdkad = new TGSDKAD();
        adapter.setADListener(new ITGADListener() {
            public void onShowSuccess(String scene, String name) { print("onShowSuccess", scene, name); }
            public void onShowFailed(String scene, String name, String error) { print("onShowFailed", scene, name, error); }
            public void onADClick(String scene, String name) { print("onADClick", scene, name); }
            public void onADClose(String scene, String name, boolean award) { print("onADClose", scene, name, award); }
        });
        adapter.setADMonitorListener(new ITGADMonitorListener() {
            public void onADFetchFailed(String name, TGAdType type, String error) { print("onADFetchFailed", name, type, error); }
            public void onADComplete(String scene, String name) { print("onADComplete", scene, name); }
            public void onADAward(boolean award, String name) { print("onADAward", award, name); }
        });
        // The three identifiers print on one line, joined by spaces in print.
        print(adapter.name(), adapter.platformId(), adapter.version());
        print("checkParams", adapter.checkParams(sgsdkad));

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TGSDKADConfig config = new TGSDKADConfig();
        config.type = TGAdType.TGAdType3rdAward;
        config.scene = "level-end";
        // Preload and show share this config object, so the scene printed by the show callbacks is
        // "level-end".
        adapter.preload(activity, sgsdkad, config, new ITGPreloadListener() {
            public void onAwardVideoLoaded(String name) { print("onAwardVideoLoaded", name); }
        });
        print("couldShow", adapter.couldShow(config));

        // show only starts the video screen; Robolectric records the intent, and building the
        // Activity from it is what puts the video on screen.
        adapter.show(activity, sgsdkad, config);
        RewardVideoActivity video = Robolectric.buildActivity(RewardVideoActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        print("the user taps the video");
        ((ViewGroup) video.findViewById(android.R.id.content)).getChildAt(0).performClick();

        // The slot id is withdrawn, so the load that the close starts fails.
        TGSDK.setSDKConfig("WannuosiliRewardedVideoSlotId", null);
        print("the user closes the video");
        // Finishing the screen is where the completion, award and close callbacks print, together
        // with the fetch failure of the load the close starts.
        video.finish();

        print("couldShow", adapter.couldShow(config));
        // A second show after the failed load prints whichever show callback the adapter gives in
        // that state.
        adapter.show(activity, sgsdkad, config);
    }

    /**
     * Joins the parts with single spaces and no leading space, using each part's string form, so
     * booleans and enum values print as text.
     */
    private static void print(Object... parts) {
        StringBuilder line = new StringBuilder();
        for (Object part : parts) {
            line.append(line.length() == 0 ? "" : " ").append(part);
        }
        System.out.println(line);
    }
}
