/*
 * Stand-in for the mediation host's show listener (part of the host's core; the host hands it in).
 */
package com.ixderia.sgsdk.tgsdklib.ad;

public interface ITGADListener {

    void onShowSuccess(String scene, String name);

    void onShowFailed(String scene, String name, String error);

    void onADClick(String scene, String name);

    void onADClose(String scene, String name, boolean award);
}
