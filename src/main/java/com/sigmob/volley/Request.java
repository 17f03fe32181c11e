package com.sigmob.volley;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Collections;
import java.util.Map;

/**
 * Base class for all network requests.
 * 
 * @param <T> The type of parsed response this request expects.
 */
public abstract class Request<T> implements Comparable {

    /**
     * A request's method.
     */
    private final int method;

    /**
     * URL of this request.
     */
    private final String url;

    /**
     * 重定向后的URL
     */
    private String overrideUrl;


    /**
     * Default tag of this request, derived from the host of the URL.
     */
    private final int trafficStatsTag;

    /**
     * Listener interface for errors.
     */
    private Response.ErrorListener errorListener;

    /**
     * Sequence number of this request, used to enforce FIFO ordering.
     */
    private Integer sequence;

    /**
     * The request queue this request is associated with.
     */
    private RequestQueue finishListener;

    /**
     * The retry policy for this request.
     */
    private RetryPolicy retryPolicy;

    /**
     * When a request can be retrieved from cache but must be refreshed from
     * the network, the cache entry will be stored here so that in the event of
     * a "Not Modified" response, we can be sure it hasn't been evicted from
     * cache.
     */
    private Cache.Entry cacheEntry = null;

    /**
     * An opaque token tagging this request.
     */
    private Object tag;

    /**
     * Whether this request should be retried in case of server errors, Default to false.
     */
    private boolean shouldRetryServerErrors = false;

    /**
     * Whether or not responses to this request should be cached.
     */
    private boolean shouldCache = true;

    /**
     * True if canceled.
     */
    private boolean canceled = false;

    /**
     * True if response was delivered.
     */
    private boolean responseDelivered = false;

    // Event log for debugging; only created when marker logging is enabled.
    private final VolleyLog.MarkerLog markerLog =
            VolleyLog.MarkerLog.ENABLED ? new VolleyLog.MarkerLog() : null;

    // Object to keep track of the current request finished callback
    private Callback callback;

    // Lock guarding the callback, the error listener and the state flags.
    protected final Object mLock = new Object();

    /**
     * Callback internaly used by request implementations
     */
    interface Callback {

        void onResponse(Request<?> request, Response<?> response);

        void onFinished(Request<?> request);
    }

    /**
     * Creates a new request with the given method.
     *
     * @param method        the request method to use
     * @param url           URL to fetch the request at
     * @param errorListener Error listener, or null to ignore errors
     */
    public Request(int method, String url, Response.ErrorListener errorListener) {
        this.method = method;
        this.url = url;
        this.errorListener = errorListener;
        // Every request starts with a DefaultRetryPolicy, so the retry accessors have a policy
        // until setRetryPolicy replaces it.
        setRetryPolicy(new DefaultRetryPolicy());

        // Computed once from the constructor URL; a later setOverrideUrl does not change the tag.
        trafficStatsTag = findTrafficTag(url);
    }


