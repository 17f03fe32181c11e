/*
 * Stand-in for the mediation host's ad request (part of the host's core).
 */
package com.ixderia.sgsdk.tgsdklib.ad;

public class TGSDKADConfig {

    public TGAdType type;

    public String scene;
}
