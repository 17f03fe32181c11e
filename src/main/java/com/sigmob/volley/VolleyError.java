package com.sigmob.volley;

/**
 * Exception style class encapsulating the errors of a request.
 */
public class VolleyError extends Exception {

    /**
     * The message is what getMessage returns to error listeners.
     */
    public VolleyError(String message) {
        super(message);
    }
}