    /**
     * Joins URL-encoded key=value pairs in map iteration order, each pair followed by '&'; e.g.
     * {a=1, b=x y} in UTF-8 gives "a=1&b=x+y&". The same encoding is used to turn the result into
     * bytes.
     */
    private byte[] encodeParameters(Map<String, String> params, String paramsEncoding) {
        StringBuilder encodedParams = new StringBuilder();
        try {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                encodedParams.append(URLEncoder.encode(entry.getKey(), paramsEncoding));
                encodedParams.append('=');
                encodedParams.append(URLEncoder.encode(entry.getValue(), paramsEncoding));
                encodedParams.append('&');
            }
            return encodedParams.toString().getBytes(paramsEncoding);
        } catch (UnsupportedEncodingException uee) {
            // An unknown encoding name is rethrown unchecked, so getBody callers need no catch.
            throw new RuntimeException("Encoding not supported: " + paramsEncoding, uee);
        }
    }

    /**
     * Returns the hash code of the URL's host, or 0 if there is none.
     *
     * @param url The request URL.
     */
    private static int findTrafficTag(String url) {
        // A null or empty URL, or one without a host such as a relative path, yields tag 0.
        if (!TextUtils.isEmpty(url)) {
            Uri uri = Uri.parse(url);
            if (uri != null) {
                String host = uri.getHost();
                if (host != null) {
                    // Different hosts can share a hash code, so the tag only approximately
                    // identifies a host.
                    return host.hashCode();
                }
            }
        }
        return 0;
    }

    /**
     * Returns the {@link Request.Priority} of this request. Default implementation
     * returns {@link Request.Priority#NORMAL}.
     */
    public Priority getPriority() {
        return Priority.NORMAL;
    }

    public int getNoValue() {
        return Integer.MIN_VALUE;
    }

    /**
     * Returns the socket timeout in milliseconds of the current retry policy.
     */
    public final int getTimeoutMs() {
        return getRetryPolicy().getCurrentTimeout();
    }

    /**
     * Returns the current retry count of the retry policy.
     */
    public final int getCurrentRetryCount() {
        return getRetryPolicy().getCurrentRetryCount();
    }


    /**
     * Adds an event to this request's event log; for debugging.
     */
    public void addMarker(String tag) {
        // markerLog is null when logging is disabled, so this check must stay ahead of every use
        // of it.
        if (VolleyLog.MarkerLog.ENABLED) {
            markerLog.add(tag, Thread.currentThread().getId());
        }
    }

    /**
     * Notifies the request queue that this request has finished (successfully or with error).
     *
     * <p>Also dumps all events from this request's event log; for debugging.</p>
     */
    void finish(final String tag) {
        // The queue is notified whether or not marker logging is on.
        RequestQueue queue = finishListener;
        if (queue != null) {
            queue.finish(this);
        }
        if (VolleyLog.MarkerLog.ENABLED) {
            // Captured on the finishing thread, so the posted entry records that thread rather
            // than the main thread.
            final long threadId = Thread.currentThread().getId();
            if (Looper.myLooper() != Looper.getMainLooper()) {
                // If we finish marking off of the main thread, we need to
                // actually do it on the main thread to ensure correct ordering.
                Handler mainThread = new Handler(Looper.getMainLooper());
                mainThread.post(new Runnable() {
                    @Override
                    public void run() {
                        markerLog.add(tag, threadId);
                        markerLog.finish(Request.this.toString());
                    }
                });
                // Return so the log is not finished a second time on this thread.
                return;
            }

            markerLog.add(tag, threadId);
            markerLog.finish(toString());
        }
    }

    /**
     * Sets the callback notified about responses and the end of this request.
     */
    void setCallback(Callback callback) {
        synchronized (mLock) {
            this.callback = callback;
        }
    }

    /**
     * Notifies the callback that a response has been received.
     */
    public void notifyResponse(Response<?> response) {
        // Read under the lock but invoked outside it, so mLock is not held while callback code
        // runs.
        Callback callback;
        synchronized (mLock) {
            callback = this.callback;
        }
        if (callback != null) {
            callback.onResponse(this, response);
        }
    }

    /**
     * Notifies the request finished listener.
     */
    public void notifyFinished() {
        Callback callback;
        synchronized (mLock) {
            callback = this.callback;
        }
        if (callback != null) {
            callback.onFinished(this);
        }
    }

    /**
     * Associates this request with the given queue. The request queue will be notified when this
     * request has finished.
     */
    public Request<?> setFinishListener(RequestQueue queue) {
        finishListener = queue;
        return this;
    }


    /**
     * Sets the sequence number of this request. 对请求增加序列号
     */
    public final Request<?> setSequence(int i) {
        // Must be set before the request is compared, since compare() unboxes this value.
        sequence = i;
        return this;
    }

    /**
     * Sets the retry policy for this request.
     */
    public Request<?> setRetryPolicy(RetryPolicy retryPolicy) {
        this.retryPolicy = retryPolicy;
        return this;
    }

    /**
     * Sets the cache entry for this request
     */
    public Request<?> setCacheEntry(Cache.Entry entry) {
        cacheEntry = entry;
        return this;
    }

    /**
     * Sets the request tag.
     */
    public Request<?> setTag(Object tag) {
        this.tag = tag;
        return this;
    }

    /**
     * Returns the cache entry for this request.
     */
    public Cache.Entry getCacheEntry() {
        return cacheEntry;
    }

    /**
     * Mark this request as canceled.  No callback will be delivered.
     */
    public void cancel() {
        synchronized (mLock) {
            // Any deliverError that reads the listener after this point delivers nothing.
            canceled = true;
            errorListener = null;
        }
    }

    /**
     * Returns true if this request has been canceled.
     */
    public boolean isCanceled() {
        synchronized (mLock) {
            return canceled;
        }
    }


    /**
     * Returns a list of extra HTTP headers to go along with this request.
     */
    public Map<String, String> getHeaders() {
        return Collections.emptyMap();
    }

    /**
     * 修改重定向后的URI
     */
    public void setOverrideUrl(String overrideUrl) {
        this.overrideUrl = overrideUrl;
    }

    /**
     * Returns a Map of parameters to be used for a POST or PUT request.
     * <p/>
     * <p>Note that you can directly override {@link #getBody()} for custom data.</p>
     */
    protected Map<String, String> getParams() {
        return null;
    }

    /**
     * Returns which encoding should be used when converting POST or PUT parameters returned by
     * {@link #getParams()} into a raw POST or PUT body.
     * <p/>
     * <p>This controls both encodings:
     * <ol>
     * <li>The string encoding used when converting parameter names and values into bytes prior
     * to URL encoding them.</li>
     * <li>The string encoding used when converting the URL encoded parameters into a raw
     * byte array.</li>
     * </ol>
     */
    protected String getParamsEncoding() {
        return "UTF-8";
    }

    /**
     * Returns the content type of the POST or PUT body.
     */
    public String getBodyContentType() {
        return "application/x-www-form-urlencoded; charset=" + getParamsEncoding();
    }

    /**
     * Returns the raw POST or PUT body to be sent.
     */
    public byte[] getBody() {
        // Null or empty params give a null body, not an empty array.
        Map<String, String> params = getParams();
        if (params != null && params.size() > 0) {
            return encodeParameters(params, getParamsEncoding());
        }
        return null;
    }

    /**
     * Returns the HTTP method used for this request type.
     */
    public int getMethod() {
        return method;
    }

    /**
     * Returns the default tag for this request, derived from the URL's host.
     */
    public int getTrafficStatsTag() {
        return trafficStatsTag;
    }

    /**
     * Returns the URL of this request.
     */
    public String getUrl() {
        // A redirect target set through setOverrideUrl takes precedence, so getCacheKey and
        // toString follow it too.
        return (overrideUrl != null) ? overrideUrl : url;
    }

    /**
     * Set whether this request should be retried in case of server errors.
     */
    public final Request<?> setShouldRetryServerErrors(boolean shouldRetryServerErrors) {
        this.shouldRetryServerErrors = shouldRetryServerErrors;
        return this;
    }

    public final boolean shouldRetryServerErrors() {
        return shouldRetryServerErrors;
    }

    /**
     * Return the cache key that this request should use: the URL, prefixed with the method
     * unless the method is 0 or -1.
     */
    public String getCacheKey() {
        String cacheUrl = getUrl();
        int method = getMethod();
        return (method == -1 || method == 0)
                ? cacheUrl : Integer.toString(method) + "-" + cacheUrl;
    }

    /**
     * Set whether or not responses to this request should be cached.
     */
    public final Request<?> setShouldCache(boolean shouldCache) {
        this.shouldCache = shouldCache;
        return this;
    }

    /**
     * Returns true if responses to this request should be cached.
     */
    public final boolean shouldCache() {
        return shouldCache;
    }

    /**
     * Subclasses must implement this to parse the raw network response
     * and return an appropriate response type.
     *
     * @param response Response from the network
     * @return The parsed response, or null in the case of an error
     */
    protected abstract Response<T> parseNetworkResponse(NetworkResponse response);


    /**
     * Subclasses can override this method to parse 'networkError' and return a more specific error.
     * <p/>
     * <p>The default implementation just returns the passed 'networkError'.</p>
     *
     * @param volleyError the error retrieved from the network
     * @return an NetworkError augmented with additional information
     */
    protected VolleyError parseNetworkError(VolleyError volleyError) {
        return volleyError;
    }

    /**
     * Subclasses must implement this to perform delivery of the parsed
     * response to their listeners.
     *
     * @param response The parsed response returned by
     *                 {@link #parseNetworkResponse(NetworkResponse)}
     */
    protected abstract void deliverResponse(T response);

    /**
     * Delivers error message to the ErrorListener that the Request was
     * initialized with.
     *
     * @param error Error details
     */
    public void deliverError(VolleyError error) {
        // Read under the lock, called outside it; with no listener given, or after cancel, the
        // error is dropped.
        Response.ErrorListener listener;
        synchronized (mLock) {
            listener = errorListener;
        }
        if (listener != null) {
            listener.onErrorResponse(error);
        }
    }

    @Override
    public int compareTo(Object other) {
        // Unchecked cast: comparing against anything that is not a Request throws
        // ClassCastException.
        return compare((Request<T>) other);
    }

    public int compare(Request<T> other) {
        // A higher ordinal means higher priority: IMMEDIATE (3) against LOW (0) gives 0 - 3 = -3,
        // so IMMEDIATE sorts first. Equal priorities order by ascending sequence.
        Priority left = this.getPriority();
        Priority right = other.getPriority();

        // High-priority requests are "lesser" so they are sorted to the front.
        // Equal priorities are sorted by sequence number to provide FIFO ordering.
        return left == right ?
                this.sequence - other.sequence :
                right.ordinal() - left.ordinal();
    }

    @Override
    public String toString() {
        // The tag prints in hex, e.g. a host hash of 255 shows as 0xff.
        String trafficStatsTag = "0x" + Integer.toHexString(getTrafficStatsTag());
        return (isCanceled() ? "[X] " : "[ ] ") + getUrl() + " " + trafficStatsTag + " "
                + getPriority() + " " + sequence;
    }

    /**
     * 获取请求使用的策略.
     */
    public RetryPolicy getRetryPolicy() {
        return retryPolicy;
    }

    /**
     * Mark this request as having a response delivered on it. This can be used
     * later in the request's lifetime for suppressing identical responses.
     */
    public void markDelivered() {
        synchronized (mLock) {
            responseDelivered = true;
        }
    }

    /**
     * Returns true if this request has had a response delivered for it.
     */
    public boolean isDelivered() {
        synchronized (mLock) {
            return responseDelivered;
        }
    }

    /**
     * Priority values.  Requests will be processed from higher priorities to
     * lower priorities, in FIFO order.
     */
    public enum Priority {
        /**
         * Declaration order matters: compare() uses ordinal(), so reordering or inserting values
         * changes queue order.
         */
        LOW,
        NORMAL,
        HIGH,
        IMMEDIATE
    }
}
