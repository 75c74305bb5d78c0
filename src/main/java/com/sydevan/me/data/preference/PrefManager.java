/*
 * Process-wide settings singleton built once by init; getInstance returns null before that. The
 * backend URL is read from the private app_settings preferences and falls back to the resource
 * default until setBackendUrl stores one. The image base URL and the show_savings integer always
 * come straight from resources.
 */
package com.sydevan.me.data.preference;

import android.content.Context;
import android.content.SharedPreferences;

import com.kfc.kwt.R;

/**
 * The app's settings, read from resources. The backend address can be set over its resource
 * default and is kept in SharedPreferences.
 */
public class PrefManager {
    private static final String BACKEND_URL = "backend_url";
    private static PrefManager instance;
    private final Context context;
    private final SharedPreferences preferences;

    private PrefManager(Context context) {
        this.context = context;
        preferences = context.getSharedPreferences("app_settings", Context.MODE_PRIVATE);
    }

    /** Called once by the Application as the process starts. */
    public static void init(Context context) {
        instance = new PrefManager(context);
    }

    public static PrefManager getInstance() {
        return instance;
    }

    public String getBackendUrl() {
        return preferences.getString(BACKEND_URL, context.getString(R.string.backend_url));
    }

    public void setBackendUrl(String url) {
        // apply writes to disk in the background, but the in-memory preferences hold the new value
        // at once, so a following getBackendUrl returns it.
        preferences.edit().putString(BACKEND_URL, url).apply();
    }

    public String getImageBaseUrl() {
        return context.getString(R.string.image_base_url);
    }

    public int getShowSavings() {
        return context.getResources().getInteger(R.integer.show_savings);
    }
}
