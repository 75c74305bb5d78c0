/*
 * Logs each event name, followed by its parameter map's toString, at info level under the
 * Analytics tag.
 */
package common;

import android.util.Log;

import java.util.Map;

/**
 * The app's tracking: each event and its parameters go to the Android log.
 */
public class Analytics {
    public static final String TAG = "Analytics";

    public void track(String event, Map<String, ?> params) {
        Log.i(TAG, event + " " + params);
    }
}
