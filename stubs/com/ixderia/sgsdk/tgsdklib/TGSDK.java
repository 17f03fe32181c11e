/*
 * Stand-in for the mediation host's core, the program that loads this adapter (no registry
 * serves it): only the members that the adapter and TGSDKADSDKFactory use.
 */
package com.ixderia.sgsdk.tgsdklib;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class TGSDK {

    private static final TGSDK instance = new TGSDK();
    private static final Map<String, String> sdkConfig = new HashMap<String, String>();

    public boolean debugEnv = false;

    /** The application context the host holds. */
    public Context context;

    public static TGSDK getInstance() {
        return instance;
    }

    public static String getSDKConfig(String key) {
        synchronized (sdkConfig) {
            return sdkConfig.get(key);
        }
    }

    /** Fills the host's settings; a null value removes the setting. */
    public static void setSDKConfig(String key, String value) {
        synchronized (sdkConfig) {
            if (value == null) {
                sdkConfig.remove(key);
            } else {
                sdkConfig.put(key, value);
            }
        }
    }
}
