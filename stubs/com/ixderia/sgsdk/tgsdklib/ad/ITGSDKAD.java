/*
 * Stand-in for the mediation host's adapter interface (part of the host's core): the methods
 * that the adapter overrides.
 */
package com.ixderia.sgsdk.tgsdklib.ad;

import android.app.Activity;
import android.content.Intent;

public interface ITGSDKAD {

    String name();

    String platformId();

    String version();

    boolean checkParams(TGSDKAD sgsdkad);

    boolean checkADSDK(TGSDKAD sgsdkad);

    void cleanCache();

    void init(TGSDKAD sgsdkad);

    void preload(Activity activity, TGSDKAD sgsdkad, TGSDKADConfig adConfig, ITGPreloadListener loadListener);

    boolean couldShow(TGSDKADConfig adConfig);

    void setADListener(ITGADListener listener);

    void setADMonitorListener(ITGADMonitorListener monitorListener);

    void show(Activity activity, TGSDKAD sgsdkad, TGSDKADConfig adConfig);

    void closeBanner();

    void onPause(Activity activity);

    void onResume(Activity activity);

    void back(Activity activity);

    TGSDKADFlow.AdFlow checkPrice(TGSDKADConfig sgsdkadConfig);

    void reloadAd(Activity activity, TGSDKAD sgsdkad);

    void onDestroy(Activity activity);

    void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults);

    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    void onStart(Activity activity);

    void onStop(Activity activity);
}
