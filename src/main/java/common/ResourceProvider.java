/*
 * Wraps one Android Context to read strings and drawables. A single shared instance is handed out
 * through Companion and rebuilt when a different context arrives.
 */
package common;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

/**
 * Reads strings and drawables from the application's resources.
 */
public class ResourceProvider {
    /**
     * Callers reach the shared instance through this field, as
     * ResourceProvider.Companion.getInstance(context).
     */
    public static final Companion Companion = new Companion();
    private static ResourceProvider instance;
    private final Context context;

    private ResourceProvider(Context context) {
        this.context = context;
    }

    public String getString(int resId) {
        return context.getString(resId);
    }

    public Drawable getDrawable(int resId) {
        return ContextCompat.getDrawable(context, resId);
    }

    public static final class Companion {
        public synchronized ResourceProvider getInstance(Context context) {
            // Contexts are compared by identity, so passing a different context replaces the
            // instance each time; synchronized stops two threads from building it at once.
            if (instance == null || instance.context != context)
                instance = new ResourceProvider(context);
            return instance;
        }
    }
}
