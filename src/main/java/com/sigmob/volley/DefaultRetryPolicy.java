package com.sigmob.volley;

/**
 * Default retry policy for requests: a 2500 ms timeout and no retries made yet.
 */
public class DefaultRetryPolicy implements RetryPolicy {

    /**
     * The default socket timeout in milliseconds.
     */
    public static final int DEFAULT_TIMEOUT_MS = 2500;

    /**
     * Both fields are final, so every instance reports 2500 ms and 0 retries for its whole life.
     */
    private final int currentTimeoutMs = DEFAULT_TIMEOUT_MS;

    private final int currentRetryCount = 0;

    @Override
    public int getCurrentTimeout() {
        return currentTimeoutMs;
    }

    @Override
    public int getCurrentRetryCount() {
        return currentRetryCount;
    }
}
