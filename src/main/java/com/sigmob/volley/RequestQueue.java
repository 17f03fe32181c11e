package com.sigmob.volley;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * A queue of requests in flight: numbers each request added to it, delivers what the network
 * answers, and lets go of a request once it has finished.
 */
public class RequestQueue implements Request.Callback {

    /**
     * Used for generating monotonically-increasing sequence numbers for requests.
     */
    private final AtomicInteger sequenceGenerator = new AtomicInteger();

    /**
     * The set of all requests currently being processed by this RequestQueue.
     */
    private final Set<Request<?>> currentRequests = new HashSet<Request<?>>();

    /**
     * Adds a Request to this queue.
     *
     * @param request The request to service
     * @return The passed-in request
     */
    public <T> Request<T> add(Request<T> request) {
        // The queue is both finish listener and callback, so every answer and every finish comes
        // back through this object.
        request.setFinishListener(this);
        request.setCallback(this);
        // incrementAndGet starts at 1, so the first request added gets sequence 1, the second 2,
        // and so on.
        request.setSequence(sequenceGenerator.incrementAndGet());
        // HashSet is not thread-safe. Every access holds its lock, because requests may finish on
        // other threads.
        synchronized (currentRequests) {
            currentRequests.add(request);
        }
        return request;
    }

    /**
     * Called from {@link Request#finish(String)}, indicating that processing of the given request
     * has finished.
     */
    void finish(Request<?> request) {
        // Removing a request that was never added, or was already removed, does nothing.
        synchronized (currentRequests) {
            currentRequests.remove(request);
        }
    }

    @Override
    public void onResponse(Request<?> request, Response<?> response) {
        // A cancelled request gets no callback, but is finished all the same.
        if (!request.isCanceled()) {
            request.markDelivered();
            deliver(request, response);
        }
        // Runs whether or not anything was delivered, so a cancelled request still leaves
        // currentRequests.
        request.finish("done");
    }

    @Override
    public void onFinished(Request<?> request) {
        request.finish("done");
    }

    @SuppressWarnings("unchecked")
    private static <T> void deliver(Request<T> request, Response<?> response) {
        // The unchecked cast relies on the response having been parsed for this same request's
        // type T.
        if (response.isSuccess()) {
            request.deliverResponse((T) response.result);
        } else {
            request.deliverError(response.error);
        }
    }
}
