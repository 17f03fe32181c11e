package com.sigmob.volley;

/**
 * Data and headers returned from the network, as read by {@link Request#parseNetworkResponse}.
 */
public class NetworkResponse {

    /**
     * Raw data from this response.
     */
    public final byte[] data;

    public NetworkResponse(byte[] data) {
        // The array is kept as given, not copied, so later writes to it show through.
        this.data = data;
    }
}
