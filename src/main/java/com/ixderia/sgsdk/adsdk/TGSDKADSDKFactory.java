package com.ixderia.sgsdk.adsdk;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.ixderia.sgsdk.tgsdklib.TGSDK;
import com.ixderia.sgsdk.tgsdklib.TGSDKUtil;

/**
 * Checks that the adapters of this package run on: the settings and the manifest entries that
 * an ad SDK needs.
 */
public final class TGSDKADSDKFactory {

    /**
     * Holds only static checks, so it is never instantiated.
     */
    private TGSDKADSDKFactory() {
    }

    /**
     * True when the host's setting {@code key} is present; else warns and returns false.
     */
    public static boolean checkADSDKParams(String name, String key) {
        // TextUtils.isEmpty treats null and "" alike, so a setting stored as an empty string
        // counts as missing.
        if (!TextUtils.isEmpty(TGSDK.getSDKConfig(key))) {
            return true;
        }
        TGSDKUtil.warning(name + " needs the setting " + key + ", which is missing");
        return false;
    }

    /**
     * True when the app's manifest declares {@code activity}; else warns and returns false.
     */
    public static boolean checkADSDKActivity(String name, String activity) {
        Context context = TGSDK.getInstance().context;
        try {
            // The name resolves in the context's own package. An activity the manifest doesn't
            // declare throws NameNotFoundException rather than returning null.
            context.getPackageManager().getActivityInfo(new ComponentName(context, activity), 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            TGSDKUtil.warning(name + " needs " + activity + " declared in AndroidManifest.xml");
            return false;
        }
    }
}
