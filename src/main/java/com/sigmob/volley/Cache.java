package com.sigmob.volley;

/**
 * A cache of responses; a request keeps the entry it was served from.
 */
public interface Cache {

    /**
     * A cached response, stored on a request by {@link Request#setCacheEntry}.
     */
    class Entry {
    }
}
