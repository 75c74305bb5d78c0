/*
 * Pairs the shared data manager with a string lookup that goes through ResourceProvider on the
 * application context, not on any activity.
 */
package common;

import com.sydevan.me.App;

/**
 * Gives the view models the shared data and the texts of the app's language.
 */
public class AppLocaleProvider {
    public final AppDataManager dataManager;

    public AppLocaleProvider(AppDataManager dataManager) {
        this.dataManager = dataManager;
    }

    public String getString(int resId) {
        return ResourceProvider.Companion.getInstance(App.appContext).getString(resId);
    }
}
