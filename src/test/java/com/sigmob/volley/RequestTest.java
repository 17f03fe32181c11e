/*
 * Pins down the behaviour of Request through a small form-request subclass. Each test can change
 * its parameters, encoding and priority, and its deliveries land in one list. Tests cover how a
 * request describes itself: body encoding, content type, cache key, traffic tag and toString. They
 * also cover ordering by priority and then sequence, and the effect of a retry policy. The rest
 * follow the queue path from notifyResponse through delivery and finish to the marker log,
 * including a finish made off the main thread.
 */
package com.sigmob.volley;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.util.Log;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class RequestTest {

    private final List<String> delivered = new ArrayList<>();
    private final RequestQueue queue = new RequestQueue();

    /** A form request that records what is delivered to it. */
    private class FormRequest extends Request<String> {
        /**
         * Left null by default, so getBody returns null unless a test fills it.
         */
        Map<String, String> params;
        /**
         * Settable so a test can pass an unknown charset name and watch getBody fail.
         */
        String encoding = "UTF-8";
        Priority priority = Priority.NORMAL;

        FormRequest(int method, String url) {
            // Errors land in the same list as responses with an "error " prefix, so one equality
            // checks the order of both kinds.
            super(method, url, error -> delivered.add("error " + error.getMessage()));
        }

        @Override
        protected Map<String, String> getParams() {
            return params;
        }

        @Override
        protected String getParamsEncoding() {
            return encoding;
        }

        @Override
        public Priority getPriority() {
            return priority;
        }

        @Override
        protected Response<String> parseNetworkResponse(NetworkResponse response) {
            return Response.success(new String(response.data));
        }

        @Override
        protected void deliverResponse(String response) {
            delivered.add("response " + response);
        }
    }

    @Before
    public void setUp() {
        // MarkerLog.ENABLED is read once, when VolleyLog first loads.
        ShadowLog.setLoggable(VolleyLog.TAG, Log.VERBOSE);
    }

    @Test
    public void describesTheRequest() {
        FormRequest request = new FormRequest(1, "http://example.com/path");
        request.params = new LinkedHashMap<>();
        request.params.put("a", "1");
        request.params.put("b", "x y");
        assertEquals(1, request.getMethod());
        assertEquals(Collections.emptyMap(), request.getHeaders());
        // Each pair is written as key=value followed by "&", even after the last pair, and form
        // encoding turns the space in "x y" into "+".
        assertEquals("a=1&b=x+y&", new String(request.getBody()));
        assertEquals("application/x-www-form-urlencoded; charset=UTF-8", request.getBodyContentType());
        assertEquals("1-http://example.com/path", request.getCacheKey());
        // The traffic tag is the hash code of the URL's host.
        assertEquals("example.com".hashCode(), request.getTrafficStatsTag());
        // The expected string begins with "[ ]" and then gives the URL, the tag in hex and the
        // priority. It ends with the sequence, which is null because the request was never added
        // to a queue.
        assertEquals("[ ] http://example.com/path 0x" + Integer.toHexString("example.com".hashCode())
                + " NORMAL null", request.toString());

        // The override replaces the URL in both getUrl and the cache key.
        request.setOverrideUrl("http://example.org/moved");
        assertEquals("http://example.org/moved", request.getUrl());
        assertEquals("1-http://example.org/moved", request.getCacheKey());
    }

    @Test
    public void bodyRules() {
        FormRequest request = new FormRequest(1, "http://example.com/");
        // With no params the body is null, not an empty array.
        assertNull(request.getBody());
        request.params = Collections.singletonMap("a", "1");
        request.encoding = "no-such-encoding";
        try {
            request.getBody();
            fail();
        } catch (RuntimeException expected) {
            // An unknown encoding surfaces as a RuntimeException whose message names it.
            assertEquals("Encoding not supported: no-such-encoding", expected.getMessage());
        }
    }

    @Test
    public void cacheKeyAndTagRules() {
        // Methods 0 and -1 use the bare URL as cache key, without the prefix that method 1 gets.
        assertEquals("http://example.com/", new FormRequest(0, "http://example.com/").getCacheKey());
        assertEquals("http://example.com/", new FormRequest(-1, "http://example.com/").getCacheKey());
        // A URL with no host gives tag 0.
        assertEquals(0, new FormRequest(0, "relative/path").getTrafficStatsTag());
    }

    @Test
    public void ordersByPriorityThenSequence() {
        FormRequest first = new FormRequest(0, "http://example.com/1");
        FormRequest second = new FormRequest(0, "http://example.com/2");
        queue.add(first);
        queue.add(second);
        // At equal priority the lower sequence number sorts first.
        assertTrue(first.compareTo(second) < 0);
        assertTrue(second.compareTo(first) > 0);
        second.priority = Request.Priority.HIGH;
        // Higher priority outranks an earlier sequence number.
        assertTrue(second.compareTo(first) < 0);
    }

    @Test
    public void retrySettings() {
        FormRequest request = new FormRequest(0, "http://example.com/");
        // The defaults come from DefaultRetryPolicy: 2500 ms and no retries.
        assertEquals(2500, request.getTimeoutMs());
        assertEquals(0, request.getCurrentRetryCount());
        request.setRetryPolicy(new RetryPolicy() {
            public int getCurrentTimeout() { return 7000; }
            public int getCurrentRetryCount() { return 2; }
        });
        // Both getters follow a policy set after construction.
        assertEquals(7000, request.getTimeoutMs());
        assertEquals(2, request.getCurrentRetryCount());
    }

    @Test
    public void cancelStopsErrorDelivery() {
        FormRequest request = new FormRequest(0, "http://example.com/");
        // A direct deliverError reaches the listener until cancel; after cancel the second error
        // is dropped.
        request.deliverError(new VolleyError("first"));
        request.cancel();
        request.deliverError(new VolleyError("second"));
        assertTrue(request.isCanceled());
        assertEquals(Collections.singletonList("error first"), delivered);
    }

    @Test
    public void queueDeliversAndFinishes() {
        FormRequest ok = new FormRequest(0, "http://example.com/ok");
        FormRequest failing = new FormRequest(0, "http://example.com/fail");
        FormRequest cancelled = new FormRequest(0, "http://example.com/cancelled");
        queue.add(ok);
        queue.add(failing);
        queue.add(cancelled);
        // Each queue numbers from 1, and the number ends toString.
        assertTrue(ok.toString().endsWith(" 1") && cancelled.toString().endsWith(" 3"));

        ok.notifyResponse(ok.parseNetworkResponse(new NetworkResponse("hello".getBytes())));
        failing.notifyResponse(Response.error(new VolleyError("boom")));
        cancelled.cancel();
        // A response after cancel is not delivered and does not mark the request delivered, but
        // RequestQueue.onResponse still finishes it.
        cancelled.notifyResponse(Response.success("late"));

        assertEquals(List.of("response hello", "error boom"), delivered);
        assertTrue(ok.isDelivered() && failing.isDelivered());
        assertFalse(cancelled.isDelivered());
        // The first Volley log line is the marker log header, which here equals the finished
        // request's string form.
        assertEquals("[ ] http://example.com/ok 0x" + Integer.toHexString(ok.getTrafficStatsTag())
                + " NORMAL 1", ShadowLog.getLogsForTag(VolleyLog.TAG).get(0).msg);
    }

    @Test
    public void finishOffTheMainThreadLogsOnTheMainThread() throws InterruptedException {
        FormRequest request = new FormRequest(0, "http://example.com/");
        queue.add(request);
        // notifyFinished runs on a worker thread, and the marker log is expected to be posted to
        // the main looper. Nothing is logged until that looper is idled.
        Thread worker = new Thread(request::notifyFinished);
        worker.start();
        worker.join();
        assertTrue(ShadowLog.getLogsForTag(VolleyLog.TAG).isEmpty());

        shadowOf(Looper.getMainLooper()).idle();
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag(VolleyLog.TAG);
        assertEquals(request.toString(), logs.get(0).msg);
        // The marker line ends with the worker's thread id in brackets and "done", the reason
        // RequestQueue passes to finish.
        assertTrue(logs.get(1).msg, logs.get(1).msg.endsWith("[" + worker.getId() + "] done"));
    }

    @Test
    public void cachingFlags() {
        FormRequest request = new FormRequest(0, "http://example.com/");
        // Caching is on by default and can be switched off; the cache entry comes back as the same
        // object.
        assertTrue(request.shouldCache());
        request.setShouldCache(false);
        assertFalse(request.shouldCache());
        Cache.Entry entry = new Cache.Entry();
        request.setCacheEntry(entry);
        assertSame(entry, request.getCacheEntry());
    }
}
