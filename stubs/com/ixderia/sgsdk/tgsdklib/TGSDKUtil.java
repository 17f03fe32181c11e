/*
 * Stand-in for the mediation host's log helper (part of the host's core): writes to android.util.Log.
 */
package com.ixderia.sgsdk.tgsdklib;

import android.util.Log;

public class TGSDKUtil {

    public static final String TAG = "TGSDK";

    public static void debug(String message) {
        Log.d(TAG, message);
    }

    public static void warning(String message) {
        Log.w(TAG, message);
    }
}
