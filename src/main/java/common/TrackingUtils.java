/*
 * Builds analytics parameter maps from alternating keys and values, and sends simple action events
 * through App.analytics.
 */
package common;

import com.sydevan.me.App;

import java.util.HashMap;

public class TrackingUtils {
    /** Parameters from alternating keys and values. */
    public static HashMap<String, Object> paramsOf(Object... keysAndValues) {
        HashMap<String, Object> params = new HashMap<>();
        // Keys pass through String.valueOf, so a null key becomes "null"; a trailing key with no
        // value is dropped, e.g. (a, 1, b) gives {a=1}, and a repeated key keeps its later value.
        for (int i = 0; i + 1 < keysAndValues.length; i += 2)
            params.put(String.valueOf(keysAndValues[i]), keysAndValues[i + 1]);
        return params;
    }

    public static void sendEvent(String event, String action, String label, String screen) {
        App.analytics.track(event, paramsOf("action", action, "label", label, "screen", screen));
    }
}
