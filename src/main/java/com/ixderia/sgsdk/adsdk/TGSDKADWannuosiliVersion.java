/*
 * Abstract ITGSDKAD base that supplies only the adapter's reported version string.
 */
package com.ixderia.sgsdk.adsdk;

import com.ixderia.sgsdk.tgsdklib.ad.ITGSDKAD;

public abstract class TGSDKADWannuosiliVersion implements ITGSDKAD {

    @Override
    public String version(){
        return "1.9.2p1";
    }
}
