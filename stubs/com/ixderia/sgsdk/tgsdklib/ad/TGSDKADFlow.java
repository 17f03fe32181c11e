/*
 * Stand-in for the mediation host's ad flow types (part of the host's core): types only.
 */
package com.ixderia.sgsdk.tgsdklib.ad;

public class TGSDKADFlow {

    public static class AdFlow {
    }
}
