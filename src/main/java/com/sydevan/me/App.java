/*
 * Starts the process-wide state: it publishes the application context and an Analytics instance as
 * statics, then builds the settings and shared-data singletons that screens later reach through
 * getInstance.
 */
package com.sydevan.me;

import android.app.Application;
import android.content.Context;

import com.sydevan.me.data.preference.PrefManager;

import common.Analytics;
import common.AppDataManager;

public class App extends Application {
    public static Context appContext;
    public static Analytics analytics;

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = this;
        analytics = new Analytics();
        PrefManager.init(this);
        AppDataManager.init(this);
    }
}
