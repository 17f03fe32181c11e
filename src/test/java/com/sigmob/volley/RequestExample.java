/*
 * Sends two form requests and one cancelled request through a RequestQueue with no network. The
 * network's part is played by calling notifyResponse by hand, and the example prints each
 * request's derived properties and what was delivered. Logging for the Volley tag is switched on
 * and sent to standard output. The marker log of each finished request therefore appears among the
 * printed lines.
 */
package com.sigmob.volley;

import android.util.Log;

import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * A small form request run through a RequestQueue, printing what happens:
 * mvn -q test -Dtest=RequestExample
 */
@RunWith(RobolectricTestRunner.class)
public class RequestExample {

    /** A POST of form parameters whose answer is the response body as text. */
    static class FormRequest extends Request<String> {
        /**
         * Insertion order is kept, so the encoded body lists user before note.
         */
        private final Map<String, String> params = new LinkedHashMap<>();

        FormRequest(String url, String user) {
            // Method 1 gives a cache key prefixed with "1-", as RequestTest checks. Errors reach
            // the listener given here, which prints the URL and message.
            super(1, url, error -> System.out.println(url + " error: " + error.getMessage()));
            params.put("user", user);
            params.put("note", "hello world");
        }

        @Override
        protected Map<String, String> getParams() {
            return params;
        }

        @Override
        protected Response<String> parseNetworkResponse(NetworkResponse response) {
            return Response.success(new String(response.data));
        }

        @Override
        protected void deliverResponse(String response) {
            System.out.println(getUrl() + " response: " + response);
        }
    }

    @Test
    public void run() {
        // Volley logging on, so each finished request prints its marker log.
        ShadowLog.setLoggable(VolleyLog.TAG, Log.VERBOSE);
        // Robolectric's log output goes to standard output, so Volley's marker lines print inline
        // with the example's own lines.
        ShadowLog.stream = System.out;
        RequestQueue queue = new RequestQueue();
        FormRequest login = new FormRequest("https://api.example.com/login", "ada");
        FormRequest report = new FormRequest("https://stats.example.com/report", "bob");
        // Adding numbers requests in order, so login gets sequence 1 and report 2; at equal
        // priority that makes the compareTo line print true.
        queue.add(login);
        queue.add(report);
        for (FormRequest request : new FormRequest[] {login, report}) {
            System.out.println(request + ": cache key " + request.getCacheKey()
                    + ", body " + new String(request.getBody()) + ", " + request.getBodyContentType()
                    + ", timeout " + request.getTimeoutMs() + " ms, retries " + request.getCurrentRetryCount());
        }
        System.out.println("login before report: " + (login.compareTo(report) < 0));

        // The network's part: an answer for the login, an error for the report.
        login.notifyResponse(login.parseNetworkResponse(new NetworkResponse("welcome ada".getBytes())));
        // An error response goes to the error listener above, and the request still counts as
        // delivered.
        report.notifyResponse(Response.error(new VolleyError("timed out")));
        System.out.println("delivered: " + login.isDelivered() + ", " + report.isDelivered());

        FormRequest cancelled = new FormRequest("https://api.example.com/logout", "ada");
        queue.add(cancelled);
        // Cancelling before the response makes the queue skip delivery but still finish the
        // request, so delivered prints false.
        cancelled.cancel();
        cancelled.notifyResponse(Response.success("bye"));
        System.out.println(cancelled + " delivered: " + cancelled.isDelivered());
    }
}
