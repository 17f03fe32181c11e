/*
 * Stand-in for the mediation host's ad object (part of the host's core): answers from the host's
 * settings, the same that TGSDK.getSDKConfig reads.
 */
package com.ixderia.sgsdk.tgsdklib.ad;

import com.ixderia.sgsdk.tgsdklib.TGSDK;

public class TGSDKAD {

    public String getFromSGPROMO(String key) {
        return TGSDK.getSDKConfig(key);
    }
}
