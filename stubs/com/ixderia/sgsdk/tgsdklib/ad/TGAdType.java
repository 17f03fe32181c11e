/*
 * Stand-in for the mediation host's ad types (part of the host's core).
 */
package com.ixderia.sgsdk.tgsdklib.ad;

public enum TGAdType {
    TGAdType3rdAward,
    TGAdType3rdBanner
}
