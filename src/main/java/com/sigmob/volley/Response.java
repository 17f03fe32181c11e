package com.sigmob.volley;

/**
 * The parsed outcome of a request: either a result or a {@link VolleyError}.
 *
 * @param <T> The type of the parsed result.
 */
public class Response<T> {

    /**
     * Callback interface for delivering error responses.
     */
    public interface ErrorListener {
        void onErrorResponse(VolleyError error);
    }

    /**
     * The parsed result, or null in the case of an error.
     */
    public final T result;

    /**
     * The error, or null when the request succeeded.
     */
    public final VolleyError error;

    /**
     * Private, so only success and error create responses.
     */
    private Response(T result, VolleyError error) {
        this.result = result;
        this.error = error;
    }

    /**
     * Returns a successful response containing the parsed result.
     */
    public static <T> Response<T> success(T result) {
        return new Response<T>(result, null);
    }

    /**
     * Returns a failed response containing the given error.
     */
    public static <T> Response<T> error(VolleyError error) {
        return new Response<T>(null, error);
    }

    /**
     * Returns whether this response is considered successful.
     */
    public boolean isSuccess() {
        // Success is judged by the error alone. Response.success(null) is still a success, with a
        // null result.
        return error == null;
    }
}
