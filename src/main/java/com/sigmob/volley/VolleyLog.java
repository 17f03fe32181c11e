package com.sigmob.volley;

import android.os.SystemClock;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Logging helper for Volley.
 */
public class VolleyLog {

    public static final String TAG = "Volley";

    /**
     * A simple event log with records containing a name, thread ID, and timestamp.
     */
    static class MarkerLog {

        /**
         * Read once, when the class loads. Making the tag loggable afterwards does not turn marker
         * logs on.
         */
        public static final boolean ENABLED = Log.isLoggable(TAG, Log.VERBOSE);

        private static class Marker {
            final String name;
            final long threadId;
            final long time;

            Marker(String name, long threadId, long time) {
                this.name = name;
                this.threadId = threadId;
                this.time = time;
            }
        }

        private final List<Marker> markers = new ArrayList<Marker>();

        /**
         * Adds a marker to this log with the specified name.
         */
        synchronized void add(String name, long threadId) {
            // elapsedRealtime is not moved by wall-clock changes, so gaps between markers stay
            // true.
            markers.add(new Marker(name, threadId, SystemClock.elapsedRealtime()));
        }

        /**
         * Writes the header, then each marker with its time since the first one and its thread.
         */
        synchronized void finish(String header) {
            Log.d(TAG, header);
            // An empty log writes only the header. The 0 base is never used then.
            long firstTime = markers.isEmpty() ? 0 : markers.get(0).time;
            for (Marker marker : markers) {
                // For example, a marker 5 ms after the first, on thread 7, prints as "(+5   ) [ 7]
                // name". Locale.US keeps the digits ASCII.
                Log.d(TAG, String.format(Locale.US, "(+%-4d) [%2d] %s",
                        marker.time - firstTime, marker.threadId, marker.name));
            }
        }
    }
}
