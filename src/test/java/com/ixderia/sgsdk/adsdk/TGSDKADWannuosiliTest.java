/*
 * Drives the rewarded-video adapter under Robolectric and records every listener callback as one
 * text line in a single list, so each test can assert the exact order of events with one equality.
 * setUp fills the two settings the adapter checks, installs both listeners and builds a plain host
 * Activity. The preload and showVideo helpers then walk the load and show path. showVideo
 * completes the show by building the video screen from the intent the adapter started. The
 * settings live in a static map on TGSDK, so setUp writes both keys again before every test; a
 * test that clears or empties one does not leak into the next.
 */
package com.ixderia.sgsdk.adsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;

import com.ixderia.sgsdk.tgsdklib.TGSDK;
import com.ixderia.sgsdk.tgsdklib.ad.ITGADListener;
import com.ixderia.sgsdk.tgsdklib.ad.ITGADMonitorListener;
import com.ixderia.sgsdk.tgsdklib.ad.ITGPreloadListener;
import com.ixderia.sgsdk.tgsdklib.ad.TGAdType;
import com.ixderia.sgsdk.tgsdklib.ad.TGSDKAD;
import com.ixderia.sgsdk.tgsdklib.ad.TGSDKADConfig;
import com.wannuosili.sdk.ad.video.RewardVideoActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TGSDKADWannuosiliTest {

    /**
     * Each callback appends a line such as "close scene-1 wannuosili true". JUnit creates a new
     * instance per test, so the list starts empty each time.
     */
    private final List<String> events = new ArrayList<>();
    /**
     * Handed to every adapter call; no test reads anything back from it.
     */
    private final TGSDKAD sgsdkad = new TGSDKAD();
    private TGSDKADWannuosili adapter;
    private Activity activity;

    @Before
    public void setUp() {
        // checkADSDKActivity in TGSDKADSDKFactory reads this context to reach the package manager,
        // so it must be set before any manifest check runs.
        TGSDK.getInstance().context = RuntimeEnvironment.getApplication();
        TGSDK.setSDKConfig("WannuosiliAppId", "app-1");
        TGSDK.setSDKConfig("WannuosiliRewardedVideoSlotId", "slot-1");
        adapter = new TGSDKADWannuosili();
        adapter.setADListener(new ITGADListener() {
            public void onShowSuccess(String scene, String name) { events.add("showSuccess " + scene + " " + name); }
            public void onShowFailed(String scene, String name, String error) { events.add("showFailed " + scene + " " + name + " " + error); }
            public void onADClick(String scene, String name) { events.add("click " + scene + " " + name); }
            public void onADClose(String scene, String name, boolean award) { events.add("close " + scene + " " + name + " " + award); }
        });
        adapter.setADMonitorListener(new ITGADMonitorListener() {
            public void onADFetchFailed(String name, TGAdType type, String error) { events.add("fetchFailed " + name + " " + type + " " + error); }
            public void onADComplete(String scene, String name) { events.add("complete " + scene + " " + name); }
            public void onADAward(boolean award, String name) { events.add("award " + award + " " + name); }
        });
        // A host Activity taken through create, start and resume; show starts the video screen
        // from it, and shadowOf reads that intent back.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Every config shares one scene, so the expected event strings can spell out "scene-1".
     */
    private static TGSDKADConfig config(TGAdType type) {
        TGSDKADConfig config = new TGSDKADConfig();
        config.type = type;
        config.scene = "scene-1";
        return config;
    }

    private void preload(TGAdType type) {
        adapter.preload(activity, sgsdkad, config(type), new ITGPreloadListener() {
            public void onAwardVideoLoaded(String name) { events.add("loaded " + name); }
        });
    }

    /** Shows the ad and returns the started video screen, created. */
    private RewardVideoActivity showVideo() {
        adapter.show(activity, sgsdkad, config(TGAdType.TGAdType3rdAward));
        // Robolectric only records the started intent, so the test builds and sets up the video
        // screen from it by hand.
        Intent started = shadowOf(activity).getNextStartedActivity();
        return Robolectric.buildActivity(RewardVideoActivity.class, started).setup().get();
    }

    @Test
    public void checkConfiguration() {
        assertTrue(adapter.checkParams(sgsdkad));
    }

    @Test
    public void checkConfigurationRefusesWhatIsMissing() {
        // Removing the app id must make checkParams fail and leave a warning under the TGSDK tag
        // that names the key, as checkADSDKParams writes it.
        TGSDK.setSDKConfig("WannuosiliAppId", null);
        assertFalse(adapter.checkParams(sgsdkad));
        assertTrue(ShadowLog.getLogsForTag("TGSDK").get(0).msg.contains("WannuosiliAppId"));

        // With the video Activity removed, getActivityInfo throws NameNotFoundException inside
        // checkADSDKActivity. checkADSDK is then expected to return false and log a second warning
        // that names the Activity.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).removeActivity(
                new ComponentName(RuntimeEnvironment.getApplication(), RewardVideoActivity.class));
        assertFalse(adapter.checkADSDK(sgsdkad));
        assertTrue(ShadowLog.getLogsForTag("TGSDK").get(1).msg.contains("RewardVideoActivity"));
    }

    @Test
    public void preloadLoadsRewardedVideo() {
        preload(TGAdType.TGAdType3rdAward);
        assertEquals(Arrays.asList("loaded wannuosili"), events);
    }

    @Test
    public void preloadOfAnotherTypeLoadsNothing() {
        // A banner preload is expected to give no callback at all and to leave no rewarded video
        // ready.
        preload(TGAdType.TGAdType3rdBanner);
        assertTrue(events.isEmpty());
        assertFalse(adapter.couldShow(config(TGAdType.TGAdType3rdAward)));
    }

    @Test
    public void fetchFailureIsReportedAndFreesTheSlot() {
        // An empty slot id is expected to make the load fail, reported exactly once through
        // onADFetchFailed with the adapter name, the ad type and the error text checked below.
        TGSDK.setSDKConfig("WannuosiliRewardedVideoSlotId", "");
        preload(TGAdType.TGAdType3rdAward);
        assertEquals(1, events.size());
        assertTrue(events.get(0), events.get(0).startsWith("fetchFailed wannuosili TGAdType3rdAward"));
        assertTrue(events.get(0), events.get(0).contains("onError: 40002"));

        // Preloading again with the slot id restored must succeed, which shows the failed attempt
        // left the adapter free to load; the failure stays at index 0.
        TGSDK.setSDKConfig("WannuosiliRewardedVideoSlotId", "slot-1");
        preload(TGAdType.TGAdType3rdAward);
        assertEquals("loaded wannuosili", events.get(1));
    }

    @Test
    public void couldShowOnlyALoadedRewardedVideo() {
        // Readiness is per type: nothing is ready before a preload, and after a rewarded preload a
        // banner config still cannot show.
        assertFalse(adapter.couldShow(config(TGAdType.TGAdType3rdAward)));
        preload(TGAdType.TGAdType3rdAward);
        assertTrue(adapter.couldShow(config(TGAdType.TGAdType3rdAward)));
        assertFalse(adapter.couldShow(config(TGAdType.TGAdType3rdBanner)));
    }

    @Test
    public void showPlaysTheAdThenLoadsAnother() {
        preload(TGAdType.TGAdType3rdAward);
        // The load event is dropped so the list holds only what the show produces.
        events.clear();
        RewardVideoActivity video = showVideo();
        // A portrait host gives a portrait video screen; the landscape test covers the other case.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, video.getRequestedOrientation());
        ((android.view.ViewGroup) video.findViewById(android.R.id.content)).getChildAt(0).performClick();
        // Finishing the screen is expected to yield completion, award, a fresh load and only then
        // the close. The adapter is therefore ready again afterwards.
        video.finish();
        assertEquals(Arrays.asList(
                "showSuccess scene-1 wannuosili",
                "click scene-1 wannuosili",
                "complete scene-1 wannuosili",
                "award true wannuosili",
                "loaded wannuosili",
                "close scene-1 wannuosili true"), events);
        assertTrue(adapter.couldShow(config(TGAdType.TGAdType3rdAward)));
    }

    @Test
    public void landscapeActivityShowsTheAdInLandscape() {
        // The qualifier affects Activities built after it, so the host Activity is rebuilt to take
        // landscape.
        RuntimeEnvironment.setQualifiers("+land");
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        preload(TGAdType.TGAdType3rdAward);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, showVideo().getRequestedOrientation());
    }

    @Test
    public void showRefusesWhenNotReady() {
        // Without a preload, show must fail at once with the reason NOT READY and produce no other
        // event.
        adapter.show(activity, sgsdkad, config(TGAdType.TGAdType3rdAward));
        assertEquals(Arrays.asList("showFailed scene-1 wannuosili NOT READY"), events);
    }

    @Test
    public void identifiesItself() {
        // The three identifiers are compared as one list, so a mismatch shows all of them.
        assertEquals(Arrays.asList("wannuosili", "53", "1.9.2p1"),
                Arrays.asList(adapter.name(), adapter.platformId(), adapter.version()));
    }
}
