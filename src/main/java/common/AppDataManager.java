/*
 * Process-wide singleton built once by init from the Application; getInstance returns null before
 * that. It owns one Cart, the Room database app.db and two LiveData values that screens observe.
 * Room's builder only configures the database here, and the database file opens on first use.
 */
package common;

import android.content.Context;

import androidx.lifecycle.MutableLiveData;
import androidx.room.Room;

import com.kfc.kwt.R;

/**
 * Holds what the screens share: settings, the cart (in memory), the database, and the state of
 * the menu loading.
 */
public class AppDataManager {
    private static AppDataManager instance;

    public final Settings settings;
    public final Cart cart = new Cart();
    public final AppDatabase database;
    public final MutableLiveData<OperationStatus> progressStatus = new MutableLiveData<>();
    public final MutableLiveData<Boolean> menuRefreshed = new MutableLiveData<>();

    private AppDataManager(Context context) {
        settings = new Settings(context);
        database = Room.databaseBuilder(context, AppDatabase.class, "app.db").build();
    }

    /** Called once by the Application as the process starts. */
    public static void init(Context context) {
        instance = new AppDataManager(context);
    }

    public static AppDataManager getInstance() {
        return instance;
    }

    public void setMenuRefreshed(boolean refreshed) {
        // postValue may be called from any thread, and observers receive the value later on the
        // main thread. If several values are posted before delivery, only the last is delivered.
        menuRefreshed.postValue(refreshed);
    }

    public static class Settings {
        private final Context context;

        Settings(Context context) {
            this.context = context;
        }

        /**
         * Currency text comes from resources, so it follows the app's resource configuration.
         */
        public String getCurrency() {
            return context.getString(R.string.currency);
        }
    }

    /** Whether a long operation, such as loading the menu, is running. */
    public static class OperationStatus {
        private final Boolean progress;

        public OperationStatus(Boolean progress) {
            this.progress = progress;
        }

        public Boolean getProgress() {
            return progress;
        }
    }
}
