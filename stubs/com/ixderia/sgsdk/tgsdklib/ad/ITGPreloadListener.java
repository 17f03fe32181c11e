/*
 * Stand-in for the mediation host's preload listener (part of the host's core; the host hands it in).
 */
package com.ixderia.sgsdk.tgsdklib.ad;

public interface ITGPreloadListener {

    void onAwardVideoLoaded(String name);
}
