/*
 * Stand-in for the mediation host's monitor listener (part of the host's core; the host hands it in).
 */
package com.ixderia.sgsdk.tgsdklib.ad;

public interface ITGADMonitorListener {

    void onADFetchFailed(String name, TGAdType type, String error);

    void onADComplete(String scene, String name);

    void onADAward(boolean award, String name);
}
